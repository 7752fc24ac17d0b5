/*
 * Tests the castle_clearing feature in the Hollow. A start of the revenant castle is added to the
 * level's structure manager, the feature is placed in one chunk, and the cleared columns, kept
 * shore and painted biome are checked. Swapping the start for an anonymous structure then shows
 * the feature does nothing.
 */
package com.dalravo.hollowmancy.worldgen;

import static com.dalravo.hollowmancy.worldgen.Gen.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.spell.VeilStepSpell;
import java.util.stream.IntStream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import org.junit.jupiter.api.Test;

class CastleClearingTest {
    private static final ResourceLocation CASTLE = ResourceLocation.fromNamespaceAndPath("hollowmancy", "revenant_castle");

    /** The castle structure, as the mod's data pack registers it (the stand-in generates no structures). */
    private static Structure castle() {
        Registry<Structure> structures = BuiltInRegistries.registry(Registries.STRUCTURE);
        // Registers an empty anonymous Structure under the castle id when the registry lacks it,
        // so the start below carries that id; the contains check keeps a second call from
        // registering twice.
        return structures.containsKey(CASTLE) ? structures.get(CASTLE) : Registry.register(structures, CASTLE, new Structure() {});
    }

    @Test
    void theGroundAroundACastleIsClearedButForTheSeaShoreAndPaintedAsTheIsle() {
        try (TestWorld world = new TestWorld()) {
            ServerLevel hollow = world.server.getLevel(VeilStepSpell.HOLLOW);
            // A castle centred on (40, 40) in the grove, whose box reaches chunk (0, 1); the mirror sea begins at x = -1.
            hollow.structureManager().starts.add(new StructureStart(castle(), new BoundingBox(0, 60, 0, 80, 100, 80)));
            // Chunk (0, 1) covers x 0 to 15 and z 16 to 31; place returns true when the feature
            // acted.
            assertTrue(place(hollow, "castle_clearing", 0, 1));

            // x 7 lies 8 blocks from the sea at x -1 and keeps its surface and stone, while x 8
            // and the chunk's far corner at x 15 are air from 0 through 63.
            assertEquals(Blocks.GRASS_BLOCK, at(hollow, 7, 63, 20).getBlock());
            assertEquals(Blocks.STONE, at(hollow, 7, 0, 20).getBlock());
            assertTrue(IntStream.rangeClosed(0, 63).allMatch(y -> at(hollow, 8, y, 20).isAir() && at(hollow, 15, y, 31).isAir()));
            assertTrue(hollow.getBiome(new BlockPos(12, 64, 20)).is(ResourceKey.create(Registries.BIOME,
                    ResourceLocation.fromNamespaceAndPath("hollowmancy", "revenant_isle"))));
            // Other structures clear nothing.
            hollow.structureManager().starts.set(0, new StructureStart(new Structure() {}, new BoundingBox(0, 60, 0, 80, 100, 80)));
            // Chunk (1, 1) sits inside the same box, yet with the start no longer the castle place
            // reports nothing done and x 20 keeps its grass.
            assertFalse(place(hollow, "castle_clearing", 1, 1));
            assertEquals(Blocks.GRASS_BLOCK, at(hollow, 20, 63, 20).getBlock());
        }
    }
}
