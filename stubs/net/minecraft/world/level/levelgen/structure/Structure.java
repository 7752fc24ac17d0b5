// Stand-in for Minecraft's Structure: an entry of the structure registry (no generation).
package net.minecraft.world.level.levelgen.structure;

public abstract class Structure {}
