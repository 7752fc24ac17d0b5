/*
 * Drives casts through the same path the game uses. Each test builds a fresh world with set magic,
 * sends a cast payload from the client and ticks once. It then reads the player's mana and
 * corruption and the cooldown payloads sent back. Together the tests pin down what a cast is
 * charged, from base costs through equipment, tiers, wand mastery and the config multipliers, and
 * show that a refused cast charges nothing.
 */
package com.dalravo.hollowmancy.spell;

import static com.dalravo.hollowmancy.spell.Casts.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.HollowmancyConfig;
import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.archmage.ArchmageItems;
import com.dalravo.hollowmancy.client.ClientSpellState;
import com.dalravo.hollowmancy.item.ManaVessels;
import com.dalravo.hollowmancy.item.WandMastery;
import com.dalravo.hollowmancy.network.SpellCooldownPayload;
import java.util.List;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import org.junit.jupiter.api.Test;

class CastingTest {

    @Test
    void aCastPaysItsManaAndStartsACooldownThatTheClientIsTold() {
        // Stage 2, 100 of 100 mana, no knowledge and nothing learned, yet spark still casts and is
        // paid for.
        try (TestWorld world = Casts.world(2, 100, 0)) {
            cast(world, "spark");
            assertEquals(90, magic(world).mana());
            // The payload carries the spell, the ticks left and the full length; both numbers are
            // 20 because the cast has only just been handled.
            assertEquals(List.of(new SpellCooldownPayload("spark", 20, 20)), sent(world, SpellCooldownPayload.class));
            // The client has stored the cooldown too, and measures it against its own level's game
            // time.
            assertTrue(ClientSpellState.cooldownRemaining("spark", world.mc.level.getGameTime()) > 0);

            world.tick(5);
            cast(world, "spark"); // still cooling: refused, and the client hears how long is left
            assertEquals(90, magic(world).mana());
            // Six ticks separate the two casts: the five ticked here plus the one in which the
            // second cast is handled. So 20 − 6 = 14 remain, and this is the second cooldown
            // payload sent.
            assertEquals(new SpellCooldownPayload("spark", 14, 20), sent(world, SpellCooldownPayload.class).get(1));
            // Fourteen more ticks bring the elapsed time to 20, so the cooldown has run out.
            world.tick(14);
            int mana = magic(world).mana(); // it has regenerated meanwhile
            cast(world, "spark");
            assertEquals(mana - 10, magic(world).mana());
        }
    }

    @Test
    void nothingIsPaidForASpellNotInTheTreeWithoutTheManaOrWithNothingToActOn() {
        // Stage 3 with only 5 mana, and mend learned.
        try (TestWorld world = Casts.world(3, 5, 0, "mend")) {
            cast(world, "firebolt"); // not known
            // Spark costs 10, more than the 5 held.
            cast(world, "spark");
            assertEquals("Not enough mana.", world.player().lastActionBar().getString());
            world.command("/hollowmancy mana fill");
            cast(world, "mend");
            assertEquals("You are already whole.", world.player().lastActionBar().getString());
            // None of the three refused casts took mana; the 100 is just the fill.
            assertEquals(100, magic(world).mana());
            // The list covers every payload since the world was made, so no refused cast started a
            // cooldown.
            assertEquals(List.of(), sent(world, SpellCooldownPayload.class));

            world.player().setHealth(10);
            cast(world, "mend");
            // Mend restores 6 health, 10 → 16, and costs 30 mana, 100 → 70.
            assertEquals(16, world.player().getHealth());
            assertEquals(70, magic(world).mana());
        }
    }

    @Test
    void aHeldWellspringWandPaysFromItsStoreBeforeThePlayer() {
        // The player holds 4 mana and the wand will store 5, so neither alone covers the cost but
        // together they do.
        try (TestWorld world = Casts.world(2, 4, 0)) {
            ItemStack wand = new ItemStack(Hollowmancy.WELLSPRING_WAND.get());
            ManaVessels.setStored(wand, 5);
            world.player().setItemInHand(InteractionHand.MAIN_HAND, wand);
            cast(world, "spark"); // 10, a quarter off with a wand: 8, more than the player's own 4
            // The store is drained first, 5 → 0, and the remaining 3 comes from the player, 4 → 1.
            assertEquals(0, ManaVessels.stored(wand));
            assertEquals(1, magic(world).mana());
            // The cast also counts towards the wand's mastery.
            assertEquals(1, WandMastery.casts(wand));
        }
    }

    @Test
    void focusGarbAndPrismCutCostCooldownAndCorruption() {
        try (TestWorld world = Casts.world(6, 100, 0, "school:forbidden", "siphon")) {
            ServerPlayer player = world.player();
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Hollowmancy.ABYSSAL_FOCUS.get()));
            player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Hollowmancy.RESONANT_PRISM.get()));
            player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Hollowmancy.ARCANIST_HOOD.get()));
            player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Hollowmancy.ARCANIST_ROBE.get()));
            player.setItemSlot(EquipmentSlot.LEGS, new ItemStack(Hollowmancy.ARCANIST_LEGGINGS.get()));
            player.setItemSlot(EquipmentSlot.FEET, new ItemStack(Hollowmancy.ARCANIST_BOOTS.get()));
            // Siphon needs something to act on, so a wolf stands 2 blocks east.
            spawn(world, EntityType.WOLF, 2, 0);
            cast(world, "siphon");
            // mana 30: focus -35% → 20, hood -10% → 18; cooldown 60: full set ×0.85 → 51, prism ×0.75 → 38;
            // corruption 5: focus halves, rounding up → 3, robe ×0.75 → 2
            assertEquals(82, magic(world).mana());
            assertEquals(List.of(new SpellCooldownPayload("siphon", 38, 38)), sent(world, SpellCooldownPayload.class));
            assertEquals(2, magic(world).corruption());
        }
    }

    @Test
    void theConfigScalesCostCooldownAndCorruption() {
        try (TestWorld world = Casts.world(6, 100, 0, "school:forbidden", "siphon")) {
            HollowmancyConfig.SPELL_COST.set(2.0);
            HollowmancyConfig.SPELL_COOLDOWN.set(0.5);
            HollowmancyConfig.CORRUPTION_GAIN.set(3.0);
            spawn(world, EntityType.WOLF, 2, 0);
            cast(world, "siphon");
            // Cost 30 × 2 → 60, leaving 40; cooldown 60 × 0.5 → 30; corruption 5 × 3 → 15.
            assertEquals(40, magic(world).mana());
            assertEquals(List.of(new SpellCooldownPayload("siphon", 30, 30)), sent(world, SpellCooldownPayload.class));
            assertEquals(15, magic(world).corruption());
        } finally {
            // The config values are static and shared by every test, so they are put back even
            // when an assertion fails.
            HollowmancyConfig.SPELL_COST.set(1.0);
            HollowmancyConfig.SPELL_COOLDOWN.set(1.0);
            HollowmancyConfig.CORRUPTION_GAIN.set(1.0);
        }
    }

    @Test
    void tiersTheStaffAndWandMasteryCutCostCooldownAndCorruption() {
        // The tier entries in the learned list put siphon at tier IV without spending knowledge.
        try (TestWorld world = Casts.world(6, 100, 0, "school:forbidden", "siphon", "tier2:siphon", "tier3:siphon", "tier4:siphon")) {
            world.player().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ArchmageItems.ARCHMAGE_STAFF.get()));
            spawn(world, EntityType.WOLF, 2, 0);
            cast(world, "siphon");
            // tier IV: mana 30 ×0.55 → 17, staff -40% → 10; cooldown 60 ×0.45 → 27, staff ×0.9 → 24; corruption 5 → 3
            assertEquals(90, magic(world).mana());
            assertEquals(List.of(new SpellCooldownPayload("siphon", 24, 24)), sent(world, SpellCooldownPayload.class));
            assertEquals(3, magic(world).corruption());

            ItemStack wand = new ItemStack(Hollowmancy.FOCUS_WAND.get());
            // Writes the cast count straight into the stack's custom data; the 1001 read back
            // afterwards shows WandMastery counts from this value.
            CustomData.update(DataComponents.CUSTOM_DATA, wand, tag -> tag.putInt("hollowmancy_casts", 1000));
            // The wand replaces the staff in the main hand, so the staff's discounts no longer
            // apply.
            world.player().setItemInHand(InteractionHand.MAIN_HAND, wand);
            cast(world, "spark"); // mastered wand: 10 → 8 (wand) → 7 (-10%); cooldown 20 → 17 (-15%)
            // 90 − 7 = 83; spark has no tier entries, so it starts from its base 10.
            assertEquals(83, magic(world).mana());
            // Siphon's running cooldown does not block spark, and this is the second cooldown
            // payload.
            assertEquals(new SpellCooldownPayload("spark", 17, 17), sent(world, SpellCooldownPayload.class).get(1));
            assertEquals(1001, WandMastery.casts(wand));
        }
    }
}
