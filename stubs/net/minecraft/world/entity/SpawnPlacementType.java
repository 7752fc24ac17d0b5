// Stand-in for Minecraft's SpawnPlacementType: where a mob may be placed when spawned.
package net.minecraft.world.entity;

public interface SpawnPlacementType {}
