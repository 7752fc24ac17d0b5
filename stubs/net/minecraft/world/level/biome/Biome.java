// Stand-in for Minecraft's Biome: an entry of the biome registry; no climate, colours or spawns.
package net.minecraft.world.level.biome;

public class Biome {}
