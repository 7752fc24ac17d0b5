/*
 * Tests the artifacts: the warding amulet and the warded robe turn part of the damage into a mana
 * cost, the sovereign crown and the crowned hood double regeneration, and the resonant prism held
 * in the off hand shortens spell cooldowns. Each test readies the player through Play.ready,
 * places the artifact in the inventory or an equipment slot, and then hurts the player, ticks, or
 * casts before reading back health, mana or the client's cooldown.
 */
package com.dalravo.hollowmancy.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.client.ClientSpellState;
import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicHelper;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class ArtifactsTest {

    @Test
    void theWardTurnsAsideThirtyPercentOfHarmForMana() {
        try (TestWorld world = new TestWorld()) {
            // Starts with 100 mana and an empty main hand, so the amulet alone does the warding.
            ServerPlayer player = Play.ready(world, new MagicData(1, 100, 100, 0, List.of(), 0), ItemStack.EMPTY);
            player.getInventory().add(new ItemStack(Hollowmancy.WARDING_AMULET.get()));
            // With 10 damage against a player's 20 health, 3 points are turned aside, costing 15
            // mana.
            player.hurt(world.level().damageSources().generic(), 10);
            assertEquals(13, player.getHealth()); // 3 of 10 turned aside
            assertEquals(85, MagicHelper.get(player).mana()); // 5 mana a point

            // Waiting 20 ticks lets the short immunity after the last hit run out, so the next
            // blow lands in full.
            world.tick(20);
            // 14 mana is one short of the 15 needed for 3 points, so nothing is turned aside and
            // health falls from 13 to 3.
            MagicHelper.set(player, new MagicData(1, 14, 100, 0, List.of(), 0));
            player.hurt(world.level().damageSources().generic(), 10);
            assertEquals(3, player.getHealth()); // too little mana: the whole blow
            assertEquals(14, MagicHelper.get(player).mana());

            // Clearing the inventory takes the amulet away, so only the robe wards the next hit.
            player.getInventory().clearContent();
            player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Hollowmancy.WARDED_ROBE.get()));
            MagicHelper.set(player, new MagicData(1, 100, 100, 0, List.of(), 0));
            world.tick(20);
            // 2 damage at 30% is 0.6 points. At 5 mana a point that costs 3, taking 100 to 97.
            player.hurt(world.level().damageSources().generic(), 2);
            assertEquals(97, MagicHelper.get(player).mana()); // 0.6 turned aside by the robe
        }
    }

    @Test
    void theSovereignCrownDoublesRegeneration() {
        try (TestWorld world = new TestWorld()) {
            ServerPlayer player = Play.ready(world, new MagicData(2, 10, 100, 0, List.of(), 0), ItemStack.EMPTY);
            player.getInventory().add(new ItemStack(Hollowmancy.SOVEREIGN_CROWN.get()));
            world.tick(20);
            // At stage 2 regeneration is 2 a second. Doubled by the crown in the inventory, it
            // takes mana from 10 to 14 in 20 ticks.
            assertEquals(14, MagicHelper.get(player).mana());

            player.getInventory().clearContent();
            // Worn on the head, the crowned hood doubles it the same way, adding another 4 for 18.
            player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Hollowmancy.CROWNED_HOOD.get()));
            world.tick(20);
            assertEquals(18, MagicHelper.get(player).mana());
        }
    }

    @Test
    void theResonantPrismInTheOffHandShortensCooldowns() {
        try (TestWorld world = new TestWorld()) {
            // Reuses WandsTest's caster data so the cast below is allowed.
            ServerPlayer player = Play.ready(world, WandsTest.CASTER, new ItemStack(Hollowmancy.FOCUS_WAND.get()));
            player.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Hollowmancy.RESONANT_PRISM.get()));
            Play.cast(world, "spark", WandsTest.CASTER);
            // 20 ticks become 15; the client hears of it a tick later.
            assertEquals(14, ClientSpellState.cooldownRemaining("spark", world.mc.level.getGameTime()));
        }
    }
}
