/*
 * Places structures on the random-spread grid but recomputes spacing and separation from their
 * JSON base values on each request, dividing by the square root of the Landmark Frequency config.
 * The codec carries the unscaled base values, and the constructor hands them to the parent and
 * keeps copies. getPotentialStructureChunk then repeats the grid pick with the scaled values.
 */
package com.dalravo.hollowmancy.worldgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.dalravo.hollowmancy.HollowmancyExtraConfig;

import java.util.Optional;

import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadType;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * A random-spread placement whose spacing and separation, read from JSON,
 * are scaled by Hollowmancy's Landmark Frequency config.
 */
public class ConfiguredSpreadPlacement extends RandomSpreadStructurePlacement {

    public static final DeferredRegister<StructurePlacementType<?>> PLACEMENTS =
            DeferredRegister.create(Registries.STRUCTURE_PLACEMENT, "hollowmancy");

    /**
     * Serialises baseSpacing and baseSeparation rather than the scaled values, so decoding then
     * encoding returns the JSON numbers unchanged.
     */
    public static final MapCodec<ConfiguredSpreadPlacement> CODEC = RecordCodecBuilder.mapCodec(
            instance -> placementCodec(instance).and(instance.group(
                    Codec.intRange(0, 4096).fieldOf("spacing").forGetter(p -> p.baseSpacing),
                    Codec.intRange(0, 4096).fieldOf("separation").forGetter(p -> p.baseSeparation),
                    RandomSpreadType.CODEC.optionalFieldOf("spread_type", RandomSpreadType.LINEAR)
                            .forGetter(RandomSpreadStructurePlacement::spreadType)
            )).apply(instance, ConfiguredSpreadPlacement::new));

    /**
     * The type hands back CODEC, tying this placement to the hollowmancy:config_spread type name.
     */
    public static final DeferredHolder<StructurePlacementType<?>,
            StructurePlacementType<ConfiguredSpreadPlacement>> TYPE =
            PLACEMENTS.register("config_spread", () -> () -> CODEC);

    /**
     * Unscaled JSON values; the scaled ones are derived from these on every call, so a config
     * change applies without rebuilding the placement.
     */
    private final int baseSpacing;
    private final int baseSeparation;

    public ConfiguredSpreadPlacement(Vec3i locateOffset,
                                     StructurePlacement.FrequencyReductionMethod frequencyReductionMethod,
                                     float frequency,
                                     int salt,
                                     Optional<StructurePlacement.ExclusionZone> exclusionZone,
                                     int spacing, int separation, RandomSpreadType spreadType) {
        super(locateOffset, frequencyReductionMethod, frequency, salt, exclusionZone, spacing, separation, spreadType);
        this.baseSpacing = spacing;
        this.baseSeparation = separation;
    }

    public static void register(IEventBus modEventBus) {
        PLACEMENTS.register(modEventBus);
    }

    /** Spacing scales with 1/sqrt(frequency), so landmark density scales linearly with it. */
    private static double scale() {
        // A frequency of 4 gives 0.5 and a frequency of 0.25 gives 2, so a spacing of 32 becomes
        // 16 or 64 chunks.
        return 1.0 / Math.sqrt(HollowmancyExtraConfig.get(HollowmancyExtraConfig.LANDMARK_FREQUENCY));
    }

    public int spacing() {
        // Never below 2, which leaves room for a separation of at least 1 below it.
        return Math.max(2, (int) Math.round(baseSpacing * scale()));
    }

    public int separation() {
        // Clamped to 1..spacing-1 so the random range below is at least 1. Base values 32 and 8 at
        // frequency 4 give spacing 16 and separation 4.
        return Math.max(1, Math.min(spacing() - 1, (int) Math.round(baseSeparation * scale())));
    }

    @Override
    public ChunkPos getPotentialStructureChunk(long seed, int regionX, int regionZ) {
        int spacing = spacing();
        int separation = separation();
        // floorDiv keeps negative chunk coordinates in the right cell: region -1 with spacing 16
        // lands in cell -1, not 0.
        int cellX = Math.floorDiv(regionX, spacing);
        int cellZ = Math.floorDiv(regionZ, spacing);
        WorldgenRandom random = new WorldgenRandom(new LegacyRandomSource(0L));
        // Seeding by world seed, cell and salt makes the pick repeatable for each cell.
        random.setLargeFeatureWithSalt(seed, cellX, cellZ, salt());
        // With spacing 16 and separation 4, linear offsets fall in 0..11, so starts in
        // neighbouring cells are at least 5 chunks apart.
        int range = spacing - separation;
        int x = this.spreadType().evaluate(random, range);
        int z = this.spreadType().evaluate(random, range);
        return new ChunkPos(cellX * spacing + x, cellZ * spacing + z);
    }

    @Override
    public StructurePlacementType<?> type() {
        return TYPE.get();
    }
}
