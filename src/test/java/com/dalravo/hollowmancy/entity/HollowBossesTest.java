/*
 * Follows each of three bosses through its fight against a player made hard to kill by `tough`.
 * Each boss's health is stepped down past its thresholds with `woundTo`. After each step, `until`
 * waits for the sign of the new phase: corruption, summoned mobs, an effect or lost health. The
 * test then kills the boss and checks its drops and chat lines.
 */
package com.dalravo.hollowmancy.entity;

import static com.dalravo.hollowmancy.entity.Arena.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.entity.castle.RevenantGuard;
import com.dalravo.hollowmancy.entity.hollow.HollowShade;
import com.dalravo.hollowmancy.entity.hollow.MirrorLurker;
import com.dalravo.hollowmancy.magic.MagicHelper;
import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class HollowBossesTest {

    @Test
    void sovereignLancesCorruptThenShadesRiseThenHePullsEveryoneIn() {
        try (TestWorld w = new TestWorld()) {
            // The Hollow comes first because `tough` teleports within the player's current level,
            // which puts the player at its standard spot inside the Hollow.
            ServerLevel hollow = hollow(w);
            ServerPlayer p = tough(w);
            HollowSovereign sovereign = spawn(ModEntities.HOLLOW_SOVEREIGN.get(), hollow, 10.5, 0.5);
            // The wait ends only when corruption is exactly 2.
            until(w, 300, () -> MagicHelper.get(p).corruption() == 2);
            woundTo(sovereign, 0.5f, p);
            // Two shades must stand within 30 blocks of the player once the sovereign is at half
            // health.
            until(w, 300, () -> hollow.getEntitiesOfClass(HollowShade.class, p.getBoundingBox().inflate(30)).size() == 2);
            woundTo(sovereign, 0.25f, p);
            until(w, 300, () -> p.hasEffect(MobEffects.DARKNESS));
            kill(sovereign, p);
            assertTrue(drops(hollow, sovereign).containsAll(List.of("hollowmancy:sovereign_crown", "hollowmancy:sovereign_sigil")));
            assertTrue(said(p).contains("The Hollow Sovereign: The Hollow is mine. It was always mine."));
        }
    }

    @Test
    void castellanBashesAndBelowHalfCallsBowGuards() {
        try (TestWorld w = new TestWorld()) {
            ServerPlayer p = tough(w);
            Castellan castellan = spawn(ModEntities.CASTELLAN.get(), w.level(), 2.5, 0.5);
            until(w, 200, () -> p.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
            woundTo(castellan, 0.45f, p);
            // Below 45% health, exactly two guards appear within 20 blocks, and each must hold a
            // bow.
            until(w, 100, () -> w.level().getEntitiesOfClass(RevenantGuard.class, p.getBoundingBox().inflate(20)).size() == 2);
            for (RevenantGuard guard : w.level().getEntitiesOfClass(RevenantGuard.class, p.getBoundingBox().inflate(20))) {
                assertTrue(guard.getMainHandItem().is(Items.BOW));
            }
            assertTrue(said(p).contains("The Castellan: To me, the watch!"));
            kill(castellan, p);
            // List equality means the key is the castellan's only drop nearby.
            assertEquals(List.of("hollowmancy:treasury_key"), drops(w.level(), castellan));
        }
    }

    @Test
    void leviathanChargesAGuardiansBeamAndBelowHalfCallsLurkers() {
        try (TestWorld w = new TestWorld()) {
            ServerPlayer p = tough(w);
            Leviathan leviathan = spawn(ModEntities.LEVIATHAN.get(), w.level(), 8.5, 0.5);
            // The wait ends when the leviathan has locked onto a target, which must be the player.
            until(w, 100, leviathan::hasActiveAttackTarget);
            assertEquals(p, leviathan.getActiveAttackTarget());
            // Over the 78 ticks while the beam charges, the player takes no damage.
            w.tick(78);
            assertEquals(500, p.getHealth());
            until(w, 3, () -> p.getHealth() < 500);
            // The beam costs 10 health in all; the message says this is one point of magic damage
            // plus the leviathan's attack damage.
            assertEquals(490, p.getHealth(), 0.01, "one magic, then its attack damage");

            woundTo(leviathan, 0.45f, p);
            until(w, 100, () -> w.level().getEntitiesOfClass(MirrorLurker.class, p.getBoundingBox().inflate(20)).size() == 2);
            kill(leviathan, p);
            assertEquals(List.of("hollowmancy:tome_of_reflection"), drops(w.level(), leviathan));
        }
    }
}
