/*
 * Checks the Hollow dimension's spawn gate and its config-scaled spawn rates. Vanilla mobs are
 * turned away from natural and chunk-generation spawns there but are let in by spawn egg, by a
 * saved tag that lasts through reloading, or by a custom name. The mod's own creatures are thinned
 * by two rates in HollowmancyExtraConfig, which are static values shared with other tests and are
 * reset in a finally.
 */
package com.dalravo.hollowmancy.entity;

import static com.dalravo.hollowmancy.entity.Arena.hollow;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalravo.hollowmancy.HollowmancyExtraConfig;
import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.entity.hollow.HollowCreatures;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Vex;
import org.junit.jupiter.api.Test;

class SpawnRulesTest {
    /**
     * The one position used for every spawn here, both in the Hollow and in the overworld.
     */
    private static final BlockPos AT = new BlockPos(3, 64, 0);

    @Test
    void vanillaMobsComeIntoTheHollowOnlyByEggCommandOrName() {
        try (TestWorld w = new TestWorld()) {
            ServerLevel hollow = hollow(w);
            assertNull(EntityType.VEX.spawn(hollow, AT, MobSpawnType.NATURAL));
            assertNull(EntityType.WOLF.spawn(hollow, AT, MobSpawnType.CHUNK_GENERATION));
            // The same natural Vex spawn succeeds in the overworld, so the null results above come
            // from the Hollow's gate and not from the spot.
            assertNotNull(EntityType.VEX.spawn(w.server.overworld(), AT, MobSpawnType.NATURAL));

            Vex hatched = EntityType.VEX.spawn(hollow, AT, MobSpawnType.SPAWN_EGG);
            assertTrue(hatched.getTags().contains("hollowmancy.allowed_in_hollow"));
            // Reloaded with its chunk, a tagged mob joins again; an untagged, unnamed hostile does not.
            hatched.discard();
            Vex reloaded = EntityType.VEX.create(hollow);
            // The saved data written by saveWithoutId holds the entity's tags, so the reloaded Vex
            // carries the allowed tag and is accepted again.
            reloaded.load(hatched.saveWithoutId(new net.minecraft.nbt.CompoundTag()));
            assertTrue(hollow.addFreshEntity(reloaded));
            // A freshly created Vex, with no tag and no name, is refused: addFreshEntity returns
            // false.
            assertFalse(hollow.addFreshEntity(EntityType.VEX.create(hollow)));
            Vex named = EntityType.VEX.create(hollow);
            named.setCustomName(Component.literal("Pip"));
            assertTrue(hollow.addFreshEntity(named));
        }
    }

    @Test
    void theHollowsOwnNaturalSpawnsAreThinnedByConfig() {
        try (TestWorld w = new TestWorld()) {
            ServerLevel hollow = hollow(w);
            HollowmancyExtraConfig.HOSTILE_SPAWN_RATE.set(0.0);
            try {
                // With the hostile rate at 0, a natural Shardling spawn is refused while a spawn
                // egg still works; the Wisp's natural spawn is unaffected, so only the ambient
                // rate governs it.
                assertNull(HollowCreatures.SHARDLING.get().spawn(hollow, AT, MobSpawnType.NATURAL));
                assertNotNull(HollowCreatures.SHARDLING.get().spawn(hollow, AT, MobSpawnType.SPAWN_EGG));
                assertNotNull(HollowCreatures.WISP.get().spawn(hollow, AT.above(2), MobSpawnType.NATURAL));
                HollowmancyExtraConfig.AMBIENT_SPAWN_RATE.set(0.0);
                assertNull(HollowCreatures.WISP.get().spawn(hollow, AT.above(2), MobSpawnType.CHUNK_GENERATION));
            } finally {
                // Both rates are put back to 1.0 even if an assertion fails, because the config
                // values outlive this world.
                HollowmancyExtraConfig.HOSTILE_SPAWN_RATE.set(1.0);
                HollowmancyExtraConfig.AMBIENT_SPAWN_RATE.set(1.0);
            }
        }
    }
}
