/*
 * Tests each registered spell end to end, each through its own world built by the private world
 * helper. That helper learns every school and spell at stage 6, plus any tier ids given. A test
 * places creatures with the Casts helpers, aims, casts by spell id, sometimes advances ticks, then
 * checks health, effects, position, mana, corruption or action-bar text. Most health figures are a
 * vanilla maximum less the spell's effect: iron golems start at 100, guardians at 30 and players
 * at 20.
 */
package com.dalravo.hollowmancy.spell;

import static com.dalravo.hollowmancy.spell.Casts.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.TestWorld;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Guardian;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SaplingBlock;
import org.junit.jupiter.api.Test;

/** Each registered spell, cast through the payload, does what its class says (Mend: see CastingTest). */
class SpellEffectsTest {
    /** Stage 6, every school open and every spell learned, at tier I unless given. */
    private static TestWorld world(String... tiers) {
        // Copied into an ArrayList because List.of is immutable and the unlock and spell ids are
        // appended after it; the tier ids given stay first in the list.
        List<String> learned = new ArrayList<>(List.of(tiers));
        for (MagicSchool school : MagicSchool.values()) learned.add(school.unlockId());
        for (Spell spell : Spells.all()) learned.add(spell.getId());
        return Casts.world(6, 100, 0, learned.toArray(String[]::new));
    }

    @Test
    void sparkStrikesTheCreatureInItsPathAndAtTierThreeArcsToTwoMore() {
        try (TestWorld world = world("tier2:spark", "tier3:spark")) {
            IronGolem first = spawn(world, EntityType.IRON_GOLEM, 0, 5);
            IronGolem second = spawn(world, EntityType.IRON_GOLEM, 4, 8);
            IronGolem third = spawn(world, EntityType.IRON_GOLEM, 8, 11);
            aim(world.player(), first);
            cast(world, "spark");
            // Each golem drops from 100 to 94, so the first strike and both arcs deal 6 apiece.
            assertEquals(94, first.getHealth());
            assertEquals(94, second.getHealth());
            assertEquals(94, third.getHealth());
        }
    }

    @Test
    void blinkStepsEightBlocksAlongTheGaze() {
        try (TestWorld world = world()) {
            cast(world, "blink");
            // The tolerance only absorbs floating-point error, so the landing point must be
            // exactly 7.9 along z.
            assertEquals(7.9, world.player().getZ(), 1e-6);
        }
    }

    @Test
    void fireboltHurlsFireballsAndThreeAtTierTwo() {
        try (TestWorld world = world("tier2:firebolt")) {
            cast(world, "firebolt");
            // No tick runs between the cast and the count, so the fireballs are still inside the
            // player's box inflated by 4; the owner filter leaves out any fireball this player did
            // not throw.
            assertEquals(3, world.level().getEntitiesOfClass(SmallFireball.class, world.player().getBoundingBox().inflate(4), f -> f.getOwner() == world.player()).size());
        }
    }

    @Test
    void frostNovaHurtsSlowsAndChillsWhatIsNear() {
        try (TestWorld world = world()) {
            Guardian near = guardian(world, 3, 0);
            Guardian far = guardian(world, 8, 0);
            cast(world, "frost_nova");
            // The guardian 3 blocks away takes 4 of its 30, Slowness amplifier 2 (Slowness III)
            // and the chill with frozen ticks, while the one 8 blocks away keeps full health,
            // which bounds the nova's reach between those distances.
            assertEquals(26, near.getHealth());
            assertEquals(2, near.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
            assertTrue(Combos.isChilled(near) && near.getTicksFrozen() > 0);
            assertEquals(30, far.getHealth());
        }
    }

    @Test
    void stormcallChargesThenCallsLightningOnWhatYouLookAt() {
        try (TestWorld world = world()) {
            IronGolem golem = spawn(world, EntityType.IRON_GOLEM, 0, 10);
            aim(world.player(), golem);
            cast(world, "stormcall");
            // Thirty ticks cover the charge and the strike; the golem's 100 falls to 95 and it is
            // left burning.
            world.tick(30);
            assertEquals(95, golem.getHealth());
            assertTrue(golem.isOnFire());
        }
    }

    @Test
    void soarGrantsFlightAndCastingAgainLandsForFree() {
        try (TestWorld world = world()) {
            cast(world, "soar");
            assertTrue(world.player().getAbilities().mayfly);
            world.tick(40);
            // Mana is read after 40 ticks of flight and compared right after the second cast, so
            // any mana that cast cost would show.
            int mana = magic(world).mana();
            cast(world, "soar");
            assertFalse(world.player().getAbilities().mayfly);
            assertEquals(mana, magic(world).mana());
            assertEquals("You fold your wings.", world.player().lastActionBar().getString());
        }
    }

    @Test
    void aegisGrantsResistanceAndAbsorptionForFifteenSeconds() {
        try (TestWorld world = world()) {
            cast(world, "aegis");
            // Amplifier 1 is level II of both effects; 300 ticks is fifteen seconds at 20 ticks a
            // second, and the delta of 1 lets the duration be one tick off.
            assertEquals(1, world.player().getEffect(MobEffects.DAMAGE_RESISTANCE).getAmplifier());
            assertEquals(1, world.player().getEffect(MobEffects.ABSORPTION).getAmplifier());
            assertEquals(300, world.player().getEffect(MobEffects.ABSORPTION).getDuration(), 1);
        }
    }

    @Test
    void repelHurlsCreaturesAway() {
        try (TestWorld world = world()) {
            Guardian pushed = guardian(world, 0, 3);
            cast(world, "repel");
            // Three ticks let the knockback move the guardian from z 3 past 4.5.
            world.tick(3);
            assertTrue(pushed.getZ() > 4.5);
        }
    }

    @Test
    void sanctuaryRegeneratesAndFireproofsPlayersAndWeakensEnemies() {
        try (TestWorld world = world()) {
            Guardian enemy = guardian(world, 5, 0);
            cast(world, "sanctuary");
            world.tick(30);
            // Amplifier 1 is Regeneration II on the player and Weakness II on the guardian 5
            // blocks off, read after 30 ticks.
            assertEquals(1, world.player().getEffect(MobEffects.REGENERATION).getAmplifier());
            assertTrue(world.player().hasEffect(MobEffects.FIRE_RESISTANCE));
            assertEquals(1, enemy.getEffect(MobEffects.WEAKNESS).getAmplifier());
        }
    }

    @Test
    void reflectTurnsHalfOfASpellBackOnItsCaster() {
        try (TestWorld world = world()) {
            Guardian caster = guardian(world, 3, 0);
            cast(world, "reflect");
            world.player().hurt(world.player().damageSources().indirectMagic(caster, caster), 8);
            // The 8 damage is split evenly: the player falls from 20 to 16 and the guardian, named
            // as the magic's source, from 30 to 26.
            assertEquals(16, world.player().getHealth());
            assertEquals(26, caster.getHealth());
        }
    }

    @Test
    void aShareTurnedBackOnAReflectingCasterIsNotTurnedBackAgain() {
        try (TestWorld world = world()) {
            ServerPlayer rival = new ServerPlayer(world.server, world.level(), UUID.randomUUID(), "Rival");
            world.server.getPlayerList().placeNewPlayer(rival);
            Reflection.start(rival, 100, 3);
            cast(world, "reflect");
            world.player().hurt(world.player().damageSources().indirectMagic(rival, rival), 8);
            // Both end at 16: the player keeps half of 8 and the rival, though reflecting too,
            // takes the whole returned 4 rather than sending half of it back.
            assertEquals(16, world.player().getHealth());
            assertEquals(16, rival.getHealth());
        }
    }

    @Test
    void revealMakesCreaturesNearbyGlow() {
        try (TestWorld world = world()) {
            Guardian hidden = guardian(world, 10, 0);
            cast(world, "reveal");
            assertTrue(hidden.hasEffect(MobEffects.GLOWING));
        }
    }

    @Test
    void dowsingTellsTheWayToTheNearestOre() {
        try (TestWorld world = world()) {
            world.level().setBlock(new BlockPos(0, 61, 5), Hollowmancy.GLIMMERSTONE_ORE.get().defaultBlockState(), 3);
            cast(world, "dowsing");
            // The ore lies 3 blocks under y 64 and 5 blocks toward +z, which the game calls south;
            // endsWith leaves the start of the message unchecked.
            assertTrue(world.player().lastActionBar().getString().endsWith(" - 6 blocks (3 below, south)"));
        }
    }

    @Test
    void recallChargesThenTakesYouToTheWorldSpawn() {
        try (TestWorld world = world()) {
            world.player().teleportTo(40.5, 64, 40.5);
            cast(world, "recall");
            world.tick(60);
            // A squared distance under 9 means within 3 blocks of the world-spawn point after 60
            // ticks; the message prints the actual position on failure.
            assertTrue(world.player().distanceToSqr(0.5, 64, 0.5) < 9, "at " + world.player().position());
        }
    }

    @Test
    void leySightReadsTheCurrentOnlyInTheOverworld() {
        try (TestWorld world = world()) {
            world.player().teleportTo(world.server.getLevel(VeilStepSpell.HOLLOW), 0.5, 64, 0.5, 0, 0);
            cast(world, "ley_sight");
            assertEquals("No ley lines run through this world.", world.player().lastActionBar().getString());
            world.player().teleportTo(world.server.overworld(), 0.5, 64, 0.5, 0, 0);
            cast(world, "ley_sight");
            // The current depends on where the player stands, so the pattern accepts either a
            // percentage or the no-current text, each followed by a period, a space and more text.
            assertTrue(world.player().lastActionBar().getString().matches("(Ley current here: \\d+%|No current beneath you)\\. .*"));
        }
    }

    @Test
    void huntersMarkMakesItsTargetGlowAndTakeThirtyPercentMore() {
        try (TestWorld world = world()) {
            Guardian prey = guardian(world, 0, 6);
            aim(world.player(), prey);
            cast(world, "hunters_mark");
            assertTrue(prey.hasEffect(MobEffects.GLOWING));
            prey.hurt(world.level().damageSources().magic(), 10);
            // The guardian's 30 falls to 17, so 10 magic damage became 13, the 30 percent the mark
            // adds.
            assertEquals(17, prey.getHealth());
        }
    }

    @Test
    void verdantGrowthGrowsPlants() {
        try (TestWorld world = world()) {
            BlockPos pos = new BlockPos(2, 64, 1);
            world.level().setBlock(pos, Blocks.OAK_SAPLING.defaultBlockState(), 3);
            cast(world, "verdant_growth");
            // Stage 1 is the sapling's last stage before it becomes a tree, so one growth step
            // from stage 0 is what is checked.
            assertEquals(1, world.level().getBlockState(pos).getValue(SaplingBlock.STAGE));
        }
    }

    @Test
    void wellspringHealsHurtFriendsAndTheCasterHalfAsMuch() {
        try (TestWorld world = world()) {
            IronGolem golem = spawn(world, EntityType.IRON_GOLEM, 4, 0);
            golem.setHealth(50);
            world.player().setHealth(10);
            cast(world, "wellspring");
            assertEquals(57, golem.getHealth()); // 6, and the first tick of Regeneration I
            // The player rises from 10 to 13, half of the golem's 6.
            assertEquals(13, world.player().getHealth());
        }
    }

    @Test
    void callOfTheWildSummonsTwoTameWolvesThatHuntAndFadeAfterThirtySeconds() {
        try (TestWorld world = world()) {
            Guardian enemy = guardian(world, 10, 0);
            cast(world, "call_of_the_wild");
            // Twenty ticks let the wolves appear and take the guardian as their target.
            world.tick(20);
            var wolves = world.level().getEntitiesOfClass(Wolf.class, world.player().getBoundingBox().inflate(4));
            assertEquals(2, wolves.size());
            assertTrue(wolves.stream().allMatch(w -> w.isOwnedBy(world.player()) && w.getTarget() == enemy));
            enemy.discard();
            world.tick(600);
            // 600 ticks are the thirty seconds, and isRemoved is asked of the same wolf objects
            // found at tick 20.
            assertTrue(wolves.stream().allMatch(Wolf::isRemoved));
        }
    }

    @Test
    void brambleSnareTearsAndRootsTheCreatureYouLookAt() {
        try (TestWorld world = world()) {
            Guardian prey = guardian(world, 0, 6);
            aim(world.player(), prey);
            cast(world, "bramble_snare");
            assertEquals(26, prey.getHealth());
            // The guardian's 30 drops to 26, and Slowness amplifier 6 is Slowness VII.
            assertEquals(6, prey.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
        }
    }

    @Test
    void voidLanceChargesThenPiercesForTwelveAndCorrupts() {
        try (TestWorld world = world()) {
            IronGolem golem = spawn(world, EntityType.IRON_GOLEM, 0, 12);
            aim(world.player(), golem);
            cast(world, "void_lance");
            world.tick(20);
            // After 20 ticks the golem's 100 drops to 88, the twelve of the test name, and
            // corruption reads 6.
            assertEquals(88, golem.getHealth());
            assertEquals(6, magic(world).corruption());
        }
    }

    @Test
    void siphonDrainsEveryCreatureNearbyIntoTheCaster() {
        try (TestWorld world = world()) {
            Guardian one = guardian(world, 3, 0);
            Guardian two = guardian(world, -3, 0);
            world.player().setHealth(10);
            cast(world, "siphon");
            assertEquals(27, one.getHealth());
            assertEquals(27, two.getHealth());
            // Each guardian loses 3 of its 30, yet the player gains only 3 in all, from 10 to 13,
            // and corruption reads 5.
            assertEquals(13, world.player().getHealth());
            assertEquals(5, magic(world).corruption());
        }
    }

    @Test
    void veilStepChargesThenStepsIntoTheHollowAndBack() {
        try (TestWorld world = world()) {
            cast(world, "veil_step");
            world.tick(40);
            assertEquals(VeilStepSpell.HOLLOW, world.player().level().dimension());
            world.tick(200);
            // Refills the mana the first cast spent, before the return cast.
            world.command("/hollowmancy mana fill");
            cast(world, "veil_step");
            world.tick(40);
            assertEquals(Level.OVERWORLD, world.player().level().dimension());
        }
    }

    @Test
    void tierFourKeepsTierThreesGains() {
        try (TestWorld world = world("tier4:aegis", "tier4:sanctuary", "tier4:siphon", "tier4:recall")) {
            ServerPlayer player = world.player();
            Guardian drained = guardian(world, 3, 0);
            cast(world, "aegis");
            // Absorption amplifier 2 is a level above the tier-I result of 1; the siphon's 4 from
            // 30 and Regeneration amplifier 2 likewise top the tier-I figures of 3 and 1.
            assertEquals(2, player.getEffect(MobEffects.ABSORPTION).getAmplifier());
            cast(world, "siphon");
            assertEquals(26, drained.getHealth());
            cast(world, "sanctuary");
            world.tick(30);
            assertEquals(2, player.getEffect(MobEffects.REGENERATION).getAmplifier());
            // Aegis left Resistance and Sanctuary left Regeneration on the player; removing both
            // means they can only come back from the recall below.
            player.removeEffect(MobEffects.DAMAGE_RESISTANCE);
            player.removeEffect(MobEffects.REGENERATION);
            world.command("/hollowmancy mana fill");
            cast(world, "recall");
            world.tick(60);
            assertTrue(player.hasEffect(MobEffects.DAMAGE_RESISTANCE) && player.hasEffect(MobEffects.REGENERATION));
        }
    }
}
