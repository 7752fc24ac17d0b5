/*
 * Checks the HUD against the magic data synced from the server: the mana readout, the spell
 * cooldown and the channel bar.
 */
package com.dalravo.hollowmancy.client;

import static com.dalravo.hollowmancy.client.Client.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.magic.MagicHelper;
import com.dalravo.hollowmancy.network.CastSpellPayload;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

class HudTest {

    @Test
    void theManaBarAndTheSpellsCooldownFollowTheSyncedData() {
        try (TestWorld world = world(2, 90, 0)) {
            assertTrue(frame(world).contains("90 / 100"));
            PacketDistributor.sendToServer(new CastSpellPayload("spark"));
            world.tick(1); // cast on the server; mana and cooldown come back
            // Spark takes 10 of the 90 mana and starts a cooldown drawn in seconds.
            assertTrue(frame(world).containsAll(java.util.List.of("80 / 100", "1.0")));
            world.tick(10);
            // Ten ticks, at 20 ticks a second, take the cooldown from 1.0 down to 0.5.
            assertTrue(frame(world).contains("0.5"));
            MagicHelper.set(world.player(), magic(world).withStage(1));
            world.tick(1);
            assertTrue(frame(world).stream().noneMatch(s -> s.endsWith(" / 100"))); // no mana HUD before the Awakening
        }
    }

    @Test
    void theChannelBarShowsWhileASpellChargesAndGoesWhenItEnds() {
        // Stage 5 with the Elemental school and Stormcall learned, so the cast is allowed.
        try (TestWorld world = world(5, 100, 0, "school:elemental", "stormcall")) {
            PacketDistributor.sendToServer(new CastSpellPayload("stormcall"));
            world.tick(1);
            assertTrue(frame(world).contains("Channeling Stormcall"));
            // After 30 ticks the channel has ended and the bar is gone.
            world.tick(30);
            assertFalse(frame(world).contains("Channeling Stormcall"));
        }
    }
}
