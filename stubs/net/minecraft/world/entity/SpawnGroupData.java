// Stand-in for Minecraft's SpawnGroupData: marker for data shared by a spawned group.
package net.minecraft.world.entity;

public interface SpawnGroupData {}
