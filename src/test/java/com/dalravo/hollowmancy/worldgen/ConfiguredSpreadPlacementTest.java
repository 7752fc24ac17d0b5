/*
 * Tests the config_spread structure placement, parsed from NBT through its registered codec. Its
 * spacing and separation follow the landmark frequency setting at the moment they are read, and
 * each cell still holds one structure. The frequency is a shared static setting, so the test
 * restores it to 1.0 in a finally block.
 */
package com.dalravo.hollowmancy.worldgen;

import static org.junit.jupiter.api.Assertions.*;

import com.dalravo.hollowmancy.HollowmancyExtraConfig;
import com.dalravo.hollowmancy.TestWorld;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;
import org.junit.jupiter.api.Test;

class ConfiguredSpreadPlacementTest {

    /** A structure set's "placement" object of type hollowmancy:config_spread, read through the registered type's codec. */
    private static ConfiguredSpreadPlacement read(int spacing, int separation) {
        StructurePlacementType<?> type = BuiltInRegistries.STRUCTURE_PLACEMENT.get(ResourceLocation.fromNamespaceAndPath("hollowmancy", "config_spread"));
        CompoundTag json = new CompoundTag();
        json.putInt("spacing", spacing);
        json.putInt("separation", separation);
        json.putInt("salt", 20251);
        // type.codec() is a MapCodec; codec() wraps it into a plain codec that can parse the whole
        // compound tag, and getOrThrow fails the test on a bad field.
        ConfiguredSpreadPlacement placement = (ConfiguredSpreadPlacement) type.codec().codec().parse(NbtOps.INSTANCE, json).getOrThrow();
        assertSame(type, placement.type());
        return placement;
    }

    @Test
    void landmarkFrequencyScalesTheSpacingAndStructuresStayInTheirCells() {
        try (TestWorld world = new TestWorld()) {
            ConfiguredSpreadPlacement placement = read(32, 8);
            assertEquals(32, placement.spacing());
            assertEquals(8, placement.separation());
            try {
                // Four times as often: spacing and separation halve.
                HollowmancyExtraConfig.LANDMARK_FREQUENCY.set(4.0);
                // The same object now reports 32 / 2 and 8 / 2, so both values are computed from
                // the setting on each read; frequency 4 divides them by its square root, 2.
                assertEquals(16, placement.spacing());
                assertEquals(4, placement.separation());
                for (int region = -40; region <= 40; region += 7) {
                    // Region values from -40 to 40 in steps of 7 are used as chunk coordinates at
                    // (region, -region), so floorDiv is exercised on negative and positive cells
                    // alike.
                    ChunkPos chunk = placement.getPotentialStructureChunk(12345L, region, -region);
                    assertEquals(Math.floorDiv(region, 16), Math.floorDiv(chunk.x, 16));
                    assertEquals(Math.floorDiv(-region, 16), Math.floorDiv(chunk.z, 16));
                    // With spacing 16 and separation 4, the offset inside a cell is 0 to 11, never
                    // one of the last 4 chunks next to the following cell.
                    assertTrue(Math.floorMod(chunk.x, 16) < 12 && Math.floorMod(chunk.z, 16) < 12, "separation kept from the next cell");
                    assertEquals(chunk, placement.getPotentialStructureChunk(12345L, chunk.x, chunk.z), "one structure a cell");
                }
                // Spacing never drops below 2 and separation stays under it.
                ConfiguredSpreadPlacement tight = read(4, 3);
                // At frequency 4, spacing 4 halves to 2 and separation 3 would be 1.5; it ends at
                // 1, below the spacing.
                assertEquals(2, tight.spacing());
                assertEquals(1, tight.separation());
                HollowmancyExtraConfig.LANDMARK_FREQUENCY.set(0.25);
                // Frequency 0.25 has square root 0.5, so 32 and 8 double to 64 and 16.
                assertEquals(64, placement.spacing());
                assertEquals(16, placement.separation());
            } finally {
                HollowmancyExtraConfig.LANDMARK_FREQUENCY.set(1.0);
            }
        }
    }
}
