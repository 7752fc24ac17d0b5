package com.dalravo.hollowmancy.fx;

import com.dalravo.hollowmancy.spell.MagicSchool;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Server-side FX helpers for the spell system: per-school particle lookups, particle shapes, beams and
 * projectile trails. Everything here only sends visuals to clients.
 */
@EventBusSubscriber(modid = "hollowmancy")
public final class SpellFx {

    // School colours.
    public static final int ARCANE    = 0xC9A0FF; // soft violet
    public static final int FIRE      = 0xFF8A3D; // warm orange
    public static final int FROST     = 0x9AE8FF; // icy pale blue
    public static final int STORM     = 0x8FD8FF; // cyan-blue
    public static final int WARD      = 0x7AB8FF; // soft sky blue
    public static final int DIVINE    = 0xFFD86A; // warm golden
    public static final int NATURE    = 0x8AE070; // fresh leaf-green
    public static final int VOID      = 0xB24BFF; // violet

    /** Beam styles, carried in the low byte of a beam's {@code style}. */
    public static final int SMOOTH    = 0;
    public static final int LIGHTNING = 1;
    public static final int FLOW      = 2;
    public static final double FLOW_SPEED = 0.45; // blocks per tick a flow segment travels

    /** The school's spark particle. */
    public static ParticleOptions spark(MagicSchool school) {
        return switch (school) {
            // Schools without a case here fall back to the arcane particle.
            case ELEMENTAL -> HollowmancyParticles.EMBER.get();
            case WARDING   -> HollowmancyParticles.WARD_GLINT.get();
            case DIVINATION -> HollowmancyParticles.DIVINE_MOTE.get();
            case NATURE    -> HollowmancyParticles.HEAL_MOTE.get();
            case FORBIDDEN -> HollowmancyParticles.VOID_WISP.get();
            default        -> HollowmancyParticles.ARCANE_SPARK.get();
        };
    }

    /** The school's rune particle. */
    public static ParticleOptions rune(MagicSchool school) {
        return switch (school) {
            case ELEMENTAL -> HollowmancyParticles.RUNE_FIRE.get();
            case WARDING   -> HollowmancyParticles.RUNE_WARD.get();
            case DIVINATION -> HollowmancyParticles.RUNE_DIVINE.get();
            case NATURE    -> HollowmancyParticles.RUNE_NATURE.get();
            case FORBIDDEN -> HollowmancyParticles.RUNE_VOID.get();
            default        -> HollowmancyParticles.RUNE_ARCANE.get();
        };
    }

    /** The school's ground-ring particle. */
    public static ParticleOptions ringFor(MagicSchool school) {
        return switch (school) {
            case ELEMENTAL -> HollowmancyParticles.RING_FIRE.get();
            case WARDING   -> HollowmancyParticles.RING_WARD.get();
            case DIVINATION -> HollowmancyParticles.RING_DIVINE.get();
            case NATURE    -> HollowmancyParticles.RING_NATURE.get();
            case FORBIDDEN -> HollowmancyParticles.RING_VOID.get();
            default        -> HollowmancyParticles.RING_ARCANE.get();
        };
    }

    /** Scatter {@code count} particles around a point. Sent to tracking clients. */
    public static void burst(ServerLevel level, ParticleOptions particle, Vec3 at, int count, double spread, double speed) {
        level.sendParticles(particle, at.x, at.y, at.z, count, spread, spread, spread, speed);
    }

    /** Emit a single ring particle at the centre; with a count of 0 the x offset passes {@code radius}
     *  on to the particle. */
    public static void ring(ServerLevel level, ParticleOptions ring, Vec3 center, float radius) {
        level.sendParticles(ring, center.x, center.y, center.z, 0, radius, 0, 0, 1.0);
    }

    /** {@code count} runes spaced evenly on a circle of {@code radius} around a point, starting at a
     *  random angle, each drifting gently upward. */
    public static void runeCircle(ServerLevel level, ParticleOptions rune, Vec3 center, double radius, int count) {
        double phase = level.random.nextDouble() * Math.PI * 2;
        for (int i = 0; i < count; i++) {
            double a = phase + i * Math.PI * 2 / count;
            double x = center.x + Math.cos(a) * radius;
            double z = center.z + Math.sin(a) * radius;
            // With a count of 0 the offsets act as a direction, so each rune gets a small upward
            // motion.
            level.sendParticles(rune, x, center.y, z, 0, 0, 0.03, 0, 1.0);
        }
    }

    /** A cast flourish: the school's ground ring at {@code radius} plus a circle of five of its runes. */
    public static void flourish(ServerLevel level, MagicSchool school, Vec3 feet, float radius) {
        ring(level, ringFor(school), feet.add(0, 0.08, 0), radius);
        // The runes sit at 0.55 of the radius, inside the ground ring, and slightly above it.
        runeCircle(level, rune(school), feet.add(0, 0.2, 0), radius * 0.55, 5);
    }

    // ---- Beams ----

    /** One beam segment from {@code from} → {@code to}, sent to players near its midpoint. */
    public static void beam(ServerLevel level, Vec3 from, Vec3 to, int color,
                     float width, int life, int style) {
        Vec3 mid = from.add(to).scale(0.5);
        // The range is measured from the midpoint only. On a beam longer than 192 blocks, players
        // near an end but over 96 blocks from the middle get nothing.
        PacketDistributor.sendToPlayersNear(level, null, mid.x, mid.y, mid.z, BEAM_VIEW_RANGE,
                new BeamPayload(from, to, color, width, life, style));
    }

    /** A flowing beam down {@code path}: consecutive points are joined into segments, each living for its
     *  length at {@link #FLOW_SPEED} and delayed until the previous one has run, so the beam travels
     *  along the path rather than every segment lighting up at once. */
    public static void flow(ServerLevel level, List<Vec3> path, int color, float width) {
        double delay = 0;
        // A path with fewer than two points sends no segments.
        for (int i = 0; i + 1 < path.size(); i++) {
            Vec3 a = path.get(i), b = path.get(i + 1);
            // Each segment lives at least 2 ticks, so zero-length or very short segments still
            // show. For example, lengths 0.9 and 2.0 give lives ceil(2.0)=2 and ceil(4.44)=5, so
            // the second segment starts after a delay of 2.
            int life = Math.max(2, (int) Math.ceil(a.distanceTo(b) / FLOW_SPEED));
            // Bits above the low byte carry the start delay in ticks. The delay only ever grows by
            // whole ticks, so the cast drops nothing.
            beam(level, a, b, color, width, life, FLOW | ((int) delay << 8));
            delay += life;
        }
    }

    private static final double BEAM_VIEW_RANGE = 96.0;

    // ---- Projectile trails: a trail follows the entity while it exists and bursts an impact where it was
    // last seen once it is removed or its trail expires. ----

    private record Trail(ParticleOptions trail, ParticleOptions impact, long until) {}

    /**
     * Keyed by reference. Entities stay referenced here until their entry is removed on a tick.
     */
    private static final Map<Entity, Trail> TRAILS = new IdentityHashMap<>();
    private static final Map<Entity, Vec3> LAST_SEEN = new IdentityHashMap<>(); // where each projectile was last tick, so the impact burst lands at its final position

    /** Give {@code projectile} a trail for up to 200 ticks (and an impact burst when it ends). */
    public static void trail(Entity projectile, ParticleOptions trail, ParticleOptions impact) {
        // Calling this again for the same entity replaces its trail and restarts the 200-tick
        // window. Its last-seen point is kept.
        TRAILS.put(projectile, new Trail(trail, impact, projectile.level().getGameTime() + 200L));
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (TRAILS.isEmpty()) return;
        // Iterate over a copy because entries are removed inside the loop. Removing from the live
        // map would throw a ConcurrentModificationException.
        for (var entry : new ArrayList<>(TRAILS.entrySet())) {
            Entity e = entry.getKey();
            Trail t = entry.getValue();
            // An entity that is not in a server level is dropped silently, with no impact burst.
            if (!(e.level() instanceof ServerLevel level)) { TRAILS.remove(e); LAST_SEEN.remove(e); continue; }
            // A trail ends on removal or once game time passes the deadline set in trail().
            if (e.isRemoved() || level.getGameTime() > t.until()) {
                // The projectile is gone: burst at where it was last tick.
                Vec3 at = LAST_SEEN.getOrDefault(e, e.position());
                // With no impact particle, the trail burst is skipped too, but the entry is still
                // removed below.
                if (t.impact() != null) {
                    level.sendParticles(t.impact(), at.x, at.y, at.z, 14, 0.25, 0.25, 0.25, 0.06);
                    level.sendParticles(t.trail(), at.x, at.y, at.z, 10, 0.2, 0.2, 0.2, 0.08);
                }
                TRAILS.remove(e);
                LAST_SEEN.remove(e);
                continue;
            }
            // Fill the gap between last tick's and this tick's position so the trail stays continuous.
            Vec3 now = e.position().add(0, e.getBbHeight() / 2, 0);
            Vec3 before = LAST_SEEN.getOrDefault(e, now);
            final int steps = 3;
            for (int i = 0; i < steps; i++) {
                // The fractions are 0, 1/3 and 2/3. The current point is drawn as fraction 0 on
                // the next tick. On the first tick, before equals now, so all three land on one
                // spot.
                Vec3 p = before.lerp(now, i / (double) steps);
                level.sendParticles(t.trail(), p.x, p.y, p.z, 1, 0.04, 0.04, 0.04, 0.01);
            }
            LAST_SEEN.put(e, now);
        }
    }

    private SpellFx() {}
}
