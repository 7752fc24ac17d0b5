/*
 * Checks ley lines. Standing on one adds mana regeneration, but only in the Overworld and only
 * from the Awakening on. A ritual altar placed on one halves the ritual's cost. find scans east
 * along z 0 of the seed-0 world for the first block whose line strength is above 0.98 or exactly
 * zero, so the results depend on that seed's layout.
 */
package com.dalravo.hollowmancy.magic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.TestWorld;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class LeyLinesTest {
    /** Where the seed-0 world's lines run: the heart of one, and open ground far from any. */
    private static BlockPos find(ServerLevel level, boolean heart) {
        // The scan has no upper bound and ends only when such a point is found along the x axis.
        for (int x = 0; ; x++) {
            float s = LeyLines.strength(level, x + 0.5, 0.5);
            // The heart is found by a threshold, open ground by an exact zero.
            if (heart ? s > 0.98f : s == 0f) return new BlockPos(x, 64, 0);
        }
    }

    /** Mana gained in two seconds, from empty, standing at pos in level. */
    private static int manaIn2s(TestWorld world, ServerLevel level, BlockPos pos) {
        // teleportTo with a level also moves the player into that dimension.
        world.player().teleportTo(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0, 0);
        // Emptying first makes the result exactly what two seconds of regeneration add.
        world.command("/hollowmancy mana empty");
        world.tick(40);
        return MagicHelper.get(world.player()).mana();
    }

    @Test
    void standingOnALeyLineInTheOverworldGrantsMana() {
        try (TestWorld world = new TestWorld()) {
            ServerLevel overworld = world.level();
            BlockPos line = find(overworld, true);
            assertEquals(0, manaIn2s(world, overworld, line)); // not before the Awakening
            world.command("/hollowmancy stage set 2");
            // Away from any line at stage 2, 40 ticks give 4 mana.
            assertEquals(4, manaIn2s(world, overworld, find(overworld, false)));
            // At the heart they give 6, which is 2 more than open ground.
            assertEquals(6, manaIn2s(world, overworld, line));
            // The same coordinates in the Nether give the plain 4, so the line adds nothing there.
            assertEquals(4, manaIn2s(world, world.server.getLevel(Level.NETHER), line));
        }
    }

    @Test
    void ritualsCostLessAtAnAltarOnALeyLine() {
        try (TestWorld world = new TestWorld()) {
            world.command("/hollowmancy stage set 3");
            // Away from any line the ritual takes its full 40.
            assertEquals(40, insightCost(world, find(world.level(), false)));
            // On a line it takes half, 20.
            assertEquals(20, insightCost(world, find(world.level(), true)));
            // A message names the ley line as the reason.
            assertTrue(world.player().messages.stream().anyMatch(m -> m.getString().contains("ley line")));
        }
    }

    /** Mana the Ritual of Insight (book, 40 mana, four lit candles) takes at an altar at pos. */
    private static int insightCost(TestWorld world, BlockPos altar) {
        ServerPlayer player = world.player();
        ServerLevel level = world.level();
        // The altar goes at pos, with a lit candle two blocks out on each side.
        level.setBlockAndUpdate(altar, Hollowmancy.RITUAL_ALTAR.get().defaultBlockState());
        for (Direction d : new Direction[] {Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST})
            level.setBlockAndUpdate(altar.relative(d, 2), Blocks.CANDLE.defaultBlockState().setValue(CandleBlock.LIT, true));
        // The player stands one block south of the altar's centre.
        player.teleportTo(altar.getX() + 0.5, 64, altar.getZ() + 1.5);
        // Fills mana to the default max of 100, which the return value subtracts from.
        world.command("/hollowmancy mana fill");
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BOOK));
        // Uses the book on the altar's top face, which starts the ritual.
        player.gameMode.useItemOn(player, level, player.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(altar), Direction.UP, altar, false));
        return 100 - MagicHelper.get(player).mana();
    }
}
