/*
 * Adds a bonus effect to six signature spells when a caster at archmage stage casts one at tier 4
 * or higher. afterCast is the entry point: it records the cast's school with ArchmageAura, checks
 * stage and tier, then picks one effect method by spell id. If the effect fires, it awards
 * advancements, shows a gold message and plays a flourish with sound. Most effects act at once,
 * but singularity adds a Rift to a shared static list, and onServerTick pulls and hurts enemies
 * near each rift every tick until it expires or its caster is removed.
 */
package com.dalravo.hollowmancy.archmage;

import com.dalravo.hollowmancy.fx.HollowmancyParticles;
import com.dalravo.hollowmancy.fx.SpellFx;
import com.dalravo.hollowmancy.magic.HollowmancyAdvancements;
import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicHelper;
import com.dalravo.hollowmancy.magic.MagicStage;
import com.dalravo.hollowmancy.sound.ModSounds;
import com.dalravo.hollowmancy.spell.HuntersMarkSpell;
import com.dalravo.hollowmancy.spell.Spell;
import com.dalravo.hollowmancy.spell.Spells;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Tier-4 legendary spells. When a caster at archmage stage casts a signature spell at Tier 4,
 * an extra effect keyed on the spell's id fires after the cast (after-cast hook, so no
 * per-spell code changes).
 */
@EventBusSubscriber(modid = "hollowmancy")
public final class LegendarySpells {

    /** Minimum tree tier for a signature to flourish. */
    public static final int TIER = 4;

    /**
     * Called after each cast. The aura is told about the school before any stage or tier check, so
     * low-stage and low-tier casts are still remembered.
     */
    public static void afterCast(ServerPlayer player, Spell spell) {
        // Every cast is remembered by the archmage aura, flourish or not.
        ArchmageAura.remember(player, spell.getSchool());
        MagicData data = MagicHelper.get(player);
        // Both gates must pass. A tier 4 spell below archmage stage, or an archmage casting at
        // tier 3, gets nothing beyond the aura record.
        if (data.stage() < MagicStage.ARCHMAGE || Spells.getTier(data, spell) < TIER) return;

        // Each effect returns false when it finds no target, and ids with no case give false too.
        // Either way the rewards below are skipped.
        boolean fired = switch (spell.getId()) {
            case "spark" -> stormCrown(player);
            case "firebolt" -> phoenixVolley(player);
            case "aegis" -> bastion(player);
            case "reveal" -> allSeeing(player);
            case "wellspring" -> fontOfLife(player);
            case "void_lance" -> singularity(player);
            default -> false;
        };
        // Both advancements get the spell id, and the message uses a translation key built from
        // it. The true flag sends the message to the action bar instead of chat.
        if (!fired) return;
        HollowmancyAdvancements.award(player, "legendary_form", spell.getId());
        HollowmancyAdvancements.award(player, "legendary_all", spell.getId());
        player.displayClientMessage(Component.translatable("hollowmancy.legendary.cast",
                Component.translatable("hollowmancy.legendary." + spell.getId()))
                .withStyle(ChatFormatting.GOLD), true);
        SpellFx.flourish(player.serverLevel(), spell.getSchool(), player.position(), 2.5f);
        player.serverLevel().playSound(null, player.getX(), player.getY(), player.getZ(),
                ModSounds.SPELL_LEGENDARY.get(), SoundSource.PLAYERS, 0.8f, 1.0f);
    }

    /**
     * Must list the same ids as the switch in afterCast, so a new signature has to be added in
     * both places.
     */
    public static boolean isSignature(Spell spell) {
        return switch (spell.getId()) {
            case "spark", "firebolt", "aegis", "reveal", "wellspring", "void_lance" -> true;
            default -> false;
        };
    }

    /**
     * The box is a cube reaching radius blocks from the point on each axis, not a sphere. With
     * radius 12, an enemy in a corner can be about 20.8 blocks away (12·√3). Only Enemy instances
     * that are alive and not spectating are returned.
     */
    private static List<LivingEntity> enemiesNear(ServerLevel level, Vec3 at, double radius) {
        return level.getEntitiesOfClass(LivingEntity.class,
                new AABB(at, at).inflate(radius),
                e -> e instanceof Enemy && e.isAlive() && !e.isSpectator());
    }

    /** Storm Crown: beams strike up to four nearby enemies in sight. */
    private static boolean stormCrown(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        // Beams start at 70% of the caster's height, around the chest, rather than at the feet.
        Vec3 chest = player.position().add(0, player.getBbHeight() * 0.7, 0);
        List<LivingEntity> targets = new ArrayList<>(enemiesNear(level, player.position(), 12));
        // Targets out of sight are dropped before sorting, so the four picked are the nearest
        // visible ones, not the nearest overall.
        targets.removeIf(e -> !player.hasLineOfSight(e));
        targets.sort(Comparator.comparingDouble(e -> e.distanceToSqr(player)));
        // With no visible enemy the flourish counts as not fired.
        if (targets.isEmpty()) return false;
        // Math.min keeps subList in range when fewer than four targets remain. With two targets it
        // takes indices 0 to 2.
        for (LivingEntity t : targets.subList(0, Math.min(4, targets.size()))) {
            Vec3 at = t.position().add(0, t.getBbHeight() * 0.6, 0);
            SpellFx.beam(level, chest, at, SpellFx.STORM, 0.09f, 8, SpellFx.LIGHTNING);
            // Each target takes 6 indirect magic damage, with the caster as both the direct and
            // the indirect source.
            t.hurt(player.damageSources().indirectMagic(player, player), 6f);
            level.sendParticles(HollowmancyParticles.STORM_SPARK.get(), at.x, at.y, at.z,
                    10, 0.2, 0.2, 0.2, 0.15);
        }
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.PLAYERS, 0.4f, 1.8f);
        return true;
    }

    /** Phoenix Volley: six fireballs in a flaming fan. */
    private static boolean phoenixVolley(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        Vec3 look = player.getLookAngle();
        // Yaw and pitch offsets in degrees for each fireball.
        float[][] spread = {{-36, 0}, {-24, 6}, {24, 6}, {36, 0}, {-12, -8}, {12, -8}};
        for (float[] s : spread) {
            // The look vector is turned by the yaw offset first, then by the pitch offset.
            Vec3 dir = look.yRot((float) Math.toRadians(s[0])).xRot((float) Math.toRadians(s[1]));
            SmallFireball f = new SmallFireball(level, player, dir);
            // Each fireball spawns one block out along its own direction, just under eye height,
            // so the six start apart from each other and from the caster.
            f.setPos(player.getX() + dir.x, player.getEyeY() - 0.1 + dir.y,
                    player.getZ() + dir.z);
            level.addFreshEntity(f);
        }
        Vec3 at = player.getEyePosition().add(look);
        level.sendParticles(HollowmancyParticles.EMBER.get(), at.x, at.y, at.z, 30,
                0.5, 0.4, 0.5, 0.08);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.BLAZE_SHOOT, SoundSource.PLAYERS, 1.0f, 0.8f);
        // Always reports fired, even if nothing is in front of the caster.
        return true;
    }

    /** Bastion: allies near the caster (not the caster) gain absorption + resistance. */
    private static boolean bastion(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        // Any living non-enemy within the caster's box grown by 8 counts, including other players
        // and animals. The caster is the one entity left out.
        List<LivingEntity> allies = level.getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(8),
                e -> e != player && e.isAlive() && !(e instanceof Enemy));
        for (LivingEntity ally : allies) {
            // 300 ticks is 15 seconds at 20 ticks per second. Amplifier 1 gives Absorption II, and
            // amplifier 0 below gives Resistance I.
            ally.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 300, 1));
            ally.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 300, 0));
            level.sendParticles(HollowmancyParticles.WARD_GLINT.get(), ally.getX(),
                    ally.getY() + ally.getBbHeight() * 0.6, ally.getZ(),
                    10, 0.3, 0.4, 0.3, 0.03);
        }
        SpellFx.ring(level, HollowmancyParticles.RING_WARD.get(),
                player.position().add(0, 0.1, 0), 8f);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.BEACON_POWER_SELECT, SoundSource.PLAYERS, 0.8f, 1.4f);
        // Returns true even when no allies were found, so the rewards still fire.
        return true;
    }

    /** All-Seeing: applies Hunter's Mark to every enemy near you. */
    private static boolean allSeeing(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        List<LivingEntity> enemies = enemiesNear(level, player.position(), 48);
        if (enemies.isEmpty()) return false;
        // Every enemy in range gets the same mark arguments. The 48-block cube can reach well past
        // 48 blocks at its corners.
        for (LivingEntity e : enemies) HuntersMarkSpell.mark(e, 300, 0.25f);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.PLAYERS, 1.2f, 0.8f);
        return true;
    }

    /** Font of Life: regeneration + a poison/wither cleanse for non-enemies around the caster. */
    private static boolean fontOfLife(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        // There is no e != player filter here, unlike bastion, so the caster is healed and
        // cleansed as well.
        List<LivingEntity> friends = level.getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(10), e -> e.isAlive() && !(e instanceof Enemy));
        for (LivingEntity f : friends) {
            // 160 ticks of Regeneration II, which is 8 seconds. Only poison and wither are
            // removed; other harmful effects stay.
            f.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 160, 1));
            f.removeEffect(MobEffects.POISON);
            f.removeEffect(MobEffects.WITHER);
            level.sendParticles(HollowmancyParticles.HEAL_MOTE.get(), f.getX(),
                    f.getY() + f.getBbHeight() * 0.6, f.getZ(), 8, 0.3, 0.4, 0.3, 0.02);
        }
        SpellFx.ring(level, HollowmancyParticles.RING_NATURE.get(),
                player.position().add(0, 0.1, 0), 10f);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 1.0f, 0.7f);
        return true;
    }

    /** An active rift, ticked on the server until it expires. Not an entity. */
    private record Rift(ServerLevel level, Vec3 at,
                        ServerPlayer caster, long until) {}

    /**
     * Shared rift list. singularity is the only method that adds to it, and the iterator in
     * onServerTick is the only thing that removes from it.
     */
    private static final List<Rift> RIFTS = new ArrayList<>();

    /** Singularity: opens a rift where you look that pulls in and hurts enemies. */
    private static boolean singularity(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        Vec3 start = player.getEyePosition();
        // The ray reaches 24 blocks along the look direction. If no block is hit, the clip
        // result's location is the end point, so the rift opens in mid-air 24 blocks away.
        Vec3 end = start.add(player.getLookAngle().scale(24));
        HitResult hit = level.clip(new ClipContext(
                start, end, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, player));
        // Stepping back 0.8 blocks toward the caster places the rift just in front of the hit
        // surface instead of inside the block.
        Vec3 at = hit.getLocation().subtract(
                player.getLookAngle().scale(0.8));
        // Expiry is stored as an absolute game time, 60 ticks after the cast.
        RIFTS.add(new Rift(level, at, player, level.getGameTime() + 60)); // ~3s
        SpellFx.ring(level, HollowmancyParticles.RING_VOID.get(), at, 3f);
        level.playSound(null, at.x, at.y, at.z, SoundEvents.WARDEN_SONIC_CHARGE,
                SoundSource.PLAYERS, 1.0f, 1.4f);
        return true;
    }

    /**
     * Runs once after every server tick. Each rift reads the game time of its own level.
     */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (RIFTS.isEmpty()) return;
        // An explicit iterator lets expired rifts be removed during the loop without a
        // ConcurrentModificationException.
        Iterator<Rift> it = RIFTS.iterator();
        while (it.hasNext()) {
            Rift rift = it.next();
            ServerLevel level = rift.level();
            long now = level.getGameTime();
            // A rift made at game time 1000 has until 1060. It acts on ticks 1000 to 1059 and
            // collapses at 1060, or earlier if its caster entity is removed.
            if (now >= rift.until() || rift.caster().isRemoved()) {
                // Collapse: one sharp pulse and it's gone.
                level.sendParticles(HollowmancyParticles.VOID_WISP.get(), rift.at().x,
                        rift.at().y, rift.at().z, 30, 0.4, 0.4, 0.4, 0.15);
                it.remove();
                continue;
            }
            // Particles orbit the rift.
            double spin = now * 0.5;
            for (int i = 0; i < 3; i++) {
                double a = spin + i * Math.PI * 2 / 3;
                level.sendParticles(HollowmancyParticles.VOID_WISP.get(),
                        rift.at().x + Math.cos(a) * 1.2, rift.at().y + Math.sin(spin * 0.3)
                        * 0.3, rift.at().z + Math.sin(a) * 1.2, 1, 0, 0, 0, 0);
            }
            for (LivingEntity e : enemiesNear(level, rift.at(), 6)) {
                // The vector points from the entity's middle height to the rift's centre.
                Vec3 pull = rift.at().subtract(e.position().add(0, e.getBbHeight() / 2f, 0));
                // Enemies within about 0.71 blocks (√0.5) are not pushed. This avoids normalizing
                // a near-zero vector and jittering around the centre.
                if (pull.lengthSqr() > 0.5) {
                    // Current velocity is halved and 0.25 blocks per tick is added toward the
                    // rift. Repeated each tick, this draws enemies steadily inward.
                    e.setDeltaMovement(e.getDeltaMovement().scale(0.5)
                            .add(pull.normalize().scale(0.25)));
                    // Marks the changed velocity so it is sent to clients.
                    e.hurtMarked = true;
                }
                // Damage lands only on game times divisible by 10, so 2 damage every half second.
                // Over a full 60-tick rift that is six hits, 12 damage in total.
                if (now % 10 == 0) {
                    e.hurt(rift.caster().damageSources().indirectMagic(rift.caster(),
                            rift.caster()), 2f);
                }
            }
            // The ambient sound plays once per second, on game times divisible by 20.
            if (now % 20 == 0) {
                level.playSound(null, rift.at().x, rift.at().y, rift.at().z,
                        SoundEvents.PORTAL_AMBIENT, SoundSource.PLAYERS, 0.5f, 1.8f);
            }
        }
    }

    /**
     * The class is static-only, so it is never instantiated.
     */
    private LegendarySpells() {}
}
