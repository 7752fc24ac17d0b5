/*
 * Tests each familiar kind by summoning it at a chosen bond in a fresh TestWorld, ticking the
 * world, and checking what it does: effects on the owner and on monsters, action-bar warnings,
 * fetched items, light blocks, combat and riding speed. Fam.summon and Fam.shardling set up each
 * scene. The lights helper finds the light blocks a familiar places. The fallIsSlowed helper drops
 * the player to see whether slow falling arrives. The bond pairs 9/10 and 59/60 bracket the
 * thresholds where the owl gains its level-two and level-four powers. Only the moth test touches a
 * config value beyond its own world, and it restores that value in a finally block.
 */
package com.dalravo.hollowmancy.familiar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalravo.hollowmancy.HollowmancyExtraConfig;
import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicHelper;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class FamiliarKindsTest {

    /** Where the level holds light blocks. */
    private static List<BlockPos> lights(ServerLevel level) {
        // Filters the level's storedBlocks map to entries whose state is a light block and returns
        // their positions. The tests only compare the result as empty, by size, or against a
        // single position, so map order never matters.
        return level.storedBlocks().entrySet().stream().filter(e -> e.getValue().is(Blocks.LIGHT)).map(Map.Entry::getKey).toList();
    }

    /** Lifts the player 30 blocks and lets them drop until the familiar slows the fall (or 40 ticks pass). */
    private static boolean fallIsSlowed(TestWorld world) {
        // Starts the drop at y 94, 30 blocks above the y 64 used for ground-level blocks in these
        // tests. A second call teleports again and restarts the fall.
        world.player().teleportTo(0.5, 94, 0.5);
        // Stops as soon as slow falling appears, so the wait is at most 40 ticks and no longer
        // than needed. If the effect never comes, the result is false.
        for (int i = 0; i < 40 && !world.player().hasEffect(MobEffects.SLOW_FALLING); i++) world.tick(1);
        return world.player().hasEffect(MobEffects.SLOW_FALLING);
    }

    @Test
    void theOwlGivesNightVisionAndFromLevelTwoMakesMonstersGlow() {
        try (TestWorld world = new TestWorld()) {
            // Bond 9 gives night vision but no glowing. The later summon at bond 10 is the first
            // to light up monsters, so the owl's level two starts at bond 10.
            Fam.summon(world, FamiliarType.OWL, 9);
            // The shardling stands 10 blocks east of the origin, close enough for the owl to make
            // it glow once the bond allows.
            Mob shardling = Fam.shardling(world.level(), 10.5, 0.5, true);
            // The same 41-tick wait follows each summon, so both glowing checks see the same
            // amount of time.
            world.tick(41);
            assertTrue(world.player().hasEffect(MobEffects.NIGHT_VISION));
            assertFalse(shardling.hasEffect(MobEffects.GLOWING));
            Fam.summon(world, FamiliarType.OWL, 10);
            world.tick(41);
            assertTrue(shardling.hasEffect(MobEffects.GLOWING));
        }
    }

    @Test
    void theOwlHootsOnceANewThreatNearsAndNamesWhereItIs() {
        try (TestWorld world = new TestWorld()) {
            ServerPlayer player = world.player();
            player.getAbilities().instabuild = true; // creative: nothing hunts them
            Fam.summon(world, FamiliarType.OWL, 0);
            Fam.shardling(world.level(), 11.5, 0.5, true); // within 12 blocks, but neither within 8 nor hunting
            world.tick(20);
            // After 20 ticks the action bar is still an empty list: the first shardling, outside 8
            // blocks and not hunting, draws no hoot.
            assertEquals(List.of(), player.actionBar);
            // This shardling stands 6 blocks along +z, which is south in Minecraft coordinates.
            // That is why the message reads "to the south, 6 blocks away".
            Fam.shardling(world.level(), 0.5, 6.5, true);
            world.tick(10);
            assertEquals(List.of("Hoo! Shardling to the south, 6 blocks away."), TestWorld.texts(player.actionBar));
            // Exactly one notify sound goes with the one hoot.
            assertEquals(1, player.notifySounds.size());
            // 200 more ticks are 10 seconds, inside the 20-second window. The action bar keeps its
            // single entry because the same threat is not named twice.
            world.tick(200);
            assertEquals(1, player.actionBar.size(), "the same threat is named once in 20 seconds");
        }
    }

    @Test
    void theOwlCatchesFallsFromLevelFour() {
        try (TestWorld world = new TestWorld()) {
            // Bond 59 is one short of level four, so the first drop is not caught. Bond 60 is the
            // first bond that slows the fall.
            Fam.summon(world, FamiliarType.OWL, 59);
            assertFalse(fallIsSlowed(world));
            Fam.summon(world, FamiliarType.OWL, 60);
            assertTrue(fallIsSlowed(world));
        }
    }

    @Test
    void theWispFeedsManaFromStageTwoWashesCorruptionAndCarriesALight() {
        try (TestWorld world = new TestWorld()) {
            ServerPlayer player = world.player();
            // Starts at stage 1 with 10 mana and 5 corruption, the values the later mana and
            // corruption assertions read back.
            MagicHelper.set(player, new MagicData(1, 10, 100, 0, List.of(), 5));
            FamiliarEntity wisp = Fam.summon(world, FamiliarType.WISP, 60);
            world.tick(41);
            // At stage 1 the wisp leaves mana at exactly 10, so its mana feeding needs stage two.
            assertEquals(10, MagicHelper.get(player).mana());
            // No light blocks exist before day time is changed, since the wisp places none by day.
            assertEquals(List.of(), lights(world.level()), "no light by day");

            // Raising the stage to 2 and setting the time to 18000, which is night, turns on the
            // mana feed and the carried light together.
            MagicHelper.set(player, MagicHelper.get(player).withStage(2));
            world.level().setDayTime(18000);
            // 600 ticks (30 seconds) take corruption from 5 to 4 and raise mana above its starting
            // 10.
            world.tick(600);
            assertEquals(4, MagicHelper.get(player).corruption());
            assertTrue(MagicHelper.get(player).mana() > 10);
            List<BlockPos> lights = lights(world.level());
            assertEquals(1, lights.size());
            // A squared distance below 4 means the light sits within 2 blocks of the wisp's block
            // position.
            assertTrue(lights.get(0).distSqr(wisp.blockPosition()) < 4, "the light follows the wisp");

            player.setShiftKeyDown(true);
            // A sneaking main-hand interaction with the wisp removes its light at once. No tick
            // runs between the interaction and the check.
            player.interactOn(wisp, InteractionHand.MAIN_HAND);
            assertEquals(List.of(), lights(world.level()), "its light goes with it");

            // A fresh wisp at the same stage and night has placed its one light after 10 ticks.
            FamiliarEntity unloaded = Fam.summon(world, FamiliarType.WISP, 60);
            world.tick(10);
            assertEquals(1, lights(world.level()).size());
            // Removing the entity as unloaded to its chunk, rather than killing it, must also
            // clear the light, again with no tick in between.
            unloaded.setRemoved(Entity.RemovalReason.UNLOADED_TO_CHUNK);
            assertEquals(List.of(), lights(world.level()), "an unloaded wisp takes its light along too");
        }
    }

    @Test
    void theGolemFetchesItemsAndShieldsItsOwnerFromLevelThree() {
        try (TestWorld world = new TestWorld()) {
            ServerPlayer player = world.player();
            // Bond 30 is the golem's level three, where it both fetches items and grants
            // resistance.
            Fam.summon(world, FamiliarType.GOLEM, 30);
            // Three emeralds land 7 blocks east at y 64 for the golem to fetch within the 100
            // ticks.
            world.level().addFreshEntity(new ItemEntity(world.level(), 7.5, 64, 0.5, new ItemStack(Items.EMERALD, 3)));
            world.tick(100);
            // Sums emerald counts over every main-inventory stack, so all 3 count however they
            // were stacked.
            assertEquals(3, player.getInventory().items.stream().filter(s -> s.is(Items.EMERALD)).mapToInt(ItemStack::getCount).sum());
            assertTrue(player.hasEffect(MobEffects.DAMAGE_RESISTANCE));
        }
    }

    @Test
    void theGolemTakesUpItsOwnersFightWithSlowingBlowsAtLevelFive() {
        try (TestWorld world = new TestWorld()) {
            FamiliarEntity golem = Fam.summon(world, FamiliarType.GOLEM, 100);
            // At bond 100 the golem's attack damage attribute reads exactly 10.5.
            assertEquals(10.5, golem.getAttributeValue(Attributes.ATTACK_DAMAGE));
            Mob shardling = Fam.shardling(world.level(), 3.5, 0.5, true);
            world.tick(5);
            // The player's own hit starts the fight. The golem then joins in and finishes the
            // shardling within at most 100 more ticks.
            world.player().attack(shardling);
            for (int i = 0; i < 100 && shardling.isAlive(); i++) world.tick(1);
            // Health 0 shows the shardling died rather than the loop running out.
            assertEquals(0, shardling.getHealth());
            assertTrue(shardling.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
            // The kill raises the bond from the summoned 100 to 102.
            assertEquals(102, golem.getBond(), "its own kill deepens the bond");
        }
    }

    @Test
    void theMothLightsDarkGroundPicksFlowersWhenAllowedAndSlowsFallsAtLevelFive() {
        try (TestWorld world = new TestWorld()) {
            ServerPlayer player = world.player();
            BlockPos flower = new BlockPos(3, 64, 3);
            world.level().setBlock(flower, Blocks.DANDELION.defaultBlockState(), 3);
            // The config value is static and outlives this TestWorld. The finally block resets it
            // to true even if the summon or the ticks throw, so later tests see the default.
            HollowmancyExtraConfig.MOTH_PICKS_FLOWERS.set(false);
            // Declared before the try so the moth is still in scope after the finally block, where
            // the unload check uses it.
            FamiliarEntity moth;
            try {
                moth = Fam.summon(world, FamiliarType.MOTH, 100);
                world.tick(300);
            } finally {
                HollowmancyExtraConfig.MOTH_PICKS_FLOWERS.set(true);
            }
            // 300 ticks with picking turned off leave the dandelion in place.
            assertTrue(world.level().getBlockState(flower).is(Blocks.DANDELION));
            assertEquals(List.of(), lights(world.level()), "daylight needs no lighting");

            // At night, with picking back on, the moth takes the flower into the player's
            // inventory and lights the dark ground.
            world.level().setDayTime(18000);
            world.tick(300);
            assertTrue(world.level().getBlockState(flower).isAir());
            assertTrue(player.getInventory().contains(new ItemStack(Items.DANDELION)));
            // Exactly one light block, at (0, 64, 0).
            assertEquals(List.of(new BlockPos(0, 64, 0)), lights(world.level()));
            // Bond 100 is level five, so the moth also slows a fall started by fallIsSlowed.
            assertTrue(fallIsSlowed(world));
            // Unloading the moth, like unloading the wisp, takes its light trail away with no tick
            // in between.
            moth.setRemoved(Entity.RemovalReason.UNLOADED_TO_CHUNK);
            assertEquals(List.of(), lights(world.level()), "an unloaded moth's trail goes with it");
        }
    }

    @Test
    void theGlimmerhornCarriesItsOwnerFasterWithTheBondAndLightsTheWay() {
        try (TestWorld world = new TestWorld()) {
            ServerPlayer player = world.player();
            FamiliarEntity mount = Fam.summon(world, FamiliarType.GLIMMERHORN, 60);
            // At bond 60 the step height attribute is 1.6. At bond 0 it is 1.1.
            assertEquals(1.6, mount.getAttributeValue(Attributes.STEP_HEIGHT));
            ServerPlayer stranger = new ServerPlayer(world.server, world.level(), UUID.randomUUID(), "Stranger");
            // A player other than the owner gets PASS from the interaction, so only the owner can
            // mount.
            assertEquals(InteractionResult.PASS, stranger.interactOn(mount, InteractionHand.MAIN_HAND));

            player.interactOn(mount, InteractionHand.MAIN_HAND);
            assertEquals(mount, player.getVehicle());
            player.setYRot(-90); // east
            // zza is the forward movement input. Together with yaw -90 the ride heads along +x.
            player.zza = 1;
            world.tick(40);
            // Records the x reached after 40 ticks at level four, for the speed comparison below.
            double level4 = mount.getX();
            assertTrue(player.hasEffect(MobEffects.NIGHT_VISION));

            // A second summon at bond 0 gives a new mount. The owner mounts it, and the yaw and
            // forward input are left as they were.
            mount = Fam.summon(world, FamiliarType.GLIMMERHORN, 0);
            assertEquals(1.1, mount.getAttributeValue(Attributes.STEP_HEIGHT));
            player.interactOn(mount, InteractionHand.MAIN_HAND);
            world.tick(40);
            // Both rides are measured from x 1.5. For example, if the level-four ride ended at x
            // 21.5 (20 blocks), the bond-0 ride must cover under 16 blocks, ending below x 17.5.
            assertTrue(mount.getX() - 1.5 < (level4 - 1.5) * 0.8, "slower at a lower bond");
        }
    }
}
