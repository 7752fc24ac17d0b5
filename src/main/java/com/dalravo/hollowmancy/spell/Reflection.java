package com.dalravo.hollowmancy.spell;

import com.dalravo.hollowmancy.fx.HollowmancyParticles;
import com.dalravo.hollowmancy.fx.SpellFx;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * The reflection state behind {@link ReflectSpell}: a few seconds during which incoming
 * projectiles are hurled back at their shooter and a share of any spell aimed at you is turned
 * back on the caster.
 */
@EventBusSubscriber(modid = "hollowmancy")
public class Reflection {
    private static final String UNTIL = "hollowmancy_reflect_until";
    private static final String TIER = "hollowmancy_reflect_tier";
    /** Set while a share is turned back, so that hit is not turned back again by a caster who reflects too. */
    private static boolean turningBack = false;

    /** Starts (or extends) reflection on {@code player} for {@code ticks} ticks at {@code tier}. */
    public static void start(ServerPlayer player, int ticks, int tier) {
        // UNTIL is an absolute game time, and both values are overwritten. Casting 120 ticks at
        // game time 1000 stores 1120, even if an earlier cast ran longer.
        player.getPersistentData().putLong(UNTIL, player.serverLevel().getGameTime() + ticks);
        player.getPersistentData().putInt(TIER, tier);
    }

    public static boolean isActive(Player player) {
        // A player who never cast has no key and reads 0, so they are inactive.
        return player.getPersistentData().getLong(UNTIL) > player.level().getGameTime();
    }

    /** Arrows, fireballs, tridents — turned back at their shooter. */
    @SubscribeEvent
    public static void onImpact(ProjectileImpactEvent event) {
        // Only entity hits count; projectiles striking blocks pass through unchanged.
        if (!(event.getRayTraceResult() instanceof EntityHitResult hit)) return;
        if (!(hit.getEntity() instanceof ServerPlayer player) || !isActive(player)) return;
        Projectile projectile = event.getProjectile();
        if (projectile.getOwner() == player) return; // don't reflect your own shots

        // Cancelling stops the impact. The reversed velocity, scaled by 1.1, sends the projectile
        // back 10% faster. hasImpulse flags the changed motion.
        event.setCanceled(true);
        projectile.setDeltaMovement(projectile.getDeltaMovement().scale(-1.1));
        // With the owner changed, the check above stops this player reflecting the same projectile
        // again.
        projectile.setOwner(player); // the shot is now yours — watch how it lands
        projectile.hasImpulse = true;

        ServerLevel level = player.serverLevel();
        Vec3 at = hit.getLocation();
        level.sendParticles(HollowmancyParticles.WARD_GLINT.get(), at.x, at.y, at.z, 12, 0.2, 0.2, 0.2, 0.08);
        level.playSound(null, at.x, at.y, at.z, SoundEvents.SHIELD_BLOCK, SoundSource.PLAYERS, 1.0f, 1.6f);
        level.playSound(null, at.x, at.y, at.z, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 1.0f, 2.0f);
    }

    /** A spell aimed at you feels a piece of itself on the way back. Non-magic damage is untouched. */
    @SubscribeEvent
    public static void onDamage(LivingIncomingDamageEvent event) {
        // The hurt call below raises this event again for the caster. The flag stops a caster who
        // also reflects from bouncing the share back endlessly.
        if (turningBack || !(event.getEntity() instanceof ServerPlayer player) || !isActive(player)) return;
        DamageSource source = event.getSource();
        if (!source.is(DamageTypes.INDIRECT_MAGIC) && !source.is(DamageTypes.MAGIC)) return;
        // The direct entity must be the caster itself, so thrown potions and other go-between
        // entities are not turned back.
        if (!(source.getEntity() instanceof LivingEntity caster) || caster == player
                || source.getDirectEntity() != caster) return; // only clean, deliberate spell hits

        // Tier 3 and up turns back the whole hit, lower tiers half. For example, 8 damage at tier
        // 1 sends 4 back and the player takes 4. At tier 3 it sends 8 back and the player takes 0.
        float share = player.getPersistentData().getInt(TIER) >= 3 ? 1.0f : 0.5f;
        float back = event.getAmount() * share;
        event.setAmount(event.getAmount() - back); // the turned-back share is spared
        turningBack = true;
        try {
            caster.hurt(player.damageSources().indirectMagic(player, player), back);
        } finally {
            turningBack = false;
        }

        ServerLevel level = player.serverLevel();
        Vec3 from = player.getEyePosition();
        Vec3 path = caster.getEyePosition().subtract(from);
        SpellFx.beam(level, from, from.add(path), SpellFx.WARD, 0.14f, 10, SpellFx.SMOOTH);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.PLAYERS, 1.0f, 2.0f);
    }

    /** While active, trace a quiet ring of prismatic glints around the caster. */
    @SubscribeEvent
    public static void onTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // The ring is drawn every 5 ticks at radius 0.9. The angle moves 1.5 radians between
        // glints.
        if (player.tickCount % 5 != 0 || !isActive(player)) return;
        double angle = player.tickCount * 0.3;
        player.serverLevel().sendParticles(HollowmancyParticles.WARD_GLINT.get(),
                player.getX() + Math.cos(angle) * 0.9, player.getY() + 1.0, player.getZ() + Math.sin(angle) * 0.9, 1, 0, 0.1, 0, 0);
    }
}
