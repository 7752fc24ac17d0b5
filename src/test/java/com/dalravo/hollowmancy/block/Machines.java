package com.dalravo.hollowmancy.block;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.magic.LeyLines;
import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** What the machine tests share: a quiet place to build, and the player using a block there. */
final class Machines {
    /** Stands the player on the grass of the first spot east of the origin with no ley line within 8 blocks (so
     *  batteries gain nothing by themselves) and returns the player's block. */
    static BlockPos quietSpot(TestWorld world) {
        // Steps 32 blocks east at a time and returns only once a 17 by 17 square at y 64, centred
        // on the spot, has ley strength 0 everywhere.
        for (int x = 0; ; x += 32) {
            BlockPos spot = new BlockPos(x, 64, 0);
            boolean quiet = true;
            for (BlockPos pos : BlockPos.betweenClosed(spot.offset(-8, 0, -8), spot.offset(8, 0, 8)))
                quiet &= LeyLines.strength(world.level(), pos) == 0;
            if (quiet) {
                world.player().teleportTo(x + 0.5, 64, 0.5);
                return spot;
            }
        }
    }

    /** Right-click on the top of the block at pos with the main hand; the action-bar text it sends, or "". */
    static String use(ServerPlayer player, BlockPos pos) {
        // Counting messages rather than reading the last one keeps an older action-bar text from
        // being returned when this use sends none.
        int before = player.actionBar.size();
        player.gameMode.useItemOn(player, player.serverLevel(), player.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        return player.actionBar.size() > before ? player.lastActionBar().getString() : "";
    }

    static void magic(ServerPlayer player, int stage, int mana) {
        // Max mana is fixed at 200; only stage and current mana vary between tests.
        MagicHelper.set(player, MagicData.DEFAULT.withMaxMana(200).withStage(stage).withMana(mana));
    }

    static ManaBatteryBlockEntity battery(ServerLevel level, BlockPos pos, int mana) {
        level.setBlockAndUpdate(pos, Hollowmancy.MANA_BATTERY.get().defaultBlockState());
        ManaBatteryBlockEntity battery = (ManaBatteryBlockEntity) level.getBlockEntity(pos);
        // The charge goes in after placement, because the block entity exists only once the block
        // is set.
        battery.insert(mana);
        return battery;
    }

    /** Sets the block and returns its block entity. */
    @SuppressWarnings("unchecked")
    static <T> T place(ServerLevel level, BlockPos pos, Block block) {
        level.setBlockAndUpdate(pos, block.defaultBlockState());
        // Unchecked: the caller's target type must match the block's entity, or the cast fails at
        // the assignment.
        return (T) level.getBlockEntity(pos);
    }

    /** A row of n conduits east of from (from itself excluded). */
    static void conduits(ServerLevel level, BlockPos from, int n) {
        // An n of 0 places nothing.
        for (int i = 1; i <= n; i++) level.setBlockAndUpdate(from.offset(i, 0, 0), Hollowmancy.MANA_CONDUIT.get().defaultBlockState());
    }
}
