/*
 * Checks the mana crystal as a store that works both ways: a sneaking use moves mana from the
 * player into the crystal, and a plain use moves it back. Each move stops at the crystal's 200
 * capacity and at the player's max mana. The crystal helper presets a stack's store through
 * ManaVessels, and the durability bar reflects how full it is.
 */
package com.dalravo.hollowmancy.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicHelper;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class ManaCrystalTest {

    /**
     * Presets the store through ManaVessels; ManaCrystalItem.getStored reads the same value back
     * in these tests.
     */
    static ItemStack crystal(int stored) {
        ItemStack stack = new ItemStack(Hollowmancy.MANA_CRYSTAL.get());
        ManaVessels.setStored(stack, stored);
        return stack;
    }

    @Test
    void sneakUseStoresManaAndUseDrawsItBack() {
        try (TestWorld world = new TestWorld()) {
            ServerPlayer player = Play.ready(world, new MagicData(2, 60, 100, 0, List.of(), 0), crystal(0));
            player.setShiftKeyDown(true);
            // A sneaking use deposits 25: mana drops from 60 to 35, the crystal holds 25, and the
            // call returns CONSUME.
            assertEquals(InteractionResult.CONSUME, Play.use(player));
            ItemStack held = player.getMainHandItem();
            assertEquals(25, ManaCrystalItem.getStored(held));
            assertEquals(35, MagicHelper.get(player).mana());
            assertEquals(2, held.getItem().getBarWidth(held)); // 25 of 200 across 13 pixels

            player.setShiftKeyDown(false);
            Play.use(player);
            // A plain use draws back all 25, returning mana to 60, well under the max of 100.
            assertEquals(0, ManaCrystalItem.getStored(player.getMainHandItem()));
            assertEquals(60, MagicHelper.get(player).mana());
        }
    }

    @Test
    void transfersStopAtTheLimitsOfCrystalAndPlayer() {
        try (TestWorld world = new TestWorld()) {
            ServerPlayer player = Play.ready(world, new MagicData(2, 60, 100, 0, List.of(), 0), crystal(190));
            player.setShiftKeyDown(true);
            Play.use(player);
            // Only 10 fits above 190, so the player loses 10 rather than 25: 60 becomes 50.
            assertEquals(200, ManaCrystalItem.getStored(player.getMainHandItem()));
            assertEquals(50, MagicHelper.get(player).mana());
            // A full crystal refuses with FAIL and sends an action-bar message.
            assertEquals(InteractionResult.FAIL, Play.use(player));
            assertEquals("The crystal is full.", player.lastActionBar().getString());

            // Play.ready sets up world.player() again, which the lines below reach through player:
            // 90 of 100 mana and a crystal holding 50.
            Play.ready(world, new MagicData(2, 90, 100, 0, List.of(), 0), crystal(50)).setShiftKeyDown(false);
            Play.use(player);
            // Only 10 fits under the max of 100, so the crystal drops from 50 to 40.
            assertEquals(40, ManaCrystalItem.getStored(player.getMainHandItem()));
            Play.use(player);
            // With mana now at 100, the next draw is refused.
            assertEquals("Your mana is already full.", player.lastActionBar().getString());
        }
    }
}
