/*
 * Tests the mana battery as a store between a player and the network. Sneak-use and the menu
 * buttons move mana to and from the player's magic data, and vessel items in its two slots are
 * charged and drained. Ley lines charge it only in the overworld, and its items drop when it is
 * broken. All but the ley line test build at a quietSpot, so the battery gains no mana by itself
 * and every amount can be traced exactly. The button and slot tests first open the menu with use.
 */
package com.dalravo.hollowmancy.block;

import static com.dalravo.hollowmancy.block.Machines.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.item.ManaVessels;
import com.dalravo.hollowmancy.magic.LeyLines;
import com.dalravo.hollowmancy.magic.MagicHelper;
import com.dalravo.hollowmancy.menu.ManaBatteryMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

class ManaBatteryTest {

    @Test
    void sneakUseStoresUpToFiftyOfThePlayersManaFromStageTwo() {
        try (TestWorld world = new TestWorld()) {
            ServerPlayer player = world.player();
            BlockPos pos = quietSpot(world).offset(2, 0, 0);
            ManaBatteryBlockEntity battery = battery(world.level(), pos, 0);
            // Sneaking is what makes the use store mana instead of opening the menu.
            player.setShiftKeyDown(true);
            magic(player, 1, 120);
            assertEquals("A cold, humming vessel. You feel nothing from it yet.", use(player, pos));
            assertEquals(0, battery.getMana());

            magic(player, 2, 120);
            // From 120 mana only 50 moves. The next use with just 30 moves all 30, giving 80 of
            // 2000 and leaving the player at 0.
            assertEquals("Mana Battery: 50/2000 mana", use(player, pos));
            magic(player, 2, 30);
            assertEquals("Mana Battery: 80/2000 mana", use(player, pos));
            assertEquals(0, MagicHelper.get(player).mana());
        }
    }

    @Test
    void menuButtonsStoreAndDrawTenFiftyOrAllWhileChargeAndComparatorFollow() {
        try (TestWorld world = new TestWorld()) {
            ServerPlayer player = world.player();
            ServerLevel level = world.level();
            BlockPos pos = quietSpot(world).offset(2, 0, 0);
            ManaBatteryBlockEntity battery = battery(level, pos, 0);
            magic(player, 2, 120);
            use(player, pos);
            assertInstanceOf(ManaBatteryMenu.class, player.containerMenu);
            assertEquals("Mana Battery", player.menuTitle.getString());

            // Player mana starts at 120 and the battery at 0. Buttons 0 to 2 store 10, 50 and all;
            // buttons 3 to 5 draw 10, 50 and all. So 120/0 becomes 110/10, then 60/60, 0/120,
            // 10/110, 60/60 and finally 120/0.
            int[][] afterButton = {{110, 10}, {60, 60}, {0, 120}, {10, 110}, {60, 60}, {120, 0}};
            for (int id = 0; id < 6; id++) {
                player.containerMenu.clickMenuButton(player, id);
                assertArrayEquals(afterButton[id], new int[] {MagicHelper.get(player).mana(), battery.getMana()}, "button " + id);
            }
            assertEquals(0, level.getBlockState(pos).getValue(ManaBatteryBlock.CHARGE));
            assertEquals(0, level.getBlockState(pos).getAnalogOutputSignal(level, pos));

            // Even 10 mana lifts the charge and the comparator output to 1.
            player.containerMenu.clickMenuButton(player, 0);
            assertEquals(1, level.getBlockState(pos).getValue(ManaBatteryBlock.CHARGE));
            assertEquals(1, level.getBlockState(pos).getAnalogOutputSignal(level, pos));
            MagicHelper.set(player, MagicHelper.get(player).withMaxMana(3000).withMana(3000));
            // Storing all of 3000 stops at the 2000 capacity: 1990 moves and the player keeps
            // 1010. Charge reaches its top of 4 and the signal reaches 15.
            player.containerMenu.clickMenuButton(player, 2);
            assertEquals(2000, battery.getMana());
            assertEquals(4, level.getBlockState(pos).getValue(ManaBatteryBlock.CHARGE));
            assertEquals(15, level.getBlockState(pos).getAnalogOutputSignal(level, pos));
            // Drawing all stops when the player is full.
            player.containerMenu.clickMenuButton(player, 5);
            // The player at 1010 of 3000 takes 1990 more, which leaves 10 in the battery.
            assertEquals(3000, MagicHelper.get(player).mana());
            assertEquals(10, battery.getMana());
        }
    }

    @Test
    void vesselsInItsSlotsAreFilledAndDrained() {
        try (TestWorld world = new TestWorld()) {
            ServerPlayer player = world.player();
            BlockPos pos = quietSpot(world).offset(2, 0, 0);
            ManaBatteryBlockEntity battery = battery(world.level(), pos, 300);
            magic(player, 2, 0);
            use(player, pos);
            ItemStack wand = new ItemStack(Hollowmancy.WELLSPRING_WAND.get());
            ManaVessels.setStored(wand, 30);
            player.getInventory().setItem(0, new ItemStack(Hollowmancy.MANA_CRYSTAL.get()));
            player.getInventory().setItem(1, wand);
            // Shift-clicks from the hotbar (menu slots 29, 30) fill the charge slot, then the drain slot.
            player.containerMenu.quickMoveStack(player, 29);
            player.containerMenu.quickMoveStack(player, 30);
            world.tick(10);
            assertEquals(50, ManaVessels.stored(battery.getItems().getItem(ManaBatteryBlockEntity.CHARGE_SLOT)));
            assertEquals(0, ManaVessels.stored(battery.getItems().getItem(ManaBatteryBlockEntity.DRAIN_SLOT)));
            // The battery gives 50 to the crystal and takes the wand's 30, so 300 - 50 + 30 = 280.
            assertEquals(280, battery.getMana());
        }
    }

    @Test
    void leyLinesChargeItInTheOverworldOnly() {
        try (TestWorld world = new TestWorld()) {
            // The battery goes on the strongest ley line within 64 blocks of the origin. The
            // nether battery goes at the same x, y and z.
            BlockPos strongest = LeyLines.findStrongest(world.level(), BlockPos.ZERO, 64);
            BlockPos onLine = new BlockPos(strongest.getX(), 64, strongest.getZ());
            ManaBatteryBlockEntity overworld = battery(world.level(), onLine, 0);
            ManaBatteryBlockEntity nether = battery(world.server.getLevel(Level.NETHER), onLine, 0);
            world.tick(40);
            // The failure message shows how much the battery did gather.
            assertTrue(overworld.getMana() >= 2, "charged " + overworld.getMana());
            assertEquals(0, nether.getMana());
        }
    }

    @Test
    void itsContentsDropWhenItIsBroken() {
        try (TestWorld world = new TestWorld()) {
            ServerPlayer player = world.player();
            BlockPos pos = quietSpot(world).offset(2, 0, 0);
            ManaBatteryBlockEntity battery = battery(world.level(), pos, 0);
            // A crystal in slot 0 is what must show up as a dropped item.
            battery.getItems().setItem(0, new ItemStack(Hollowmancy.MANA_CRYSTAL.get()));
            assertTrue(player.gameMode.destroyBlock(pos));
            // The drop is looked for among item entities within one block of the broken battery.
            assertTrue(world.level().getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1))
                    .stream().anyMatch(item -> item.getItem().is(Hollowmancy.MANA_CRYSTAL.get())));
        }
    }
}
