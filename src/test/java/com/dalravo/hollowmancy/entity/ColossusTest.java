/*
 * Drives the Amethyst Colossus through its fight against a player made hard to kill by `tough`.
 * The first test follows the boss's phases as its health is worn down with `woundTo`. Each phase
 * is shown by an effect, a sound, a line of chat or lift on the player. It also checks that
 * projectiles are turned aside and that the late-phase shield lets through only part of a hit. The
 * second test checks the kill rewards: a second kill by the same player keeps the advancement and
 * does not add the max-mana bonus again.
 */
package com.dalravo.hollowmancy.entity;

import static com.dalravo.hollowmancy.entity.Arena.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.magic.MagicHelper;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import org.junit.jupiter.api.Test;

class ColossusTest {

    @Test
    void colossusPulsesThenEruptsThenShieldsAsItsHealthFalls() throws Exception {
        try (TestWorld w = new TestWorld()) {
            ServerPlayer p = tough(w);
            AmethystColossus colossus = spawn(ModEntities.AMETHYST_COLOSSUS.get(), w.level(), 6.5, 0.5);
            // One tick lets the boss add the nearby player to its boss bar.
            w.tick(1);
            // The boss bar is a private field, so it is read by reflection.
            java.lang.reflect.Field bar = AmethystColossus.class.getDeclaredField("bossEvent");
            bar.setAccessible(true);
            assertTrue(((ServerBossEvent) bar.get(colossus)).getPlayers().contains(p), "its boss bar shows to the player near");
            until(w, 400, () -> p.hasEffect(MobEffects.MOVEMENT_SLOWDOWN)); // the resonance pulse
            until(w, 100, () -> played(w.level(), SoundEvents.AMETHYST_CLUSTER_PLACE)); // the crystal lance
            // hurt returns false when it deals no damage, so a thrown-projectile hit of 40 must be
            // refused.
            assertFalse(colossus.hurt(w.level().damageSources().thrown(p, p), 40), "crystal skin turns projectiles");

            // At 55% health or below, the colossus speaks its phase-two line within the next tick.
            woundTo(colossus, 0.55f, p);
            w.tick(1);
            assertTrue(said(p).contains("The Amethyst Colossus: The ground remembers the song."));
            // Phase two: the floor erupts under the player and throws them up.
            until(w, 200, () -> p.getDeltaMovement().y > 0.5);

            // At 25% health or below, the colossus hardens; both of its lines must be in chat by
            // the time the wait ends.
            woundTo(colossus, 0.25f, p);
            until(w, 400, () -> said(p).contains("The Amethyst Colossus: The song hardens."));
            assertTrue(said(p).contains("The Amethyst Colossus: ...LOUDER."));
            w.tick(11);
            float before = colossus.getHealth();
            colossus.hurt(p.damageSources().playerAttack(p), 40);
            float taken = before - colossus.getHealth();
            // A 40-point hit must get through as more than 0 and less than 10, so a quarter or
            // less of it lands.
            assertTrue(taken > 0 && taken < 10, "the shield takes three quarters, took " + taken);
        }
    }

    @Test
    void itsDeathAwardsTheAdvancementAndMaxManaOnlyTheFirstTime() {
        try (TestWorld w = new TestWorld()) {
            ServerPlayer p = tough(w);
            // Max mana is read before the kill so the reward can be measured as a difference.
            int maxMana = MagicHelper.get(p).maxMana();
            AmethystColossus first = spawn(ModEntities.AMETHYST_COLOSSUS.get(), w.level(), 6.5, 0.5);
            kill(first, p);
            assertTrue(done(p, "colossus"));
            assertEquals(maxMana + AmethystColossus.MAX_MANA_REWARD, MagicHelper.get(p).maxMana());
            assertTrue(drops(w.level(), first).contains("hollowmancy:colossus_heart"));

            kill(spawn(ModEntities.AMETHYST_COLOSSUS.get(), w.level(), 6.5, 0.5), p);
            // The second colossus dies to the same player, and max mana stays one reward above the
            // start.
            assertEquals(maxMana + AmethystColossus.MAX_MANA_REWARD, MagicHelper.get(p).maxMana());
        }
    }
}
