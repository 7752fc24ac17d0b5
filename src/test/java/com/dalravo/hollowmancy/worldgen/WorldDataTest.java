/*
 * Each test boots its own TestWorld in try-with-resources and reads biomes back from the overworld
 * and from the level under VeilStepSpell.HOLLOW. The Hollow is sampled at x 0, 64 and 128. The
 * helpers turn a biome's per-step feature list into id strings and pull one configured feature out
 * by id. The vein helper then places that feature in chunk (0, 0) and counts the blocks it finds.
 * Expected lists are compared in order, while the expected maps are compared by entries only.
 */
package com.dalravo.hollowmancy.worldgen;

import static org.junit.jupiter.api.Assertions.*;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.spell.VeilStepSpell;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.StreamSupport;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import org.junit.jupiter.api.Test;

/** The mod's data, followed from the biomes (as the dimensions lay them out) to the features and creatures it names. */
class WorldDataTest {

    /** The Hollow's biome at x (see Gen: grove from x 0, barrens from 64, mirror sea from 128). */
    private static Holder<Biome> hollowBiome(TestWorld world, int x) {
        // Samples at y 50, z 0; MinecraftServer.getLevel gives null for an unregistered dimension,
        // so a missing Hollow fails here with a NullPointerException.
        return world.server.getLevel(VeilStepSpell.HOLLOW).getBiome(new BlockPos(x, 50, 0));
    }

    /** The ids of the placed features a biome lists in a step. */
    private static List<String> ids(Holder<Biome> biome, GenerationStep.Decoration step) {
        // The features list is indexed by the step's ordinal; orElseThrow fails the test for any
        // placed feature that is held directly rather than by registry key.
        return biome.value().features.get(step.ordinal()).stream().map(h -> h.unwrapKey().orElseThrow().location().toString()).toList();
    }

    /**
     * Finds the placed feature whose key equals id, then goes from the placed feature to its
     * configured feature; an id not listed in that step throws NoSuchElementException.
     */
    private static ConfiguredFeature<?, ?> configured(Holder<Biome> biome, GenerationStep.Decoration step, String id) {
        return biome.value().features.get(step.ordinal()).stream().filter(h -> h.is(ResourceLocation.parse(id)))
                .findFirst().orElseThrow().value().feature().value();
    }

    /** Places the ore in the level's stone around (8, 30, 8) and counts the ore blocks it left. */
    private static long vein(ServerLevel level, ConfiguredFeature<?, ?> ore, Block block) {
        // Placement must report success; the fixed seed 7 gives the same vein each run of the same
        // world.
        assertTrue(ore.place(new WorldGenRegion(level, new ChunkPos(0, 0)), RandomSource.create(7), new BlockPos(8, 30, 8)));
        // Scans the closed box (0, 22, 0) to (16, 38, 16), 17 × 17 × 17 = 4913 positions, 8 blocks
        // each way around the origin; it reads the level itself, so matching blocks already there
        // count too.
        return StreamSupport.stream(BlockPos.betweenClosed(new BlockPos(0, 22, 0), new BlockPos(16, 38, 16)).spliterator(), false)
                .filter(p -> level.getBlockState(p).is(block)).count();
    }

    @Test
    void aBiomeModifierAddsGlimmerstoneOreToTheOverworldsBiomesWhereItVeinsTheStone() {
        try (TestWorld world = new TestWorld()) {
            Holder<Biome> plains = world.server.overworld().getBiome(new BlockPos(0, 30, 0));
            // Exactly one UNDERGROUND_ORES entry is allowed for this biome, not merely one among
            // others.
            assertEquals(List.of("hollowmancy:glimmerstone_ore"), ids(plains, GenerationStep.Decoration.UNDERGROUND_ORES));
            // Requiring more than one block means a single matching block in the box is not enough
            // to pass.
            assertTrue(vein(world.server.overworld(), configured(plains, GenerationStep.Decoration.UNDERGROUND_ORES,
                    "hollowmancy:glimmerstone_ore"), Hollowmancy.GLIMMERSTONE_ORE.get()) > 1);
            assertFalse(ids(hollowBiome(world, 0), GenerationStep.Decoration.UNDERGROUND_ORES).contains("hollowmancy:glimmerstone_ore"));
        }
    }

    @Test
    void voidstoneOreVeinsTheStoneOfTheHollowsIslandBiomes() {
        try (TestWorld world = new TestWorld()) {
            // Only the two island biomes are checked; the biome at x 128 is left out of the ore
            // test.
            for (int x : new int[] {0, 64})
                assertEquals(List.of("hollowmancy:voidstone_ore"), ids(hollowBiome(world, x), GenerationStep.Decoration.UNDERGROUND_ORES));
            ServerLevel hollow = world.server.getLevel(VeilStepSpell.HOLLOW);
            // The feature is taken from the x 0 biome but placed in the Hollow level itself.
            assertTrue(vein(hollow, configured(hollowBiome(world, 0), GenerationStep.Decoration.UNDERGROUND_ORES,
                    "hollowmancy:voidstone_ore"), Hollowmancy.VOIDSTONE_ORE.get()) > 1);
        }
    }

    @Test
    void theHollowsBiomesRunTheMirrorSeaItsShoresAndTheCastleClearing() {
        try (TestWorld world = new TestWorld()) {
            Map<String, List<String>> raw = new TreeMap<>();
            for (int x : new int[] {0, 64, 128}) {
                Holder<Biome> biome = hollowBiome(world, x);
                List<String> ids = ids(biome, GenerationStep.Decoration.RAW_GENERATION);
                // Keys by path only, for example hollow_grove rather than the full id, to match
                // the expected map.
                raw.put(biome.unwrapKey().orElseThrow().location().getPath(), ids);
                for (String id : ids) // each is the feature the mod registered under that id
                    assertSame(BuiltInRegistries.FEATURE.get(ResourceLocation.parse(id)),
                            configured(biome, GenerationStep.Decoration.RAW_GENERATION, id).feature());
            }
            // Lists compare in order, so swapping the shore or sea feature with the castle
            // clearing fails.
            assertEquals(Map.of("hollow_grove", List.of("hollowmancy:mirror_shore", "hollowmancy:castle_clearing"),
                    "crystal_barrens", List.of("hollowmancy:mirror_shore", "hollowmancy:castle_clearing"),
                    "mirror_sea", List.of("hollowmancy:mirror_sea", "hollowmancy:castle_clearing")), raw);
        }
    }

    @Test
    void theHollowsCreaturesAreListedInTheirBiomesUnderTheCategoryTheyAreRegisteredWith() {
        try (TestWorld world = new TestWorld()) {
            Map<String, String> where = new TreeMap<>();
            for (int x : new int[] {0, 64, 128}) {
                Holder<Biome> biome = hollowBiome(world, x);
                // The spawners map goes from mob category to the spawner list in that category.
                biome.value().spawners.forEach((category, spawners) -> spawners.forEach(spawner -> {
                    // The entity type's name is the failure message, so a mismatch shows which
                    // creature is misfiled.
                    assertEquals(category, spawner.type().getCategory(), spawner.type().toString());
                    where.merge(BuiltInRegistries.ENTITY_TYPE.getKey(spawner.type()).toString(),
                            biome.unwrapKey().orElseThrow().location().getPath(), (a, b) -> a + " " + b);
                }));
            }
            assertEquals(Map.of("hollowmancy:wisp", "hollow_grove crystal_barrens mirror_sea",
                    "hollowmancy:crystal_moth", "hollow_grove crystal_barrens",
                    "hollowmancy:hollow_shade", "hollow_grove crystal_barrens",
                    "hollowmancy:glimmerhorn", "hollow_grove",
                    "hollowmancy:shardling", "crystal_barrens",
                    "hollowmancy:mirror_minnow", "mirror_sea",
                    "hollowmancy:mirror_lurker", "mirror_sea"), where);
        }
    }
}
