/*
 * Checks two block menus through their client screens: the research table's Study button and the
 * mana battery's store and draw buttons. placeAndUse sets the block at AT, uses it on the server
 * side with an empty hand, and ticks once so the client opens the screen. The tests then click
 * widgets by label and read the results from the server data and from the drawn frame.
 */
package com.dalravo.hollowmancy.client;

import static com.dalravo.hollowmancy.client.Client.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.block.ManaBatteryBlockEntity;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class MenuScreensTest {
    /**
     * Two blocks east of where Client.world puts the player.
     */
    private static final BlockPos AT = new BlockPos(2, 64, 0);

    /** Places the block beside the player and uses it with an empty hand; the client opens the menu's screen. */
    private static void placeAndUse(TestWorld world, Block block) {
        ServerPlayer player = world.player();
        player.level().setBlock(AT, block.defaultBlockState(), 3);
        // Hotbar slot 8 is selected, and these tests never fill it, so the main hand is empty.
        player.getInventory().selected = 8;
        // The hit lands on the block's top face, at its centre.
        player.gameMode.useItemOn(player, player.serverLevel(), ItemStack.EMPTY, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(AT), Direction.UP, AT, false));
        world.tick(1);
    }

    @Test
    void studyWaitsForFourShardsInTheSlotThenStudiesOnTheServer() {
        try (TestWorld world = world(2, 100, 0)) {
            world.player().getInventory().setItem(0, new ItemStack(Hollowmancy.DULL_SHARD.get(), 4));
            placeAndUse(world, Hollowmancy.RESEARCH_TABLE.get());
            assertInstanceOf(ResearchScreen.class, world.mc.screen);
            assertFalse(widget(world, "Study").active);
            world.player().containerMenu.quickMoveStack(world.player(), 28); // the shards shift-clicked into the slot
            // The tick syncs the moved shards to the client so that Study turns active before the
            // click.
            world.tick(1);
            click(world, "Study");
            world.tick(1);
            // Four shards and 50 mana give 3 knowledge: knowledge goes from 0 to 3 and mana from
            // 100 to 50.
            assertEquals(3, magic(world).knowledge());
            assertTrue(frame(world).containsAll(List.of("Knowledge: 3", "50 / 100 mana")));
            assertFalse(widget(world, "Study").active); // the shards are spent
        }
    }

    @Test
    void theBatteryButtonsStoreAndDrawManaAndItsGaugeFollowsTheMenuData() {
        try (TestWorld world = world(2, 100, 0)) {
            world.player().teleportTo(world.server.getLevel(Level.NETHER), 0.5, 64, 0.5, 0, 0); // no ley lines to charge it
            placeAndUse(world, Hollowmancy.MANA_BATTERY.get());
            assertInstanceOf(ManaBatteryScreen.class, world.mc.screen);
            assertFalse(widget(world, "-All").active); // nothing stored to draw
            // +10 moves mana from the player into the battery, leaving the player at 90 and 10
            // stored.
            click(world, "+10");
            world.tick(1);
            ManaBatteryBlockEntity battery = (ManaBatteryBlockEntity) world.player().level().getBlockEntity(AT);
            assertEquals(10, battery.getMana());
            // Capacity is drawn with a thousands separator, as 2,000.
            assertTrue(frame(world).containsAll(List.of("Stored: 10 / 2,000", "You: 90 / 100")));
            // -All draws the whole store back, so the 10 returns and the player is at 100 again.
            click(world, "-All");
            world.tick(1);
            assertEquals(0, battery.getMana());
            assertTrue(frame(world).containsAll(List.of("Stored: 0 / 2,000", "You: 100 / 100")));
        }
    }
}
