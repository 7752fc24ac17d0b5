/*
 * Marks a living entity so that it glows, loses invisibility and takes extra damage until a stored
 * game tick. Casting ray-casts along the player's look and stores a Mark in a static weak map
 * keyed by the target; mark() writes the same map for other callers, merging with any existing
 * mark. The damage handler reads the map to scale each incoming hit. The server tick handler
 * strips invisibility, drops dead or expired entries and spawns an orbiting rune. isMarked only
 * reads the map.
 */
package com.dalravo.hollowmancy.spell;

import com.dalravo.hollowmancy.fx.HollowmancyParticles;
import com.dalravo.hollowmancy.fx.SpellFx;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** Marks the looked-at mob: glowing, visibility ability blocked, takes +damage from all sources. */
@EventBusSubscriber(modid = "hollowmancy")
public class HuntersMarkSpell extends Spell {
    private static final double RANGE = 32.0;
    /**
     * Shared by every cast, mark() and both handlers; weak keys let an entity referenced nowhere
     * else fall out without an explicit remove.
     */
    private static final Map<LivingEntity, Mark> MARKED = new WeakHashMap<>();

    /**
     * until is an absolute game tick at which the mark lapses; bonus is the extra fraction of
     * damage, so 0.3 means 30% more.
     */
    private record Mark(long until, float bonus) {}

    public HuntersMarkSpell() {
        super("hunters_mark", "Hunter's Mark", "Mark the creature you look at. For 10 seconds it glows, cannot turn invisible, and takes 30% more damage from every source.", MagicSchool.DIVINATION, 4, 4, 20, 200);
    }

    @Override
    public String getUpgradeDescription(int tier) {
        return tier == 2 ? "The mark lasts 15 seconds and adds 40% damage." : "The mark lasts 20 seconds and adds 50% damage.";
    }

    @Override
    public boolean cast(ServerPlayer player) {
        int tier = tier(player);
        ServerLevel level = player.serverLevel();
        Vec3 start = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        // Clipping to block colliders first makes the entity search stop at the first wall in the
        // way.
        Vec3 end = level.clip(new ClipContext(start, start.add(look.scale(RANGE)), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player)).getLocation();
        // Covers the whole look path plus one block, so entities just beside the ray are still
        // tested.
        AABB box = player.getBoundingBox().expandTowards(look.scale(RANGE)).inflate(1.0);
        EntityHitResult hit = ProjectileUtil.getEntityHitResult(level, player, start, end, box,
                e -> e instanceof LivingEntity && e.isAlive() && !e.isSpectator());
        if (hit == null || !(hit.getEntity() instanceof LivingEntity target)) return false;

        // Tier 2 gives 15 s (300 ticks) and 0.4; any tier from 3 up gives 20 s and 0.5.
        int seconds = tier >= 3 ? 20 : tier == 2 ? 15 : 10;
        float bonus = tier >= 3 ? 0.50f : tier == 2 ? 0.40f : 0.30f;
        // Replaces any existing mark outright, unlike mark(), which keeps the larger values.
        MARKED.put(target, new Mark(level.getGameTime() + seconds * 20L, bonus));
        target.addEffect(new MobEffectInstance(MobEffects.GLOWING, seconds * 20, 0, false, false));
        target.removeEffect(MobEffects.INVISIBILITY);
        Vec3 at = target.position().add(0, target.getBbHeight() + 0.4, 0);
        SpellFx.beam(level, start.add(look).add(0, -0.2, 0), target.position().add(0, target.getBbHeight() * 0.6, 0), SpellFx.DIVINE, 0.05f, 10, SpellFx.SMOOTH);
        SpellFx.runeCircle(level, HollowmancyParticles.RUNE_DIVINE.get(), at, 0.6, 4);
        level.playSound(null, target.getX(), target.getY(), target.getZ(), SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.PLAYERS, 1.2f, 1.6f);
        return true;
    }

    /** Marks a target, keeping the longer duration and the larger bonus of any existing mark. */
    public static void mark(LivingEntity target, int ticks, float bonus) {
        Mark old = MARKED.get(target);
        long until = target.level().getGameTime() + ticks;
        // Example: an old mark until tick 1000 with 0.3 and a new one until 900 with 0.5 stores
        // until 1000 with 0.5. If neither value is larger, nothing is written, but glowing and the
        // invisibility removal below still apply.
        if (old == null || old.until() < until || old.bonus() < bonus) {
            MARKED.put(target, new Mark(Math.max(until, old == null ? 0 : old.until()), Math.max(bonus, old == null ? 0 : old.bonus())));
        }
        target.addEffect(new MobEffectInstance(MobEffects.GLOWING, ticks, 0, false, false));
        target.removeEffect(MobEffects.INVISIBILITY);
    }

    public static boolean isMarked(LivingEntity entity) {
        Mark mark = MARKED.get(entity);
        // Checks expiry without removing the entry; onDamage and onServerTick do the cleanup.
        return mark != null && entity.level().getGameTime() < mark.until();
    }

    @SubscribeEvent
    public static void onDamage(LivingIncomingDamageEvent event) {
        Mark mark = MARKED.get(event.getEntity());
        if (mark == null) return;
        // Expired marks are also dropped here, so a hit at or after until gets no bonus.
        if (event.getEntity().level().getGameTime() >= mark.until()) {
            MARKED.remove(event.getEntity());
            return;
        }
        // A 10-damage hit with a 0.4 bonus becomes 14.
        event.setAmount(event.getAmount() * (1f + mark.bonus()));
        if (event.getEntity().level() instanceof ServerLevel level) {
            LivingEntity e = event.getEntity();
            level.sendParticles(HollowmancyParticles.DIVINE_MOTE.get(), e.getX(), e.getY() + e.getBbHeight() * 0.6, e.getZ(), 6, 0.3, 0.3, 0.3, 0.05);
        }
    }

    /** Keep marked mobs un-invisible and drop expired marks. */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (MARKED.isEmpty()) return;
        // Iterates a copy, so removing entries inside the loop does not disturb the map being
        // walked.
        for (Map.Entry<LivingEntity, Mark> entry : new ArrayList<>(MARKED.entrySet())) {
            LivingEntity e = entry.getKey();
            // Drops dead entities, ones outside a server level, and expired marks.
            if (!e.isAlive() || !(e.level() instanceof ServerLevel level) || level.getGameTime() >= entry.getValue().until()) {
                MARKED.remove(e);
                continue;
            }
            if (e.hasEffect(MobEffects.INVISIBILITY)) e.removeEffect(MobEffects.INVISIBILITY);
            // Every 10 ticks one rune spawns above the head on a 0.5-block circle. Its angle
            // advances 0.15 rad per tick, so successive runes sit 1.5 rad apart.
            if (level.getGameTime() % 10 == 0) {
                double a = level.getGameTime() * 0.15;
                level.sendParticles(HollowmancyParticles.RUNE_DIVINE.get(), e.getX() + Math.cos(a) * 0.5, e.getY() + e.getBbHeight() + 0.35, e.getZ() + Math.sin(a) * 0.5, 1, 0, 0, 0, 0);
            }
        }
    }
}
