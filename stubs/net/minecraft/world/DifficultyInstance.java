// Stand-in for Minecraft's DifficultyInstance: the local difficulty handed to finalizeSpawn (no values are modelled).
package net.minecraft.world;

public class DifficultyInstance {}
