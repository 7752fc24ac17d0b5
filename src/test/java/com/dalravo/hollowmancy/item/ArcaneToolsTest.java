/*
 * Tests the arcane pickaxe, which breaks the amethyst blocks joined to the one mined at a cost of
 * mana per extra block, and the Oathbreaker, which gains mana when it hits. amethystLeft rebuilds
 * the same layout each time it is called, readies the player with a tool and mana through
 * Play.ready, mines the column's foot, and counts the amethyst left, so one test can compare
 * several tools.
 */
package com.dalravo.hollowmancy.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.entity.hollow.HollowCreatures;
import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicHelper;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class ArcaneToolsTest {
    /**
     * Foot of the test column, on the ground at y 64.
     */
    static final BlockPos BASE = new BlockPos(5, 64, 5);

    /** A five-block amethyst column on the grass and a lone block two steps off it; breaks the column's foot. */
    static long amethystLeft(TestWorld world, ItemStack tool, int mana) {
        ServerLevel level = world.level();
        // The column fills y 64 to 68 at x 5, z 5. The lone block at x 7 is not touching it, so it
        // should never break with the column.
        for (int i = 0; i < 5; i++) level.setBlock(BASE.above(i), Blocks.AMETHYST_BLOCK.defaultBlockState(), 3);
        level.setBlock(BASE.offset(2, 0, 0), Blocks.AMETHYST_BLOCK.defaultBlockState(), 3);
        ServerPlayer player = Play.ready(world, new MagicData(1, mana, 100, 0, List.of(), 0), tool);
        // Breaking must succeed, or the later counts would mean nothing.
        assertTrue(player.gameMode.destroyBlock(BASE));
        long left = 0;
        // The closed box spans x 5 to 7, y 64 to 68 at z 5, covering the column and the lone
        // block.
        for (BlockPos pos : BlockPos.betweenClosed(BASE, BASE.offset(2, 4, 0)))
            if (level.getBlockState(pos).is(Blocks.AMETHYST_BLOCK)) left++;
        return left;
    }

    @Test
    void arcaneToolsBreakTheJoinedBlocksForManaEach() {
        try (TestWorld world = new TestWorld()) {
            // With 50 mana the foot and the 4 blocks above it break, leaving only the lone block.
            // Each extra block costs 1 mana, so 50 drops to 46.
            assertEquals(1, amethystLeft(world, new ItemStack(Hollowmancy.ARCANE_PICKAXE.get()), 50));
            assertEquals(46, MagicHelper.get(world.player()).mana());
        }
    }

    @Test
    void manaToolAndReachLimitTheExtraBlocks() {
        try (TestWorld world = new TestWorld()) {
            // With 2 mana only 2 extra blocks break besides the foot. That leaves 2 column blocks
            // plus the lone block, 3 in all, and mana 0.
            assertEquals(3, amethystLeft(world, new ItemStack(Hollowmancy.ARCANE_PICKAXE.get()), 2));
            assertEquals(0, MagicHelper.get(world.player()).mana());
            // A diamond pickaxe breaks only the foot: 4 column blocks plus the lone one are left,
            // and mana stays at 50.
            assertEquals(5, amethystLeft(world, new ItemStack(Items.DIAMOND_PICKAXE), 50));
            assertEquals(50, MagicHelper.get(world.player()).mana());

            Play.ready(world, new MagicData(1, 50, 100, 0, List.of(), 0), new ItemStack(Hollowmancy.ARCANE_PICKAXE.get()));
            world.player().gameMode.destroyBlock(new BlockPos(0, 40, 0)); // deep in stone
            // Deep in stone far more blocks are joined than the cap allows, so mana falls by
            // exactly MAX_EXTRA.
            assertEquals(50 - ArcaneTools.MAX_EXTRA, MagicHelper.get(world.player()).mana());
        }
    }

    @Test
    void oathbreakerDrawsManaFromEveryHit() {
        try (TestWorld world = new TestWorld()) {
            ServerPlayer player = Play.ready(world, new MagicData(2, 10, 100, 0, List.of(), 0),
                    new ItemStack(Hollowmancy.OATHBREAKER.get()));
            // The shade stands 1.5 blocks east. One hit at stage 2 takes mana from 10 to 13.
            player.attack(Play.spawn(world, HollowCreatures.HOLLOW_SHADE.get(), 1.5, 0.5));
            assertEquals(13, MagicHelper.get(player).mana());
        }
    }
}
