// Stand-in for Minecraft's StructurePlacementType: the registered codec of a placement kind.
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.serialization.MapCodec;

@FunctionalInterface
public interface StructurePlacementType<SP extends StructurePlacement> {
    MapCodec<SP> codec();
}
