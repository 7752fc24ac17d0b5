/*
 * Checks the Hollow's ordinary creatures inside the Hollow dimension. It covers wisp colour by
 * biome, moths fleeing when hit, minnows fleeing players, and glimmerhorns breeding. It also
 * covers shades blinking and biting, shardlings biting, lurkers lying in wait, and each creature's
 * natural spawn rules. `pool` lays out a block of water for the water creatures. Wherever `tough`
 * is used it is called after `hollow`, so the player stands in the Hollow. `fits` asks the
 * registered spawn-placement rules whether a natural spawn at a position would pass.
 */
package com.dalravo.hollowmancy.entity;

import static com.dalravo.hollowmancy.entity.Arena.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.entity.hollow.CrystalMoth;
import com.dalravo.hollowmancy.entity.hollow.Glimmerhorn;
import com.dalravo.hollowmancy.entity.hollow.HollowCreatures;
import com.dalravo.hollowmancy.entity.hollow.HollowShade;
import com.dalravo.hollowmancy.entity.hollow.MirrorLurker;
import com.dalravo.hollowmancy.entity.hollow.MirrorMinnow;
import com.dalravo.hollowmancy.entity.hollow.Shardling;
import com.dalravo.hollowmancy.entity.hollow.Wisp;
import com.dalravo.hollowmancy.sound.ModSounds;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class HollowCreaturesTest {

    @Test
    void wispsTakeTheirColourFromTheBiome() {
        try (TestWorld w = new TestWorld()) {
            ServerLevel hollow = hollow(w);
            // The Hollow's biomes lie in 64-block bands: grove, barrens, mirror sea.
            List<String> colours = List.of(0, 64, 128).stream().map(x -> HollowCreatures.WISP.get()
                    .spawn(hollow, new BlockPos(x, 66, 0), MobSpawnType.NATURAL).getVariant()).toList();
            // Spawns at x 0, 64 and 128 fall one in each band, giving the three colours in band
            // order.
            assertEquals(List.of("gold", "violet", "cyan"), colours);
        }
    }

    @Test
    void mothsDartOffWhenHitMinnowsFleePlayersAndGlimmerhornsBreedOnGlowBerries() {
        try (TestWorld w = new TestWorld()) {
            ServerLevel hollow = hollow(w);
            ServerPlayer p = tough(w);
            CrystalMoth moth = HollowCreatures.CRYSTAL_MOTH.get().spawn(hollow, new BlockPos(2, 66, 0), MobSpawnType.NATURAL);
            // Twenty ticks pass before the hit so the moth is already flying when it is struck.
            w.tick(20);
            moth.hurt(p.damageSources().playerAttack(p), 1);
            double flown = 0; // a hit moth darts off at twice its speed (it cruises under 3 blocks in 30 ticks)
            for (int i = 0; i < 30; i++) {
                Vec3 from = moth.position();
                w.tick(1);
                flown += from.distanceTo(moth.position());
            }
            // The moth must cover more than 3.5 blocks, added up tick by tick, in the 30 ticks
            // after the hit.
            assertTrue(flown > 3.5, "flew " + flown);

            pool(hollow, 20);
            // The pool from x 20 to 29 runs from y 55 to 63, and the spawn happens at y 64, so the
            // minnow is then moved into the water at y 61.
            MirrorMinnow minnow = spawn(HollowCreatures.MIRROR_MINNOW.get(), hollow, 22.5, 0.5);
            minnow.moveTo(22.5, 61, 0.5);
            // The player enters the water two blocks from the minnow, which must get more than
            // five blocks away within 40 ticks.
            p.teleportTo(20.5, 61, 0.5);
            until(w, 40, () -> minnow.distanceTo(p) > 5);

            p.teleportTo(0.5, 64, 0.5);
            List<Glimmerhorn> pair = List.of(spawn(HollowCreatures.GLIMMERHORN.get(), hollow, 1.5, 0.5),
                    spawn(HollowCreatures.GLIMMERHORN.get(), hollow, 1.5, 1.5));
            for (Glimmerhorn glimmerhorn : pair) {
                // The player is handed a fresh stack of berries before each feeding.
                p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.GLOW_BERRIES));
                p.interactOn(glimmerhorn, InteractionHand.MAIN_HAND);
            }
            // Three glimmerhorns within ten blocks means the two parents plus one young.
            until(w, 200, () -> hollow.getEntitiesOfClass(Glimmerhorn.class, p.getBoundingBox().inflate(10)).size() == 3);
        }
    }

    /** Water from y 55 to 63 in the 10 x 10 blocks east of x. */
    private static void pool(ServerLevel level, int x) {
        // betweenClosed includes both corners, so the box is 10 blocks in x and z and 9 in y; for
        // example, x = 20 covers x 20 to 29 and z −5 to 4.
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(x, 55, -5), new BlockPos(x + 9, 63, 4))) {
            level.setBlock(pos, Blocks.WATER.defaultBlockState(), 3);
        }
    }

    @Test
    void shadesBlinkToFarTargetsAndShadesAndShardlingsBite() {
        try (TestWorld w = new TestWorld()) {
            ServerLevel hollow = hollow(w);
            ServerPlayer p = tough(w);
            // The shade starts 25 blocks from the player, far enough that it blinks instead of
            // walking.
            HollowShade shade = spawn(HollowCreatures.HOLLOW_SHADE.get(), hollow, 25.5, 0.5);
            until(w, 200, () -> played(hollow, ModSounds.HOLLOW_SHADE_BLINK.get()));
            // After the blink the shade must stand within three blocks of the player.
            assertTrue(shade.distanceTo(p) < 3);
            until(w, 40, () -> p.getHealth() < 500);
            // The shade is removed so that any later loss of health can only come from the
            // shardling.
            shade.discard();

            float health = p.getHealth();
            spawn(HollowCreatures.SHARDLING.get(), hollow, 3.5, 0.5);
            until(w, 200, () -> p.getHealth() < health);
        }
    }

    @Test
    void lurkersWaitInTheDeepUntilAPlayerSwimsNear() {
        try (TestWorld w = new TestWorld()) {
            ServerLevel hollow = hollow(w);
            ServerPlayer p = tough(w);
            // This pool spans x 3 to 12, so the player at x 0.5 is on dry ground outside it.
            pool(hollow, 3);
            MirrorLurker lurker = spawn(HollowCreatures.MIRROR_LURKER.get(), hollow, 7.5, 0.5);
            lurker.moveTo(7.5, 55, 0.5);
            p.teleportTo(0.5, 64, 0.5);
            w.tick(60);
            assertNull(lurker.getTarget());
            // While the player stays out of the water, the lurker keeps no target and holds within
            // half a block of y 55.
            assertEquals(55, lurker.getY(), 0.5);

            // The player is now in the water at y 60, two blocks from the lurker's column.
            p.teleportTo(5.5, 60, 0.5);
            until(w, 200, () -> p.getHealth() < 500);
        }
    }

    @Test
    void spawnRulesKeepEachCreatureToItsPlace() {
        try (TestWorld w = new TestWorld()) {
            ServerLevel hollow = hollow(w);
            pool(hollow, 20);
            // The grass at (0, 63, 5) lies outside the pool's z range −5 to 4; the glimmerhorn
            // check stands on it at y 64.
            hollow.setBlock(new BlockPos(0, 63, 5), Hollowmancy.HOLLOW_GRASS.get().defaultBlockState(), 3);
            assertTrue(fits(hollow, HollowCreatures.WISP.get(), 0, 70, 0), "air above ground");
            assertFalse(fits(hollow, HollowCreatures.CRYSTAL_MOTH.get(), 0, 80, 0), "no ground within 10 blocks");
            assertTrue(fits(hollow, HollowCreatures.GLIMMERHORN.get(), 0, 64, 5));
            assertFalse(fits(hollow, HollowCreatures.GLIMMERHORN.get(), 0, 64, 0), "only on Hollow grass");
            assertTrue(fits(hollow, HollowCreatures.MIRROR_MINNOW.get(), 22, 60, 0));
            // Y 63 is the pool's top layer, so no water lies above that spot.
            assertFalse(fits(hollow, HollowCreatures.MIRROR_MINNOW.get(), 22, 63, 0), "water above it");
            assertTrue(fits(hollow, HollowCreatures.MIRROR_LURKER.get(), 22, 55, 0));
            // At y 62 the spot is not deep enough for the lurker; y 55, the pool's floor, passes.
            assertFalse(fits(hollow, HollowCreatures.MIRROR_LURKER.get(), 22, 62, 0), "three blocks deep");
            assertTrue(fits(hollow, HollowCreatures.SHARDLING.get(), 0, 64, 0));
            assertFalse(fits(hollow, HollowCreatures.HOLLOW_SHADE.get(), 0, 70, 0), "on the ground");
        }
    }

    private static boolean fits(ServerLevel level, EntityType<?> type, int x, int y, int z) {
        // The check uses the natural spawn type and the level's own random source.
        return SpawnPlacements.checkSpawnRules(type, level, MobSpawnType.NATURAL, new BlockPos(x, y, z), level.random);
    }
}
