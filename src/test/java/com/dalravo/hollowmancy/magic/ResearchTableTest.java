/*
 * Each test opens a research table through openTable, which places the table, puts dull shards in
 * hotbar slot 0, selects another slot and uses the table by hand. Before the Awakening the table
 * opens no menu. After it, a shift-click moves the shards into menu slot 0, and button 0 studies.
 * The tests follow shards, mana, Knowledge and stage through one or more studies, and through
 * refusals that leave all of them unchanged.
 */
package com.dalravo.hollowmancy.magic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.menu.ResearchMenu;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class ResearchTableTest {
    private static final BlockPos TABLE = new BlockPos(2, 64, 0);
    private static final int HOTBAR_0 = 28; // menu slot of hotbar slot 0, after the shard slot and the 27 others

    /** Stands by a research table with shards in the first hotbar slot, uses the table with an empty off hand. */
    private static ResearchMenu openTable(TestWorld world, int shards) {
        ServerPlayer player = world.player();
        player.teleportTo(0.5, 64, 0.5);
        world.level().setBlockAndUpdate(TABLE, Hollowmancy.RESEARCH_TABLE.get().defaultBlockState());
        player.getInventory().setItem(0, new ItemStack(Hollowmancy.DULL_SHARD.get(), shards));
        // Selecting slot 1 keeps the shard stack out of the main hand, so the table is used with
        // an empty hand.
        player.getInventory().selected = 1;
        player.gameMode.useItemOn(player, world.level(), ItemStack.EMPTY, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(TABLE), Direction.UP, TABLE, false));
        // Null when using the block opened no ResearchMenu, which the refusal test relies on
        // before the Awakening.
        return player.containerMenu instanceof ResearchMenu menu ? menu : null;
    }

    private static void putShards(ResearchMenu menu, ServerPlayer player) {
        // Shift-clicking menu slot 28 moves hotbar slot 0's whole stack into shard slot 0.
        menu.quickMoveStack(player, HOTBAR_0); // shift-click
    }

    @Test
    void theFirstStudyMakesTheAwakenedAnApprentice() {
        try (TestWorld world = new TestWorld()) {
            world.command("/hollowmancy stage set 2");
            world.command("/hollowmancy mana fill");
            ServerPlayer player = world.player();
            ResearchMenu menu = openTable(world, 9);
            putShards(menu, player);
            assertTrue(menu.clickMenuButton(player, 0));
            // The first study takes 50 of the 100 mana and 4 of the 9 shards, gives 3 Knowledge
            // and raises the Awakened player to APPRENTICE.
            assertEquals(new MagicData(MagicStage.APPRENTICE, 50, 100, 3, List.of(), 0), MagicHelper.get(player));
            assertEquals(5, menu.getSlot(0).getItem().getCount());
            assertEquals("+3 Knowledge", player.lastActionBar().getString());
            assertEquals(1, TestWorld.texts(player.messages).stream().filter(m -> m.contains("Apprentice")).count());

            assertTrue(menu.clickMenuButton(player, 0)); // studying again: Knowledge only
            // The second study takes another 50 mana (down to 0) and 4 more shards (down to 1),
            // and gives 3 more Knowledge (6). There is no second Apprentice message.
            assertEquals(new MagicData(MagicStage.APPRENTICE, 0, 100, 6, List.of(), 0), MagicHelper.get(player));
            assertEquals(1, TestWorld.texts(player.messages).stream().filter(m -> m.contains("Apprentice")).count());
            player.closeContainer();
            // Closing the menu returns the single shard left in slot 0 to hotbar slot 0.
            assertEquals(1, player.getInventory().getItem(0).getCount()); // the table keeps nothing
        }
    }

    @Test
    void studyIsRefusedWithoutShardsOrManaAndTheTableIsADeskBeforeTheAwakening() {
        try (TestWorld world = new TestWorld()) {
            ServerPlayer player = world.player();
            // At the starting stage no menu opens, and the action bar answers with the desk text.
            assertNull(openTable(world, 4));
            assertTrue(player.lastActionBar().getString().contains("Scribbles"));

            world.command("/hollowmancy stage set 2");
            world.command("/hollowmancy mana max 49");
            world.command("/hollowmancy mana fill");
            ResearchMenu menu = openTable(world, 4);
            putShards(menu, player);
            // A max of 49 mana is below the study's 50, so the study is refused even with 4
            // shards.
            assertFalse(menu.clickMenuButton(player, 0));
            world.command("/hollowmancy mana max 100");
            world.command("/hollowmancy mana fill");
            menu.getSlot(0).getItem().shrink(1);
            // Mana is now 100, but shrinking the stack leaves 3 shards, below the 4 a study takes.
            assertFalse(menu.clickMenuButton(player, 0));
            // Neither refusal spent mana or shards, or changed stage or Knowledge.
            assertEquals(new MagicData(MagicStage.AWAKENING, 100, 100, 0, List.of(), 0), MagicHelper.get(player));
            assertEquals(3, menu.getSlot(0).getItem().getCount());
        }
    }
}
