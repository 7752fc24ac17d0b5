/*
 * Checks the legendary forms of signature spells. Each form is called only when the spell is at
 * tier IV and the player is at stage 7, and each changes what the cast does. The helper world
 * learns every school and tier IV of firebolt, aegis, reveal, wellspring and void lance. Spark's
 * tier is passed in, so the stage and tier conditions can be tested apart.
 */
package com.dalravo.hollowmancy.spell;

import static com.dalravo.hollowmancy.spell.Casts.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dalravo.hollowmancy.TestWorld;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Guardian;
import net.minecraft.world.entity.projectile.SmallFireball;
import org.junit.jupiter.api.Test;

class LegendarySpellsTest {

    private static TestWorld world(int stage, String sparkTier) {
        return Casts.world(stage, 100, 0, sparkTier, "school:elemental", "firebolt", "tier4:firebolt",
                "school:warding", "aegis", "tier4:aegis", "school:divination", "reveal", "tier4:reveal",
                "school:nature", "wellspring", "tier4:wellspring", "school:forbidden", "void_lance", "tier4:void_lance");
    }

    /** Spark at a guardian 4 blocks south; reports whether a second guardian out of its arc, 9 blocks west, was hurt. */
    private static boolean stormCrown(TestWorld world) {
        // Both guardians target the player, so they stay put.
        Guardian struck = guardian(world, 0, 4);
        Guardian aside = guardian(world, -9, -1);
        aim(world.player(), struck);
        cast(world, "spark");
        // 24 is 6 below a guardian's 30; the guardian off to the side is hurt only when the
        // crown's strike reaches out of the arc.
        return aside.getHealth() == 24;
    }

    @Test
    void onlyTierFourAtStageSevenCallsALegendaryForm() {
        try (TestWorld world = world(6, "tier4:spark")) {
            // Stage 6 with tier IV calls no crown.
            assertFalse(stormCrown(world));
        }
        try (TestWorld world = world(7, "tier3:spark")) {
            // Tier III at stage 7 calls none either.
            assertFalse(stormCrown(world));
        }
    }

    @Test
    void eachSignatureSpellHasItsLegendaryForm() {
        try (TestWorld world = world(7, "tier4:spark")) {
            assertTrue(stormCrown(world));
            // The legendary cast announces itself on the action bar.
            assertEquals("Legendary: Storm Crown!", world.player().lastActionBar().getString());

            cast(world, "firebolt"); // five bolts and the Phoenix Volley's six
            // Counted within 6 blocks of the player right after the cast.
            assertEquals(11, world.level().getEntitiesOfClass(SmallFireball.class, world.player().getBoundingBox().inflate(6)).size());

            Wolf ally = spawn(world, EntityType.WOLF, 3, 0);
            cast(world, "aegis"); // Bastion
            // Bastion gives the wolf 3 blocks east absorption at amplifier 1 plus resistance.
            assertEquals(1, ally.getEffect(MobEffects.ABSORPTION).getAmplifier());
            assertTrue(ally.hasEffect(MobEffects.DAMAGE_RESISTANCE));

            Guardian far = guardian(world, 40, 0);
            cast(world, "reveal"); // All-Seeing marks enemies within 48
            assertTrue(HuntersMarkSpell.isMarked(far));

            // Poison gives Font of Life something to cleanse.
            ally.addEffect(new MobEffectInstance(MobEffects.POISON, 200));
            world.player().setHealth(10);
            cast(world, "wellspring"); // Font of Life
            assertEquals(1, ally.getEffect(MobEffects.REGENERATION).getAmplifier());
            assertFalse(ally.hasEffect(MobEffects.POISON));

            // Refilled because the earlier casts drew on the 100 mana.
            world.command("/hollowmancy mana fill");
            Guardian pierced = guardian(world, 0, 8);
            aim(world.player(), pierced);
            cast(world, "void_lance");
            world.tick(11);
            // After 11 ticks the lance's hit has taken 18 of the guardian's 30.
            assertEquals(30 - 18, pierced.getHealth());
            world.tick(60); // then the Singularity there pulls it in and tears at it
            assertTrue(pierced.getHealth() < 30 - 18);
            // The advancement is done once these six legendary forms have been cast.
            assertTrue(world.player().getAdvancements().getOrStartProgress(world.server.getAdvancements()
                    .get(ResourceLocation.fromNamespaceAndPath("hollowmancy", "legendary_all"))).isDone());
        }
    }
}
