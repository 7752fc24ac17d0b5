/*
 * Drives the Listener boss through its fight, checks that it breaks no blocks, and checks the
 * ending its first death starts, along with the empowered Echo variant. Each test opens its own
 * TestWorld in try-with-resources and sets things up with the Arena helpers. It then advances
 * ticks and checks player effects, nearby entities, the player's MagicData, the packets sent to
 * the player and the client screen. The first test puts a damage watcher on the global NeoForge
 * event bus only for the rain phase.
 */
package com.dalravo.hollowmancy.entity;

import static com.dalravo.hollowmancy.entity.Arena.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.archmage.EchoOfTheListener;
import com.dalravo.hollowmancy.client.CreditsScreen;
import com.dalravo.hollowmancy.entity.hollow.HollowShade;
import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicHelper;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import org.junit.jupiter.api.Test;

class ListenerAndEndingTest {

    @Test
    void theListenerPullsThenRainsVoidAndCallsEchoesThenDrainsAndUnmakes() {
        try (TestWorld w = new TestWorld()) {
            ServerLevel hollow = hollow(w);
            ServerPlayer p = tough(w);
            // The stage is set through the mod's command before the Listener is spawned, so the
            // fight starts with the player at stage 6.
            w.command("/hollowmancy stage set 6");
            Listener listener = spawn(ModEntities.LISTENER.get(), hollow, 0.5, 10.5);
            // The Darkness on the player is the sign that the fight has begun; 300 is the wait
            // limit passed to until.
            until(w, 300, () -> p.hasEffect(MobEffects.DARKNESS));

            // Void rain is the Listener's only indirect magic that falls on anything but a player.
            List<LivingEntity> rainedOn = new ArrayList<>();
            // Records every entity hurt by indirect magic whose source entity is this Listener, so
            // the later checks can see who the rain landed on.
            Consumer<LivingIncomingDamageEvent> watch = e -> {
                if (e.getSource().is(DamageTypes.INDIRECT_MAGIC) && e.getSource().getEntity() == listener) {
                    rainedOn.add(e.getEntity());
                }
            };
            NeoForge.EVENT_BUS.addListener(watch);
            try {
                // Wounding to half health moves the fight on; the wait below needs exactly two
                // cultists and two shades within 30 blocks of the player.
                woundTo(listener, 0.5f, p);
                until(w, 500, () -> hollow.getEntitiesOfClass(HollowCultist.class, p.getBoundingBox().inflate(30)).size() == 2
                        && hollow.getEntitiesOfClass(HollowShade.class, p.getBoundingBox().inflate(30)).size() == 2);
                for (int i = 0; i < 200; i++) { // the player holds their ground
                    // Teleporting every tick undoes the Listener's pull, so the player sits at one
                    // spot beside the summoned echoes for 200 ticks while rain falls.
                    p.teleportTo(0.5, 64, 0.5);
                    w.tick(1);
                }
            } finally {
                // Done in finally so that a failed wait does not leave the lambda on the shared
                // bus, where it would keep recording in later tests.
                NeoForge.EVENT_BUS.unregister(watch);
            }
            assertTrue(rainedOn.contains(p));
            assertTrue(rainedOn.stream().noneMatch(e -> e instanceof HollowShade), "its own echoes are spared");

            // Mana is filled after the wound to a quarter of health, so the drop checked below
            // comes from the drain and not from anything spent earlier.
            woundTo(listener, 0.25f, p);
            w.command("/hollowmancy mana fill");
            int mana = MagicHelper.get(p).mana();
            // Corruption reaching 3 marks the drain as having taken hold; mana is then compared
            // with the full value read just before.
            until(w, 300, () -> MagicHelper.get(p).corruption() >= 3);
            assertTrue(MagicHelper.get(p).mana() < mana, "mana drained");
            assertTrue(said(p).containsAll(List.of("I LISTENED TO THEM. NOW I LISTEN TO YOU.",
                    "THE CIRCLE SPOKE. I ANSWERED.", "WITHOUT ME THERE IS ONLY SILENCE.")));
        }
    }

    @Test
    void theListenerBreaksNoBlocks() {
        // The player is moved 300 blocks away before the spawn, so the Listener's only prompt to
        // act is the generic hit below.
        try (TestWorld w = new TestWorld()) {
            tough(w).teleportTo(300.5, 64, 0.5);
            ServerLevel level = w.level();
            Listener listener = spawn(ModEntities.LISTENER.get(), level, 0.5, 0.5);
            BlockPos at = listener.blockPosition();
            // Fills the 3 by 4 by 3 box around the Listener's block position, 36 cells including
            // its own; flag 3 updates neighbours and sends the change to clients.
            for (BlockPos pos : BlockPos.betweenClosed(at.offset(-1, 0, -1), at.offset(1, 3, 1))) {
                level.setBlock(pos, Blocks.STONE.defaultBlockState(), 3);
            }
            listener.hurt(level.damageSources().generic(), 1);
            w.tick(25);
            for (BlockPos pos : BlockPos.betweenClosed(at.offset(-1, 0, -1), at.offset(1, 3, 1))) {
                assertTrue(level.getBlockState(pos).is(Blocks.STONE));
            }
        }
    }

    @Test
    void itsDeathBeginsTheEndingAndTheCreditsFollowOnlyTheFirstTime() {
        try (TestWorld w = new TestWorld()) {
            ServerLevel hollow = hollow(w);
            ServerPlayer p = tough(w);
            w.command("/hollowmancy corruption set 30");
            MagicData before = MagicHelper.get(p);
            kill(spawn(ModEntities.LISTENER.get(), hollow, 0.5, 10.5), p);
            assertEquals("You are an Archmage", subtitle(p));
            assertTrue(done(p, "archmage"));
            MagicData after = MagicHelper.get(p);
            assertEquals(7, after.stage());
            // The first death raises max mana by exactly 100 over the value read before the kill,
            // refills mana to that new maximum and sets the stage to 7.
            assertEquals(before.maxMana() + 100, after.maxMana());
            assertEquals(after.maxMana(), after.mana());
            assertEquals(0, after.corruption());
            // The credits open on exactly the 160th tick after the kill: still absent after 159
            // ticks, present after one more.
            w.tick(159);
            assertFalse(w.mc.screen instanceof CreditsScreen);
            w.tick(1);
            assertTrue(w.mc.screen instanceof CreditsScreen);

            // Closing the credits first means the final check can only pass if the second death
            // opens no new screen.
            w.mc.setScreen(null);
            kill(spawn(ModEntities.LISTENER.get(), hollow, 0.5, 10.5), p);
            assertEquals("The Listener is unmade once more", subtitle(p));
            assertEquals(after.maxMana(), MagicHelper.get(p).maxMana());
            w.tick(200);
            assertFalse(w.mc.screen instanceof CreditsScreen);
        }
    }

    /**
     * Keeps only the subtitle packets sent on the player's connection and returns the text of the
     * last one, because reduce keeps b each time; it returns "" when none was sent.
     */
    private static String subtitle(ServerPlayer p) {
        return p.connection.sent.stream().filter(ClientboundSetSubtitleTextPacket.class::isInstance)
                .map(t -> ((ClientboundSetSubtitleTextPacket) t).text().getString()).reduce((a, b) -> b).orElse("");
    }

    @Test
    void theEchoIsEmpoweredCallsShadesAndLeavesItsHeartAndSeal() {
        try (TestWorld w = new TestWorld()) {
            ServerLevel hollow = hollow(w);
            ServerPlayer p = tough(w);
            // As the Ritual of Echoes calls it.
            Listener echo = ModEntities.LISTENER.get().create(hollow);
            echo.moveTo(0.5, 70, 10.5, 0, 0);
            EchoOfTheListener.empower(echo);
            hollow.addFreshEntity(echo);
            assertEquals(EchoOfTheListener.ARMOR, echo.getAttributeValue(Attributes.ARMOR));
            assertTrue(echo.getMaxHealth() > 900 && echo.getHealth() == echo.getMaxHealth());
            assertTrue(echo.hasEffect(MobEffects.DAMAGE_BOOST) && echo.hasEffect(MobEffects.DAMAGE_RESISTANCE));
            until(w, 400, () -> !hollow.getEntitiesOfClass(HollowShade.class, p.getBoundingBox().inflate(30),
                    s -> s.getTags().contains(EchoOfTheListener.SHADE_TAG)).isEmpty());

            kill(echo, p);
            // After the echo dies, no HollowShade of any kind, tagged or not, may remain within 30
            // blocks of the player.
            assertTrue(hollow.getEntitiesOfClass(HollowShade.class, p.getBoundingBox().inflate(30)).isEmpty());
            assertTrue(drops(hollow, echo).containsAll(List.of("hollowmancy:echo_heart", "hollowmancy:silent_seal")));
            assertTrue(done(p, "echo_silenced"));
            assertEquals(0, MagicHelper.get(p).maxMana() - MagicData.DEFAULT.maxMana(), "an Echo is no ending");
        }
    }
}
