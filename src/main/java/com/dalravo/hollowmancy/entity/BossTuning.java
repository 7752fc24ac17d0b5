/*
 * Scales boss health and boss damage from config values. onJoin runs only on the server side. It
 * uses healthMultiplier both to pick the config value and to tell bosses from other entities, and
 * records a persistent flag so scaling happens once per entity. onDamage multiplies the amount
 * whenever the damage source's entity passes isBoss.
 */
package com.dalravo.hollowmancy.entity;

import com.dalravo.hollowmancy.HollowmancyConfig;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Config-driven boss tuning: scales a boss's max health once when it joins a level (flagged in its
 * persistent data) and multiplies the damage bosses deal. Every value is a
 * {@link com.dalravo.hollowmancy.HollowmancyConfig} setting.
 */
@EventBusSubscriber(modid = "hollowmancy")
public class BossTuning {
    /**
     * Persistent-data key: once true, onJoin leaves that entity's health alone on every later
     * join.
     */
    private static final String SCALED = "hollowmancy_health_scaled";

    /**
     * Returns -1 for non-bosses, and onJoin reads that as "skip". Otherwise it returns the config
     * multiplier of the first matching type.
     */
    private static double healthMultiplier(Entity entity) {
        if (entity instanceof HollowSovereign)    return HollowmancyConfig.SOVEREIGN_HEALTH.get();
        if (entity instanceof AmethystColossus)   return HollowmancyConfig.COLOSSUS_HEALTH.get();
        if (entity instanceof RevenantKing)       return HollowmancyConfig.KING_HEALTH.get();
        if (entity instanceof TowerWizard)        return HollowmancyConfig.WIZARD_HEALTH.get();
        if (entity instanceof Castellan)          return HollowmancyConfig.CASTELLAN_HEALTH.get();
        if (entity instanceof Leviathan)          return HollowmancyConfig.LEVIATHAN_HEALTH.get();
        if (entity instanceof Listener)           return HollowmancyConfig.LISTENER_HEALTH.get();
        return -1;
    }

    /**
     * Lists the same seven types as healthMultiplier. A boss added to only one of them would get
     * health scaling without damage scaling, or the reverse.
     */
    private static boolean isBoss(Entity entity) {
        return entity instanceof HollowSovereign
                || entity instanceof AmethystColossus
                || entity instanceof RevenantKing
                || entity instanceof TowerWizard
                || entity instanceof Castellan
                || entity instanceof Leviathan
                || entity instanceof Listener;
    }

    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().isClientSide || !(event.getEntity() instanceof LivingEntity living)) return;
        double mult = healthMultiplier(living);
        // The flag is set before the 1.0 check, so a boss first seen at 1.0 stays unscaled even if
        // the config is raised later.
        if (mult < 0 || living.getPersistentData().getBoolean(SCALED)) return;
        living.getPersistentData().putBoolean(SCALED, true);
        if (mult == 1.0) return;
        AttributeInstance maxHealth = living.getAttribute(Attributes.MAX_HEALTH);
        if (maxHealth == null) return;
        // Scale the base value once; the persistent flag above keeps later joins (e.g. reloads) from scaling again.
        maxHealth.setBaseValue(maxHealth.getBaseValue() * mult);
        // Heals to the new maximum. For example, a base of 300 with a multiplier of 1.5 gives 450,
        // and health becomes 450.
        living.setHealth(living.getMaxHealth());
    }

    @SubscribeEvent
    public static void onDamage(LivingIncomingDamageEvent event) {
        Entity attacker = event.getSource().getEntity();
        // A null or non-boss source entity leaves the amount unchanged.
        if (attacker == null || !isBoss(attacker)) return;
        // For example, 10 damage with BOSS_DAMAGE at 1.5 becomes 15.
        event.setAmount((float) (event.getAmount() * HollowmancyConfig.BOSS_DAMAGE.get()));
    }
}
