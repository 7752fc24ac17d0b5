package com.dalravo.hollowmancy.item.hollow;

import com.dalravo.hollowmancy.fx.HollowmancyParticles;
import com.dalravo.hollowmancy.fx.SpellFx;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Effect behaviour for the Hollow Charms — passive while carried, so everything reads
 * "do I possess the charm" and applies on the server.
 */
@EventBusSubscriber(modid = "hollowmancy")
public final class HollowCharms {
    private HollowCharms() {}

    /** Wispbound multiplies natural regeneration by this (and nudges the smallest heal up by one). */
    public static final float WISPBOUND_REGEN = 1.25f;
    /** Huntsman marks enemies within this many blocks. */
    public static final double HUNTSMAN_RANGE = 14.0;
    /** Shadeweave triggers when a hit leaves you at or below this fraction of max health. */
    public static final float SHADEWEAVE_HEALTH = 0.30f;
    /** How long Shadeweave vanishes you, in ticks. */
    public static final int SHADEWEAVE_INVISIBLE_TICKS = 100;
    /** Shadeweave's cooldown window, in ticks (60s). */
    public static final int SHADEWEAVE_COOLDOWN_TICKS = 1200;

    /** Persistent-data key holding the game time at which Shadeweave is ready again. */
    private static final String SHADEWEAVE_READY = "hollowmancy.shadeweave_ready";

    /** Wispbound lifts the player's regeneration by {@link #WISPBOUND_REGEN}. */
    public static int regen(Player player, int base) {
        if (base <= 0 || !HollowCharmItem.has(player, HollowCharmItem.Kind.WISPBOUND)) return base;
        // Every heal grows by at least one, so a tiny heal never rounds away to no gain.
        return Math.max(base + 1, Math.round(base * WISPBOUND_REGEN));
    }

    /** The slow-falling window Mothwing grants on each airborne refresh, in ticks (1.5s — outlasts
     *  the half-second refresh interval, so it reads as unbroken float). */
    private static final int MOTHWING_GRANT_TICKS = 30;
    /** Refresh cadence for the charm effects. */
    private static final int CHARM_TICK_INTERVAL = 10;

    /** Slow Mothwing's fall once you're dropping more than 2.5 blocks — i.e. in free-fall, not a
     *  normal hop, and never mid-elytra, while flying or while crouched. A *held* effect refreshed
     *  each pass, so it simply stops being applied once you land and ends on its own. */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.tickCount % CHARM_TICK_INTERVAL != 0 || player.isSpectator()) return;
        if (!player.onGround() && player.fallDistance > 2.5f && !player.isShiftKeyDown()
                && !player.isFallFlying() && !player.getAbilities().flying
                && HollowCharmItem.has(player, HollowCharmItem.Kind.MOTHWING)) {
            player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING,
                    MOTHWING_GRANT_TICKS, 0, true, false, true));
        }

        // Tidebound: short refreshers of Water Breathing + Dolphin's Grace while the player is
        // in water. Held effects refreshed each pass.
        if (player.isInWater() && HollowCharmItem.has(player, HollowCharmItem.Kind.TIDEBOUND)) {
            player.addEffect(new MobEffectInstance(MobEffects.WATER_BREATHING, 60, 0, true, false, true));
            player.addEffect(new MobEffectInstance(MobEffects.DOLPHINS_GRACE, 30, 0, true, false, true));
        }

        // Huntsman: light up enemies around you.
        if (player.tickCount % 40 == 0 && HollowCharmItem.has(player, HollowCharmItem.Kind.HUNTSMAN)) {
            for (LivingEntity mob : player.serverLevel().getEntitiesOfClass(LivingEntity.class,
                    player.getBoundingBox().inflate(HUNTSMAN_RANGE),
                    e -> e instanceof Enemy && e.isAlive())) {
                mob.addEffect(new MobEffectInstance(MobEffects.GLOWING, 50, 0, true, false));
            }
        }
    }

    /** The Shadeweave micro-escape: a player carrying one snapping to low health drops every nearby
     *  mob's aggro and slips into a breath of invisibility, then the charm goes on cooldown. */
    @SubscribeEvent
    public static void onDamaged(LivingDamageEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !player.isAlive()) return;
        if (player.getHealth() > player.getMaxHealth() * SHADEWEAVE_HEALTH) return;
        long now = player.serverLevel().getGameTime();
        if (now < player.getPersistentData().getLong(SHADEWEAVE_READY)) return;
        if (!HollowCharmItem.has(player, HollowCharmItem.Kind.SHADEWEAVE)) return;

        player.getPersistentData().putLong(SHADEWEAVE_READY, now + SHADEWEAVE_COOLDOWN_TICKS);
        player.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY,
                SHADEWEAVE_INVISIBLE_TICKS, 0, false, false, true));
        // Every mob within 20 blocks whose target is you loses the trail outright.
        for (Mob mob : player.serverLevel().getEntitiesOfClass(Mob.class,
                player.getBoundingBox().inflate(20.0), m -> m.getTarget() == player)) {
            mob.setTarget(null);
            mob.getNavigation().stop();
        }
        SpellFx.burst(player.serverLevel(), HollowmancyParticles.VOID_WISP.get(),
                player.position().add(0, 1, 0), 30, 0.4, 0.05);
        player.serverLevel().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.ILLUSIONER_MIRROR_MOVE, SoundSource.PLAYERS, 1.0f, 0.7f);
        player.displayClientMessage(Component.translatable("item.hollowmancy.shadeweave_charm.triggered")
                .withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC), true);
    }

}
