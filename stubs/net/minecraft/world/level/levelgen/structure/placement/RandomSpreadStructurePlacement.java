// Stand-in for Minecraft's RandomSpreadStructurePlacement: spacing, separation and spread type of a grid placement.
package net.minecraft.world.level.levelgen.structure.placement;

import java.util.Optional;
import net.minecraft.core.Vec3i;
import net.minecraft.world.level.ChunkPos;

public abstract class RandomSpreadStructurePlacement extends StructurePlacement {
    private final int spacing, separation;
    private final RandomSpreadType spreadType;

    public RandomSpreadStructurePlacement(Vec3i locateOffset, FrequencyReductionMethod frequencyReductionMethod, float frequency, int salt,
                                          Optional<ExclusionZone> exclusionZone, int spacing, int separation, RandomSpreadType spreadType) {
        super(locateOffset, frequencyReductionMethod, frequency, salt, exclusionZone);
        this.spacing = spacing; this.separation = separation; this.spreadType = spreadType;
    }

    public int spacing() { return spacing; }
    public int separation() { return separation; }
    public RandomSpreadType spreadType() { return spreadType; }

    /** The chunk of the structure in the spacing cell holding the region (the mod's subclass computes it). */
    public abstract ChunkPos getPotentialStructureChunk(long seed, int regionX, int regionZ);
}
