/*
 * Drives the Hollow wood blocks through the same server calls a player's actions reach: useItemOn
 * with an axe for stripping, and long runs of server ticks for random-tick growth and spread.
 * Unlike the machine tests, these place blocks at fixed coordinates around y 63 and 64. tickUntil
 * is how the random-tick tests wait, and the assertion fails if its cap runs out first.
 */
package com.dalravo.hollowmancy.block;

import static org.junit.jupiter.api.Assertions.*;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.TestWorld;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** The Hollow wood set as a player meets it: an axe strips it, the sapling grows, hollow grass spreads and withers. */
class HollowWoodTest {

    /** Server ticks until the condition holds (random ticks take their time); false if it never does. */
    private static boolean tickUntil(TestWorld world, BooleanSupplier done) {
        // The cap of 400,000 ticks bounds a test whose condition never comes true. Only the server
        // ticks here; the client is left as it was.
        for (int i = 0; i < 400_000 && !done.getAsBoolean(); i++) world.server.tickServer();
        // The condition is checked once more, so the result holds whether the loop stopped on it
        // or on the cap.
        return done.getAsBoolean();
    }

    /**
     * Sets log at pos with flag 3, right-clicks its top face with a fresh diamond axe, and returns
     * whatever state is there afterwards. Since it overwrites pos each time, one position serves
     * every case.
     */
    private static BlockState axe(TestWorld world, BlockPos pos, BlockState log) {
        ServerPlayer player = world.player();
        world.level().setBlock(pos, log, 3);
        ItemStack axe = new ItemStack(Items.DIAMOND_AXE);
        player.setItemInHand(InteractionHand.MAIN_HAND, axe);
        player.gameMode.useItemOn(player, world.level(), axe, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        return world.level().getBlockState(pos);
    }

    @Test
    void anAxeStripsHollowLogsAndWoodKeepingTheirAxis() {
        try (TestWorld world = new TestWorld()) {
            BlockPos pos = new BlockPos(2, 64, 0);
            BlockState log = Hollowmancy.HOLLOW_LOG.get().defaultBlockState().setValue(RotatedPillarBlock.AXIS, Direction.Axis.X);
            // The stripped log must keep the X axis it had, not fall back to the default.
            assertEquals(HollowWood.STRIPPED_HOLLOW_LOG.get().defaultBlockState().setValue(RotatedPillarBlock.AXIS, Direction.Axis.X),
                    axe(world, pos, log));
            BlockState wood = HollowWood.HOLLOW_WOOD.get().defaultBlockState().setValue(RotatedPillarBlock.AXIS, Direction.Axis.Z);
            assertEquals(HollowWood.STRIPPED_HOLLOW_WOOD.get().defaultBlockState().setValue(RotatedPillarBlock.AXIS, Direction.Axis.Z),
                    axe(world, pos, wood));
            // Planks and stripped logs have nothing to strip.
            BlockState planks = Hollowmancy.HOLLOW_PLANKS.get().defaultBlockState();
            // Getting the same state back from axe means the click left the block alone.
            assertEquals(planks, axe(world, pos, planks));
            BlockState stripped = HollowWood.STRIPPED_HOLLOW_LOG.get().defaultBlockState();
            assertEquals(stripped, axe(world, pos, stripped));
        }
    }

    @Test
    void theSaplingGrowsIntoAHollowTree() {
        try (TestWorld world = new TestWorld()) {
            ServerLevel level = world.level();
            // A row of saplings, so that one grows soon on random ticks.
            List<BlockPos> saplings = IntStream.range(0, 16).mapToObj(i -> new BlockPos(8 * i, 64, 5)).toList();
            saplings.forEach(pos -> level.setBlock(pos, Hollowmancy.HOLLOW_SAPLING.get().defaultBlockState(), 3));
            assertTrue(tickUntil(world, () -> saplings.stream().anyMatch(pos -> level.getBlockState(pos).is(Hollowmancy.HOLLOW_LOG.get()))));
            // The first sapling that turned into a log is the base of the tree.
            BlockPos pos = saplings.stream().filter(p -> level.getBlockState(p).is(Hollowmancy.HOLLOW_LOG.get())).findFirst().get();
            int top = 0;
            while (level.getBlockState(pos.above(top + 1)).is(Hollowmancy.HOLLOW_LOG.get())) top++;
            assertTrue(top >= 4 && top <= 6, "trunk of 5 to 7 logs");
            assertTrue(level.getBlockState(pos.above(top + 1)).is(Hollowmancy.HOLLOW_LEAVES.get()));
            // Besides the leaf right above the trunk, a leaf must also sit east of the top log.
            assertTrue(level.getBlockState(pos.offset(1, top, 0)).is(Hollowmancy.HOLLOW_LEAVES.get()));
        }
    }

    @Test
    void hollowGrassCreepsOntoOpenEndStoneAndWithersWhenCovered() {
        try (TestWorld world = new TestWorld()) {
            ServerLevel level = world.level();
            BlockPos grass = new BlockPos(0, 63, 0);
            // End stone all around it, open to the sky but for one block covered by stone.
            List<BlockPos> around = new ArrayList<>();
            // The loop also sets the centre to end stone; the hollow grass replaces it afterwards.
            for (BlockPos pos : BlockPos.betweenClosed(grass.offset(-1, 0, -1), grass.offset(1, 0, 1))) {
                if (!pos.equals(grass)) around.add(pos);
                level.setBlock(pos, Blocks.END_STONE.defaultBlockState(), 3);
            }
            // Whichever neighbour betweenClosed yields first gets the stone cover. The test then
            // expects grass to reach some other neighbour while this one stays end stone.
            BlockPos covered = around.get(0);
            level.setBlock(covered.above(), Blocks.STONE.defaultBlockState(), 3);
            Block hollowGrass = Hollowmancy.HOLLOW_GRASS.get();
            level.setBlock(grass, Hollowmancy.HOLLOW_GRASS.get().defaultBlockState(), 3);
            assertTrue(tickUntil(world, () -> around.stream().anyMatch(pos -> level.getBlockState(pos).is(hollowGrass))));
            assertTrue(level.getBlockState(covered).is(Blocks.END_STONE));

            // Covering the grass itself should turn it back into end stone within the tick cap.
            level.setBlock(grass.above(), Blocks.STONE.defaultBlockState(), 3);
            assertTrue(tickUntil(world, () -> level.getBlockState(grass).is(Blocks.END_STONE)));
        }
    }
}
