/*
 * Checks channelled spells. A cast starts a charge and tells the client its length with a channel
 * payload. Mana and cooldown are taken only when the charge completes. Moving, casting again or,
 * for some spells, being hit ends the charge with nothing paid. Each test starts a stage 5 player
 * with 100 mana who knows stormcall and recall.
 */
package com.dalravo.hollowmancy.spell;

import static com.dalravo.hollowmancy.spell.Casts.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.client.ClientSpellState;
import com.dalravo.hollowmancy.network.ChannelPayload;
import com.dalravo.hollowmancy.network.SpellCooldownPayload;
import java.util.List;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class ChannelingTest {

    /**
     * Extra entries, such as tiers, are added on top of the shared set.
     */
    private static TestWorld world(String... more) {
        List<String> learned = new java.util.ArrayList<>(List.of("school:elemental", "stormcall", "school:divination", "recall"));
        learned.addAll(List.of(more));
        return Casts.world(5, 100, 0, learned.toArray(String[]::new));
    }

    @Test
    void aChannelledSpellChargesOverItsTicksThenGoesOff() {
        try (TestWorld world = world()) {
            cast(world, "stormcall");
            // The payload names the spell and the charge length in ticks.
            assertEquals(List.of(new ChannelPayload("stormcall", 30)), sent(world, ChannelPayload.class));
            assertTrue(ClientSpellState.isChanneling());
            // With the tick that handled the cast this makes 29 of the 30, so nothing has been
            // paid yet.
            world.tick(28);
            assertEquals(100, magic(world).mana());
            assertEquals(List.of(), sent(world, SpellCooldownPayload.class));
            // The thirtieth tick completes the charge. The ended payload is the second channel
            // payload, and only now are 60 mana and the 300-tick cooldown taken.
            world.tick(1);
            assertEquals(ChannelPayload.ENDED, sent(world, ChannelPayload.class).get(1));
            assertFalse(ClientSpellState.isChanneling());
            assertEquals(List.of(new SpellCooldownPayload("stormcall", 300, 300)), sent(world, SpellCooldownPayload.class));
            assertEquals(40, magic(world).mana());
        }
    }

    @Test
    void tiersAndArcanistBootsShortenTheCharge() {
        try (TestWorld world = world("tier2:stormcall")) {
            world.player().setItemSlot(EquipmentSlot.FEET, new ItemStack(Hollowmancy.ARCANIST_BOOTS.get()));
            cast(world, "stormcall"); // 30 ×0.85 → 26, ×0.75 → 20
            assertEquals(List.of(new ChannelPayload("stormcall", 20)), sent(world, ChannelPayload.class));
        }
    }

    @Test
    void movingAwayOrCastingAgainCallsTheChannelOff() {
        try (TestWorld world = world()) {
            cast(world, "stormcall");
            // Two blocks from where the cast began.
            world.player().teleportTo(2.5, 64, 0.5);
            world.tick(1);
            assertEquals("You moved, and the spell slips away.", world.player().lastActionBar().getString());
            // Waits well past the 30-tick charge before the next casts.
            world.tick(40);
            cast(world, "stormcall");
            // A second cast while channelling calls the first off instead of starting anew.
            cast(world, "stormcall");
            assertEquals("You let the spell go.", world.player().lastActionBar().getString());
            world.tick(40);
            assertEquals(4, sent(world, ChannelPayload.class).size()); // two starts, two ends
            assertFalse(ClientSpellState.isChanneling());
            // Neither broken channel charged mana or started a cooldown.
            assertEquals(List.of(), sent(world, SpellCooldownPayload.class));
            assertEquals(100, magic(world).mana());
        }
    }

    @Test
    void aBlowBreaksOnlyTheSpellsThatSaySo() {
        try (TestWorld world = world()) {
            cast(world, "recall");
            // Recall is one of the spells a hit breaks.
            world.player().hurt(world.player().damageSources().generic(), 1);
            assertEquals("The blow breaks your concentration.", world.player().lastActionBar().getString());
            cast(world, "stormcall");
            world.tick(15);
            world.player().hurt(world.player().damageSources().generic(), 1);
            // The cast tick plus 15 + 15 makes 31 ticks, past the 30-tick charge. The cooldown
            // therefore shows that stormcall went off despite the blow.
            world.tick(15);
            assertEquals(List.of(new SpellCooldownPayload("stormcall", 300, 300)), sent(world, SpellCooldownPayload.class));
        }
    }
}
