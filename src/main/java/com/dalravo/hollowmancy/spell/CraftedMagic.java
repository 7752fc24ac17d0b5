/*
 * Runs crafted spells on the server. `cast` sends each spell by its shape to a bolt, nova or beam
 * routine. Novas and beams hit at once through `nova`, `beam` and `strike`. Bolts, lingering zones
 * and delayed second pulses go into static lists that `onLevelTick` advances in every server
 * level, and each entry acts only in the level it was made in. Owners are kept as UUIDs and looked
 * up again on each tick, so spells cast by a player who is no longer online stop dealing damage.
 * The lists are emptied when the server stops.
 */
package com.dalravo.hollowmancy.spell;

import com.dalravo.hollowmancy.fx.HollowmancyParticles;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * The projectiles and fields a crafted spell becomes.
 *
 * Everything is simulated on the server: damage is dealt in the name of the
 * spell's owner, and each bolt, zone and delayed pulse only ticks in its own level.
 */
@EventBusSubscriber(modid = "hollowmancy")
public class CraftedMagic {

    /**
     * Blocks moved per tick. Homing rescales the velocity back to this after each turn, so a
     * bolt's speed never changes.
     */
    private static final double BOLT_SPEED = 1.6;
    /**
     * The age is raised before this check, so a bolt that hits nothing moves on 40 ticks and is
     * dropped on the 41st.
     */
    private static final int BOLT_LIFE = 40;
    /**
     * Used as the nova hit radius and the outer edge of its particle rings; a lingering nova zone
     * uses one block less.
     */
    private static final double NOVA_RADIUS = 5.0;
    /**
     * Limits both how far a beam reaches and how far beam homing looks for a target.
     */
    private static final double BEAM_RANGE = 20.0;

    /**
     * A bolt in flight. `pos` and `velocity` are replaced on every tick. `scale` multiplies its
     * damage and is 0.6 for each of the three split bolts.
     */
    private static final class Bolt {
        final ServerLevel level;
        final UUID owner;
        final CraftedSpell spell;
        final float scale;
        Vec3 pos;
        Vec3 velocity;
        int age = 0;

        Bolt(ServerLevel level, UUID owner, CraftedSpell spell, Vec3 pos, Vec3 velocity, float scale) {
            this.level = level;
            this.owner = owner;
            this.spell = spell;
            this.pos = pos;
            this.velocity = velocity;
            this.scale = scale;
        }
    }

    /**
     * A lingering damage field. `damage` is the final amount per pulse and is not scaled again
     * when it strikes.
     */
    private static final class Zone {
        final ServerLevel level;
        final UUID owner;
        final CraftedSpell.Element element;
        final Vec3 center;
        final double radius;
        final float damage;
        int ticksLeft;

        Zone(ServerLevel level, UUID owner, CraftedSpell.Element element, Vec3 center,
                double radius, float damage, int ticks) {
            this.level = level;
            this.owner = owner;
            this.element = element;
            this.center = center;
            this.radius = radius;
            this.damage = damage;
            this.ticksLeft = ticks;
        }
    }

    /**
     * An action that runs once, on the tick where its counter reaches zero in its own level.
     */
    private static final class Delayed {
        final ServerLevel level;
        int ticks;
        final Runnable action;

        Delayed(ServerLevel level, int ticks, Runnable action) {
            this.level = level;
            this.ticks = ticks;
            this.action = action;
        }
    }

    /**
     * These lists are shared by every level, and each tick routine skips the entries whose level
     * is not the one ticking.
     */
    private static final List<Bolt> BOLTS = new ArrayList<>();
    private static final List<Zone> ZONES = new ArrayList<>();
    private static final List<Delayed> DELAYED = new ArrayList<>();

    /** Entry point from {@link CraftedSpell#cast}. */
    public static void cast(ServerPlayer player, CraftedSpell spell) {
        switch (spell.shape) {
            case BOLT -> castBolt(player, spell);
            case NOVA -> castNova(player, spell);
            case BEAM -> castBeam(player, spell);
        }
    }

    // ── The three shapes ─────────────────────────────────────────────────────

    private static void castBolt(ServerPlayer player, CraftedSpell spell) {
        ServerLevel level = player.serverLevel();
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        boolean split = spell.modifier == CraftedSpell.Modifier.SPLIT;

        // With SPLIT, delta runs -1, 0, 1 and gives three bolts rotated by +12°, 0° and -12° about
        // the vertical axis; without it, only delta 0 runs.
        for (int delta = split ? -1 : 0; delta <= (split ? 1 : 0); delta++) {
            Vec3 dir = look.yRot((float) Math.toRadians(-12 * delta));
            // Each bolt starts 0.6 blocks ahead of the eye. Three split bolts at 0.6 each can deal
            // up to 1.8 times one full bolt if all of them hit.
            BOLTS.add(new Bolt(level, player.getUUID(), spell,
                    eye.add(dir.scale(0.6)), dir.scale(BOLT_SPEED), split ? 0.6f : 1f));
        }
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                castSound(spell.element), SoundSource.PLAYERS, 0.8f, 1.3f);
    }

    private static void castNova(ServerPlayer player, CraftedSpell spell) {
        ServerLevel level = player.serverLevel();
        Vec3 center = player.position();
        // Homing moves the nova onto the nearest Enemy within 16 blocks, with no cone limit; if
        // there is none, it stays on the caster.
        if (spell.modifier == CraftedSpell.Modifier.HOMING) {
            LivingEntity target = nearestEnemy(level, player, player.position(), 16, null);
            if (target != null) center = target.position();
        }
        // A final copy of the center, so the delayed pulse's lambda can capture it.
        final Vec3 at = center;
        nova(level, player, spell.element, at, spell.shape.damage);
        // The owner is looked up again when the pulse fires 12 ticks later. If they have logged
        // out, the second pulse is skipped.
        if (spell.modifier == CraftedSpell.Modifier.SPLIT) {
            // A second, quieter pulse, a beat later.
            DELAYED.add(new Delayed(level, 12, () ->
                    withOwner(level, player.getUUID(), p ->
                            nova(level, p, spell.element, at, spell.shape.damage * 0.6f))));
        }
        // The zone has radius 4 and hits for 0.3 times the element damage. The shape multiplier is
        // not used here. It lasts 100 ticks.
        if (spell.modifier == CraftedSpell.Modifier.LINGERING) {
            ZONES.add(new Zone(level, player.getUUID(), spell.element, at,
                    NOVA_RADIUS - 1, spell.element.damage * 0.3f, 20 * 5));
        }
    }

    private static void castBeam(ServerPlayer player, CraftedSpell spell) {
        ServerLevel level = player.serverLevel();
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        // Homing uses the look vector as a cone, and `nearestEnemy` accepts only targets whose
        // direction has a dot product of at least 0.82 with it, about 35°. The beam is then aimed
        // at the target's bounding-box center.
        if (spell.modifier == CraftedSpell.Modifier.HOMING) {
            LivingEntity target = nearestEnemy(level, player, eye, BEAM_RANGE, look);
            if (target != null) {
                look = target.getBoundingBox().getCenter().subtract(eye).normalize();
            }
        }
        boolean split = spell.modifier == CraftedSpell.Modifier.SPLIT;
        for (int delta = split ? -1 : 0; delta <= (split ? 1 : 0); delta++) {
            Vec3 dir = look.yRot((float) Math.toRadians(-12 * delta));
            // The side beams of a split cast hit for 0.6 times the center beam's damage.
            Vec3 end = beam(level, player, spell.element, eye, dir,
                    spell.shape.damage * (delta == 0 ? 1f : 0.6f));
            if (spell.modifier == CraftedSpell.Modifier.LINGERING) {
                // Zones are placed every 3 blocks along the beam's real length, which `beam` has
                // already cut at any block. For example, a beam stopped at 10 blocks leaves zones
                // at 3, 6 and 9. Each zone sits 1.2 blocks below the beam line.
                for (double d = 3; d < end.subtract(eye).length(); d += 3) {
                    Vec3 point = eye.add(end.subtract(eye).normalize().scale(d));
                    ZONES.add(new Zone(level, player.getUUID(), spell.element,
                            new Vec3(point.x, point.y - 1.2, point.z), 1.6,
                            spell.element.damage * 0.25f, 20 * 4));
                }
            }
        }
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                castSound(spell.element), SoundSource.PLAYERS, 1f, 0.8f);
    }

    // ── Damage helpers ───────────────────────────────────────────────────────

    private static void nova(ServerLevel level, ServerPlayer owner, CraftedSpell.Element element,
            Vec3 center, float scale) {
        // The box (10 wide, 4 high) is only a quick first filter. The real test is the distance
        // from the entity's feet, so targets more than about 2 blocks above or below the center
        // are missed.
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                AABB.ofSize(center, NOVA_RADIUS * 2, 4, NOVA_RADIUS * 2),
                e -> canHarm(e, owner) && e.position().distanceTo(center) <= NOVA_RADIUS)) {
            // `scale` is the shape multiplier here, or 0.6 times it for the delayed split pulse.
            strike(owner, e, element, element.damage * scale);
        }
        // The pulse itself.
        for (int angle = 0; angle < 360; angle += 10) {
            double rad = Math.toRadians(angle);
            for (double r = 1.5; r <= NOVA_RADIUS; r += 1.2) {
                level.sendParticles(particle(element),
                        center.x + Math.cos(rad) * r, center.y + 0.3, center.z + Math.sin(rad) * r,
                        1, 0.05, 0.05, 0.05, 0.01);
            }
        }
        level.playSound(null, center.x, center.y, center.z,
                impactSound(element), SoundSource.PLAYERS, 1.2f, 0.8f);
    }

    private static Vec3 beam(ServerLevel level, ServerPlayer owner, CraftedSpell.Element element,
            Vec3 from, Vec3 dir, float scale) {
        // Stops where it hits a block, but continues through entities: that is
        // what a beam is.
        Vec3 to = from.add(dir.scale(BEAM_RANGE));
        // Fluids are ignored, so the beam passes through water and lava and stops only at solid
        // block colliders.
        BlockHitResult hit = level.clip(new ClipContext(from, to,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, owner));
        if (hit.getType() != HitResult.Type.MISS) {
            to = hit.getLocation();
        }
        // The box around the whole path, grown by 1, is a quick first filter. The exact test below
        // checks whether the segment passes through the target's box grown by 0.3. Every entity it
        // passes through is hit.
        AABB path = new AABB(from, to).inflate(1.0);
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, path,
                e -> canHarm(e, owner))) {
            if (!e.getBoundingBox().inflate(0.3).clip(from, to).isEmpty()) {
                strike(owner, e, element, element.damage * scale);
            }
        }
        // Draw it.
        Vec3 step = to.subtract(from);
        // Particles start 0.8 blocks out and are spaced 0.35 apart up to where the beam ends.
        for (double d = 0.8; d < step.length(); d += 0.35) {
            Vec3 p = from.add(step.normalize().scale(d));
            level.sendParticles(particle(element), p.x, p.y, p.z, 1, 0.02, 0.02, 0.02, 0.0);
        }
        // The returned end point lets `castBeam` size its lingering zones to what the beam
        // actually reached.
        return to;
    }

    /** Hit one target, deal the element's damage, apply its twist. */
    private static void strike(ServerPlayer owner, LivingEntity target,
            CraftedSpell.Element element, float damage) {
        // Clearing the hurt cooldown also lets zone pulses and overlapping beams hit a target that
        // was damaged a moment before.
        target.invulnerableTime = 0; // Two bolts at once must both land.
        // The owner is both the direct and the indirect source, so kills and aggro are credited to
        // the casting player.
        target.hurt(owner.damageSources().indirectMagic(owner, owner), damage);
        switch (element) {
            case FIRE -> target.igniteForSeconds(4);
            case FROST -> {
                target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 1));
                // Each hit adds 80 frozen ticks, capped at 60 past the freeze threshold. For
                // example, with a threshold of 140 and a current value of 150, the result is
                // min(200, 230) = 200.
                target.setTicksFrozen(Math.min(target.getTicksRequiredToFreeze() + 60,
                        target.getTicksFrozen() + 80));
            }
            case VOID -> target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 80, 0));
        }
        // The cast holds because every target comes from a query on a ServerLevel.
        ServerLevel level = (ServerLevel) target.level();
        level.sendParticles(impactParticle(element),
                target.getX(), target.getY() + target.getBbHeight() / 2, target.getZ(),
                10, 0.25, 0.3, 0.25, 0.04);
    }

    // ── World tick: bolts, lingering zones, delayed pulses ──────────────────

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        // Client levels are skipped. Bolts run before zones, so a zone made by a bolt impact gets
        // its first tick in this same call.
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        tickBolts(level);
        tickZones(level);

        Iterator<Delayed> delayed = DELAYED.iterator();
        while (delayed.hasNext()) {
            Delayed d = delayed.next();
            // The counter is lowered before the check. A 12-tick delay therefore fires on the 12th
            // tick of its level after the cast, and the entry is removed before its action runs.
            if (d.level != level || --d.ticks > 0) continue;
            delayed.remove();
            d.action.run();
        }
    }

    private static void tickBolts(ServerLevel level) {
        Iterator<Bolt> iter = BOLTS.iterator();
        while (iter.hasNext()) {
            Bolt bolt = iter.next();
            if (bolt.level != level) continue;
            ServerPlayer owner = level.getServer().getPlayerList().getPlayer(bolt.owner);
            // A bolt whose owner is offline is dropped at once instead of flying on without anyone
            // to credit.
            if (owner == null || ++bolt.age > BOLT_LIFE) {
                iter.remove();
                continue;
            }
            // After the first two ticks, each step blends 75% of the current heading with 25%
            // toward the target's center, then rescales to full speed. For a target at right
            // angles, that turns the bolt by atan(0.25/0.75), about 18.4° per tick.
            if (bolt.spell.modifier == CraftedSpell.Modifier.HOMING && bolt.age > 2) {
                LivingEntity target = nearestEnemy(level, owner, bolt.pos, 16, null);
                if (target != null) {
                    Vec3 want = target.getBoundingBox().getCenter().subtract(bolt.pos).normalize();
                    bolt.velocity = bolt.velocity.normalize().scale(0.75)
                            .add(want.scale(0.25)).normalize().scale(BOLT_SPEED);
                }
            }

            Vec3 next = bolt.pos.add(bolt.velocity);
            BlockHitResult blockHit = level.clip(new ClipContext(bolt.pos, next,
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, owner));
            // The segment checked this tick ends at the first block hit, or at the full step if
            // there is none.
            Vec3 segEnd = blockHit.getType() == HitResult.Type.MISS ? next : blockHit.getLocation();

            LivingEntity hitEntity = null;
            double best = Double.MAX_VALUE;
            // Of all the entities the segment passes through, the one whose entry point is closest
            // to the bolt's start is hit. The bolt never pierces.
            for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                    new AABB(bolt.pos, segEnd).inflate(1.0), candidate -> canHarm(candidate, owner))) {
                var clip = e.getBoundingBox().inflate(0.3).clip(bolt.pos, segEnd);
                if (clip.isPresent() && clip.get().distanceToSqr(bolt.pos) < best) {
                    best = clip.get().distanceToSqr(bolt.pos);
                    hitEntity = e;
                }
            }

            // Four trail particles, at 0, 0.25, 0.5 and 0.75 of the segment.
            for (double d = 0; d < 1; d += 0.25) {
                Vec3 p = bolt.pos.add(segEnd.subtract(bolt.pos).scale(d));
                level.sendParticles(particle(bolt.spell.element), p.x, p.y, p.z,
                        1, 0.03, 0.03, 0.03, 0.0);
            }

            if (hitEntity == null && blockHit.getType() == HitResult.Type.MISS) {
                bolt.pos = next;
                continue;
            }
            // The impact is at the struck entity's feet, or at the point on the block face that
            // was hit.
            Vec3 impact = hitEntity != null ? hitEntity.position() : segEnd;
            if (hitEntity != null) {
                // The damage is the element damage times the shape multiplier times the bolt's
                // scale.
                strike(owner, hitEntity, bolt.spell.element,
                        bolt.spell.element.damage * bolt.spell.shape.damage * bolt.scale);
            }
            level.sendParticles(impactParticle(bolt.spell.element), impact.x, impact.y + 0.3,
                    impact.z, 12, 0.3, 0.3, 0.3, 0.05);
            level.playSound(null, impact.x, impact.y, impact.z,
                    impactSound(bolt.spell.element), SoundSource.PLAYERS, 0.8f, 1.2f);
            if (bolt.spell.modifier == CraftedSpell.Modifier.LINGERING) {
                ZONES.add(new Zone(level, bolt.owner, bolt.spell.element, impact,
                        2.5, bolt.spell.element.damage * 0.3f, 20 * 5));
            }
            // Any hit, on an entity or a block, ends the bolt.
            iter.remove();
        }
    }

    private static void tickZones(ServerLevel level) {
        Iterator<Zone> iter = ZONES.iterator();
        while (iter.hasNext()) {
            Zone zone = iter.next();
            if (zone.level != level) continue;
            // The countdown is lowered first, so a zone made with 100 ticks is active while
            // ticksLeft runs from 99 to 1.
            if (--zone.ticksLeft <= 0) {
                iter.remove();
                continue;
            }
            // Every 4th tick, six particles appear at random angles and at distances picked evenly
            // between 0 and the radius, which makes them denser near the center.
            if (zone.ticksLeft % 4 == 0) {
                for (int i = 0; i < 6; i++) {
                    double angle = level.random.nextDouble() * Math.PI * 2;
                    double r = level.random.nextDouble() * zone.radius;
                    level.sendParticles(particle(zone.element),
                            zone.center.x + Math.cos(angle) * r, zone.center.y + 0.2,
                            zone.center.z + Math.sin(angle) * r, 1, 0.0, 0.05, 0.0, 0.01);
                }
            }
            // Damage comes every 10 ticks, at ticksLeft 90, 80, … 10. That is 9 pulses for a
            // 100-tick zone and 7 for an 80-tick one.
            if (zone.ticksLeft % 10 != 0) continue;
            ServerPlayer owner = level.getServer().getPlayerList().getPlayer(zone.owner);
            // If the owner is offline, the zone keeps showing particles until it runs out but
            // deals no damage.
            if (owner == null) continue;
            for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                    AABB.ofSize(zone.center, zone.radius * 2, 3, zone.radius * 2),
                    entity -> canHarm(entity, owner) && entity.position().distanceTo(zone.center) <= zone.radius + 0.5)) {
                strike(owner, e, zone.element, zone.damage);
            }
        }
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Entries hold ServerLevel references and counters, so clearing them keeps spells from
        // carrying over into the next server run in the same process.
        BOLTS.clear();
        ZONES.clear();
        DELAYED.clear();
    }

    // ── Who spells may touch ─────────────────────────────────────────────────

    private static boolean canHarm(Entity entity, ServerPlayer owner) {
        // All players are excluded, including the caster. Tamed animals are spared only if the
        // caster owns them, so other players' pets can be hit.
        if (!(entity instanceof LivingEntity living) || !living.isAlive()) return false;
        if (living == owner || living instanceof Player) return false;
        if (living instanceof ArmorStand) return false;
        if (living instanceof TamableAnimal tame && tame.isOwnedBy(owner)) return false;
        return true;
    }

    private static LivingEntity nearestEnemy(ServerLevel level, ServerPlayer owner,
            Vec3 from, double range, Vec3 cone) {
        LivingEntity best = null;
        // Starting from range squared makes the search a sphere. Enemies in the corners of the
        // query cube, or exactly at the range, are never picked.
        double bestDist = range * range;
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                AABB.ofSize(from, range * 2, range * 2, range * 2),
                e -> canHarm(e, owner) && e instanceof Enemy)) {
            Vec3 to = e.getBoundingBox().getCenter().subtract(from);
            // `cone` is expected to be a unit vector. A dot product below 0.82 means the target is
            // more than about 35° off that direction.
            if (cone != null && to.normalize().dot(cone) < 0.82) continue;
            double dist = to.lengthSqr();
            if (dist < bestDist) {
                bestDist = dist;
                best = e;
            }
        }
        return best;
    }

    /**
     * Runs the action only if the player is online on this server at the moment of the call.
     */
    private static void withOwner(ServerLevel level, UUID uuid, Consumer<ServerPlayer> action) {
        ServerPlayer player = level.getServer().getPlayerList().getPlayer(uuid);
        if (player != null) action.accept(player);
    }

    // ── The element's look and sound ────────────────────────────────────────

    private static ParticleOptions particle(CraftedSpell.Element element) {
        // Each spell element maps to its own trail particle, pulled from the mod's registered
        // particle suppliers when needed.
        return switch (element) {
            case FIRE -> HollowmancyParticles.EMBER.get();
            case FROST -> HollowmancyParticles.FROST_SHARD.get();
            case VOID -> HollowmancyParticles.VOID_WISP.get();
        };
    }

    private static ParticleOptions impactParticle(CraftedSpell.Element element) {
        // Impact particles are separate from trail particles, so hits stand out from the trail.
        return switch (element) {
            case FIRE -> HollowmancyParticles.RUNE_FIRE.get();
            case FROST -> HollowmancyParticles.RUNE_FROST.get();
            case VOID -> HollowmancyParticles.RUNE_VOID.get();
        };
    }

    private static SoundEvent castSound(CraftedSpell.Element element) {
        // The cast sound plays at the caster's position, while `impactSound` plays where the spell
        // lands.
        return switch (element) {
            case FIRE -> SoundEvents.BLAZE_SHOOT;
            case FROST -> SoundEvents.PLAYER_HURT_FREEZE;
            case VOID -> SoundEvents.ENDERMAN_TELEPORT;
        };
    }

    private static SoundEvent impactSound(CraftedSpell.Element element) {
        // The impact sound is used both for bolt hits and for each nova pulse.
        return switch (element) {
            case FIRE -> SoundEvents.FIRECHARGE_USE;
            case FROST -> SoundEvents.GLASS_BREAK;
            case VOID -> SoundEvents.WARDEN_SONIC_BOOM;
        };
    }
}
