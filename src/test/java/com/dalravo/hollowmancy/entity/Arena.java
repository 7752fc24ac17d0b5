package com.dalravo.hollowmancy.entity;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.entity.hollow.HollowSpawnRules;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;

/** Shared moves of the creature tests: a player who survives a long fight, spawning as an egg does, the Hollow. */
final class Arena {
    /** The player with 500 health, not knocked back, standing at (0.5, 64, 0.5) of its level. */
    static ServerPlayer tough(TestWorld w) {
        ServerPlayer p = w.player();
        p.getAttribute(Attributes.MAX_HEALTH).setBaseValue(500);
        p.getAttribute(Attributes.KNOCKBACK_RESISTANCE).setBaseValue(1);
        p.setHealth(500);
        p.teleportTo(0.5, 64, 0.5);
        return p;
    }

    /**
     * Tests call this before tough, because tough's teleport keeps the player in whatever level it
     * is already in, and that must be the Hollow.
     */
    static ServerLevel hollow(TestWorld w) {
        ServerLevel hollow = w.server.getLevel(HollowSpawnRules.HOLLOW);
        w.player().teleportTo(hollow, 0.5, 64, 0.5, 0, 0);
        return hollow;
    }

    /**
     * Spawned as a spawn egg spawns it, with its feet at y 64.
     */
    static <T extends Mob> T spawn(EntityType<T> type, ServerLevel level, double x, double z) {
        return type.spawn(level, BlockPos.containing(x, 64, z), MobSpawnType.SPAWN_EGG);
    }

    /** Ticks until done, at most max ticks; fails if it never is. */
    static void until(TestWorld w, int max, BooleanSupplier done) {
        // Checks before every tick, so a condition that already holds costs no ticks.
        for (int i = 0; i < max && !done.getAsBoolean(); i++) w.tick(1);
        assertTrue(done.getAsBoolean(), "not within " + max + " ticks");
    }

    /** Player hits of 4 until the mob is at or below the share of its max health. */
    static void woundTo(LivingEntity mob, float share, ServerPlayer p) {
        // At most 1000 hits (4000 damage), so a mob that stops taking damage ends the loop instead
        // of hanging it.
        for (int i = 0; i < 1000 && mob.getHealth() > mob.getMaxHealth() * share; i++) {
            // Clears the hit cooldown so that each blow lands in full and none is swallowed by the
            // one before it.
            mob.invulnerableTime = 0;
            mob.hurt(p.damageSources().playerAttack(p), 4);
        }
    }

    static void kill(LivingEntity mob, ServerPlayer p) {
        mob.invulnerableTime = 0;
        // 100000 is far beyond the health of any creature these tests kill.
        mob.hurt(p.damageSources().playerAttack(p), 100000);
    }

    static List<String> said(ServerPlayer p) {
        return TestWorld.texts(p.messages);
    }

    static boolean played(ServerLevel level, SoundEvent sound) {
        // Sounds are matched by identity.
        return level.sounds.stream().anyMatch(s -> s.sound() == sound);
    }

    static List<String> drops(ServerLevel level, LivingEntity mob) {
        // Counts items within 3 blocks of the body, as ids such as "hollowmancy:colossus_heart".
        return level.getEntitiesOfClass(ItemEntity.class, mob.getBoundingBox().inflate(3)).stream()
                .map(e -> e.getItem().getItem().toString()).toList();
    }

    static boolean done(ServerPlayer p, String advancement) {
        // Advancements are looked up in the hollowmancy namespace.
        return p.getAdvancements().getOrStartProgress(p.getServer().getAdvancements()
                .get(ResourceLocation.fromNamespaceAndPath("hollowmancy", advancement))).isDone();
    }
}
