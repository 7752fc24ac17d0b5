package com.dalravo.hollowmancy.worldgen;

import static com.dalravo.hollowmancy.worldgen.Gen.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.spell.VeilStepSpell;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import org.junit.jupiter.api.Test;

class MirrorSeaTest {

    /** The sea bed's top under the water of a column that mirrors nothing. */
    private static int bed(ServerLevel level, int x, int z) {
        // Walks down from the surface through water. The first other block is the bed's top.
        int y = MirrorSeaFeature.SURFACE;
        while (at(level, x, y, z).is(Blocks.WATER)) y--;
        return y;
    }

    @Test
    void theSeaLaysItsBedAndMirrorsWhatIsAboveTheSurface() {
        try (TestWorld world = new TestWorld()) {
            ServerLevel hollow = world.server.getLevel(VeilStepSpell.HOLLOW);
            // Chunk (9, 1) lies in the sea with no land within 16 blocks; chunk (11, 1) is its last before the grove.
            hollowOut(hollow, 9, 1, 18, 63);
            hollowOut(hollow, 11, 1, 18, 63);
            // Blocks above the surface show mirrored below it: y 51 appears at 50 and 52 at 49, so
            // y becomes 101 - y.
            hollow.setBlock(new BlockPos(150, 51, 20), Blocks.OBSIDIAN.defaultBlockState(), 2);
            hollow.setBlock(new BlockPos(150, 52, 20), Hollowmancy.HOLLOW_LEAVES.get().defaultBlockState(), 2);
            // A sunken ruin in the chunk's corner keeps plain water over a floor-deep bed.
            hollow.setBlock(new BlockPos(145, 51, 17), Blocks.OBSIDIAN.defaultBlockState(), 2);
            // The box covers x 144 to 147 and z 16 to 19, so the obsidian at (145, 51, 17) is not
            // mirrored and water reaches down to y 20.
            hollow.structureManager().starts.add(new StructureStart(new Structure() {}, new BoundingBox(144, 20, 16, 147, 40, 19)));
            assertTrue(place(hollow, "mirror_sea", 9, 1));
            assertTrue(place(hollow, "mirror_sea", 11, 1));

            assertEquals(Blocks.OBSIDIAN, at(hollow, 150, 50, 20).getBlock());
            BlockState leaves = at(hollow, 150, 49, 20);
            // Mirrored leaves come waterlogged, as they sit in the sea.
            assertTrue(leaves.is(Hollowmancy.HOLLOW_LEAVES.get()) && leaves.getValue(LeavesBlock.WATERLOGGED));
            assertEquals(Blocks.WATER, at(hollow, 150, 48, 20).getBlock());
            // The bed: end stone under calcite, topped with calcite, smooth quartz or a sea lantern.
            int bed = bed(hollow, 144, 31);
            // In open sea the bed lies more than 5 above FLOOR and no higher than 44.
            assertTrue(bed > MirrorSeaFeature.FLOOR + 5 && bed <= 44);
            assertTrue(List.of(Blocks.CALCITE, Blocks.SMOOTH_QUARTZ, Blocks.SEA_LANTERN).contains(at(hollow, 144, bed, 31).getBlock()));
            assertEquals(Blocks.CALCITE, at(hollow, 144, bed - 1, 31).getBlock());
            assertEquals(Blocks.END_STONE, at(hollow, 144, MirrorSeaFeature.FLOOR, 31).getBlock());

            assertEquals(Blocks.WATER, at(hollow, 145, 50, 17).getBlock());
            assertEquals(Blocks.WATER, at(hollow, 145, 20, 17).getBlock());
            assertFalse(at(hollow, 145, MirrorSeaFeature.FLOOR, 17).isAir());
            // Next to the grove the bed climbs into a bank just under the surface, above any hill of the open sea.
            assertTrue(bed(hollow, 191, 20) > 44);
            // Nothing is placed on land.
            assertFalse(place(hollow, "mirror_sea", 12, 1));
        }
    }

    @Test
    void theShoreIsABeachAtTheWaterTurningToHollowGrassInTheGroveAndEndStoneElsewhere() {
        try (TestWorld world = new TestWorld()) {
            ServerLevel hollow = world.server.getLevel(VeilStepSpell.HOLLOW);
            // Chunk (12, 1) is grove just east of the sea, chunk (7, 1) crystal barrens just west of it.
            hollowOut(hollow, 12, 1, 18, 63);
            hollowOut(hollow, 7, 1, 18, 63);
            // Chunk 12 spans x 192 to 207 and chunk 7 spans x 112 to 127, on either side of the
            // sea at x 128 to 191.
            assertTrue(place(hollow, "mirror_shore", 12, 1));
            assertTrue(place(hollow, "mirror_shore", 7, 1));

            // At the sea's edge the beach tops out at y 51, with calcite down to at least 48 over
            // end stone.
            assertEquals(new BlockPos(192, 51, 20), top(hollow, 192, 20));
            assertEquals(Blocks.CALCITE, at(hollow, 192, 51, 20).getBlock());
            assertEquals(Blocks.CALCITE, at(hollow, 192, 48, 20).getBlock());
            assertEquals(Blocks.END_STONE, at(hollow, 192, 18, 20).getBlock());
            assertTrue(hollow.getBlockState(top(hollow, 203, 20)).is(Hollowmancy.HOLLOW_GRASS.get()));
            // x 127, the barrens column next to the sea, is beach, while x 116 further off is end
            // stone.
            assertEquals(Blocks.CALCITE, hollow.getBlockState(top(hollow, 127, 20)).getBlock());
            assertEquals(Blocks.END_STONE, hollow.getBlockState(top(hollow, 116, 20)).getBlock());
            // The sea's own columns are left to the sea.
            hollowOut(hollow, 9, 1, 18, 63);
            assertFalse(place(hollow, "mirror_shore", 9, 1));
        }
    }
}
