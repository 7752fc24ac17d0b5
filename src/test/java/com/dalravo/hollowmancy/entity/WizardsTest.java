/*
 * Checks each wizard kind's attacks, hexes, defensive phase and death effects, as well as the
 * Hollow Cultist's summons on the surface and in the Hollow. A wizard is spawned a few blocks east
 * of a player made tough by Arena, and the world is ticked until the expected effect, damage,
 * summon or spoken line appears. The health checks against 500, 497 and 496 assume the player
 * starts at 500 health.
 */
package com.dalravo.hollowmancy.entity;

import static com.dalravo.hollowmancy.entity.Arena.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.entity.hollow.HollowShade;
import com.dalravo.hollowmancy.magic.MagicHelper;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class WizardsTest {

    @Test
    void towerWizardCastsAtAPlayerInRangeHexesAndSpeaks() {
        try (TestWorld w = new TestWorld()) {
            ServerPlayer p = tough(w);
            TowerWizard wizard = spawn(ModEntities.TOWER_WIZARD.get(), w.level(), 8.5, 0.5);
            until(w, 300, () -> p.hasEffect(MobEffects.LEVITATION));
            // A drop to 496 or below means at least 4 health was lost, so a damaging spell landed
            // as well as the levitation hex.
            assertTrue(p.getHealth() <= 496, "a firebolt or an arcane beam hit");
            kill(wizard, p);
            List<String> lines = said(p);
            assertTrue(lines.get(0).startsWith("Tower Wizard: "), lines.toString());
            // The first line said is a wizard line, and the last is its death line, spoken by the
            // kill.
            assertEquals("Tower Wizard: ...the tower... remembers...", lines.get(lines.size() - 1));
        }
    }

    @Test
    void fireFrostAndVoidWizardsHexAndHitInTheirOwnWays() {
        try (TestWorld w = new TestWorld()) {
            ServerPlayer p = tough(w);
            // Fire: Weakness while burning; frost: Mining Fatigue (DIG_SLOWDOWN) with freeze
            // ticks. The three duels run one after another on the same player.
            duel(w, ModEntities.FIRE_WIZARD.get(), () -> p.hasEffect(MobEffects.WEAKNESS) && p.isOnFire());
            duel(w, ModEntities.FROST_WIZARD.get(), () -> p.hasEffect(MobEffects.DIG_SLOWDOWN) && p.getTicksFrozen() > 0);
            // The void bolt adds a point of corruption a hit; its hex pulls the player in and leaves nausea.
            duel(w, ModEntities.VOID_WIZARD.get(),
                    () -> p.hasEffect(MobEffects.CONFUSION) && MagicHelper.get(p).corruption() >= 2);
        }
    }

    /**
     * Puts the player back at the origin, spawns the wizard 8 blocks east and waits up to 400
     * ticks for the effect; discarding the wizard afterwards keeps it out of the next duel.
     */
    private static void duel(TestWorld w, EntityType<? extends TowerWizard> type, BooleanSupplier effect) {
        w.player().teleportTo(0.5, 64, 0.5);
        TowerWizard wizard = spawn(type, w.level(), 8.5, 0.5);
        until(w, 400, effect);
        wizard.discard();
    }

    @Test
    void upCloseTheWizardNovasThenWardsOnceAndBlinksAwayWhenWounded() {
        try (TestWorld w = new TestWorld()) {
            ServerPlayer p = tough(w);
            TowerWizard wizard = spawn(ModEntities.TOWER_WIZARD.get(), w.level(), 2.5, 0.5);
            until(w, 200, () -> p.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
            // Amplifier 2 is Slowness III, which marks the slowness as coming from the frost nova.
            assertEquals(2, p.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier(), "the frost nova");

            woundTo(wizard, 0.45f, p);
            // The player stands next to the wizard after the wound, so within one tick the wizard
            // must both ward itself and blink more than 4 blocks away.
            p.teleportTo(wizard.getX() + 1, 64, wizard.getZ());
            Vec3 before = wizard.position();
            w.tick(1);
            assertTrue(wizard.hasEffect(MobEffects.DAMAGE_RESISTANCE) && wizard.hasEffect(MobEffects.REGENERATION));
            assertTrue(wizard.position().distanceTo(before) > 4, "blinked away");

            // Once the first ward runs out, a deeper wound to 0.3 must not bring it back, and the
            // warding line is counted exactly once.
            until(w, 200, () -> !wizard.hasEffect(MobEffects.DAMAGE_RESISTANCE));
            woundTo(wizard, 0.3f, p);
            w.tick(1);
            assertFalse(wizard.hasEffect(MobEffects.DAMAGE_RESISTANCE), "the ward is cast once");
            assertEquals(1, said(p).stream().filter(l -> l.endsWith("You will not have my tower!")).count());
        }
    }

    @Test
    void rogueApprenticeSparksAndItsDeathTeachesOnlyAnAwakenedKiller() {
        try (TestWorld w = new TestWorld()) {
            ServerPlayer p = tough(w);
            RogueApprentice first = spawn(ModEntities.ROGUE_APPRENTICE.get(), w.level(), 8.5, 0.5);
            until(w, 200, () -> p.getHealth() < 500);
            // The first hit takes exactly 3 health, 500 down to 497, which tells the spark beam
            // apart from other damage.
            assertEquals(497, p.getHealth(), 0.01, "the spark beam");
            kill(first, p);
            // At the starting stage the kill gives no knowledge; after the stage is set to 2, the
            // same kill gives 1 and an action-bar message.
            assertEquals(0, MagicHelper.get(p).knowledge());

            w.command("/hollowmancy stage set 2");
            kill(spawn(ModEntities.ROGUE_APPRENTICE.get(), w.level(), 8.5, 0.5), p);
            assertEquals(1, MagicHelper.get(p).knowledge());
            assertEquals("You pocket a scrap of their notes: +1 Knowledge.", p.lastActionBar().getString());
        }
    }

    @Test
    void hollowCultistCallsVexesOnTheSurfaceAndShadesInTheHollowThatFade() {
        try (TestWorld w = new TestWorld()) {
            ServerPlayer p = tough(w);
            HollowCultist cultist = spawn(ModEntities.HOLLOW_CULTIST.get(), w.level(), 8.5, 0.5);
            until(w, 300, () -> !w.level().getEntitiesOfClass(Vex.class, p.getBoundingBox().inflate(30),
                    v -> v.getOwner() == cultist).isEmpty());
            assertTrue(p.getHealth() < 500, "void bolts");
            // The surface cultist is removed before the Hollow part, so its vexes and bolts cannot
            // affect that part.
            cultist.discard();

            ServerLevel hollow = hollow(w);
            spawn(ModEntities.HOLLOW_CULTIST.get(), hollow, 8.5, 0.5);
            Supplier<List<HollowShade>> shades =
                    () -> hollow.getEntitiesOfClass(HollowShade.class, p.getBoundingBox().inflate(30));
            until(w, 300, () -> !shades.get().isEmpty());
            HollowShade shade = shades.get().get(0);
            // A shade, once seen, is still alive 380 ticks later and is gone within the next 40,
            // so its life ends between those bounds.
            w.tick(380);
            assertTrue(shade.isAlive());
            until(w, 40, shade::isRemoved);
        }
    }
}
