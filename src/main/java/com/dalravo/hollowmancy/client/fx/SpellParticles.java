/*
 * Registers client particle providers for every entry of HollowmancyParticles.PARTICLES and
 * implements the single particle class they all create. Registration sorts each type into a Kind
 * by its id's path prefix, and the provider thins spark and rune spawns against PARTICLE_DENSITY
 * by returning null. SpellParticle sets size, motion and lifetime from its Kind in the constructor
 * and updates alpha and size per Kind each tick. It draws rings lying flat instead of facing the
 * camera, and renders at full brightness on the translucent sheet.
 */
package com.dalravo.hollowmancy.client.fx;

import com.dalravo.hollowmancy.HollowmancyExtraConfig;
import com.dalravo.hollowmancy.fx.HollowmancyParticles;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.joml.Quaternionf;

/**
 * Client providers for every {@link HollowmancyParticles} type, by its name: {@code ring_*} are flat ground
 * rings whose radius arrives in the x speed, {@code rune_*} are glyphs drifting as sent, and the rest are
 * sparks that fly, slow and fade through their sprite frames. All are self-lit. Sparks and runes are thinned
 * to {@code PARTICLE_DENSITY}; rings (the spell circles) always show.
 */
@EventBusSubscriber(modid = "hollowmancy", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class SpellParticles {

    /**
     * RING is the only kind exempt from density thinning, and the only one whose x speed is a size
     * and not a motion.
     */
    private enum Kind { SPARK, RUNE, RING }

    @SubscribeEvent
    public static void register(RegisterParticleProvidersEvent event) {
        for (DeferredHolder<ParticleType<?>, ? extends ParticleType<?>> holder : HollowmancyParticles.PARTICLES.getEntries()) {
            String name = holder.getId().getPath();
            // Prefixes are checked in order, ring_ then rune_. Any other name, including one with
            // no known prefix, becomes a spark.
            Kind kind = name.startsWith("ring_") ? Kind.RING : name.startsWith("rune_") ? Kind.RUNE : Kind.SPARK;
            // The cast means every registered entry must be a SimpleParticleType, or registration
            // throws a ClassCastException. kind is captured per loop pass, so each provider keeps
            // its own.
            event.registerSpriteSet((SimpleParticleType) holder.get(), sprites -> (type, level, x, y, z, xd, yd, zd) ->
                    kind != Kind.RING && Math.random() >= HollowmancyExtraConfig.get(HollowmancyExtraConfig.PARTICLE_DENSITY)
                            ? null : new SpellParticle(kind, sprites, level, x, y, z, xd, yd, zd));
        }
    }

    private static final class SpellParticle extends TextureSheetParticle {
        private final Kind kind;
        private final SpriteSet sprites;
        private final float size;

        SpellParticle(Kind kind, SpriteSet sprites, ClientLevel level, double x, double y, double z,
                double xd, double yd, double zd) {
            super(level, x, y, z);
            this.kind = kind;
            this.sprites = sprites;
            // With collision and gravity off, particles move only by their speed and friction.
            hasPhysics = false;
            gravity = 0.0f;
            if (kind == Kind.RING) {
                // quadSize is half the quad's side, so the value sent as x speed is the ring's
                // radius in blocks.
                size = (float) xd; // a ring carries its radius in the x speed, and stays put
                // The speed is zeroed after being read as a size, so the ring does not slide away.
                this.xd = this.yd = this.zd = 0.0;
                lifetime = 20;
            } else {
                // Sparks get a size between 0.08 and 0.13; runes get a fixed 0.12.
                size = kind == Kind.RUNE ? 0.12f : 0.08f + random.nextFloat() * 0.05f;
                this.xd = xd;
                this.yd = yd;
                this.zd = zd;
                // Friction 1.0 keeps a rune's speed constant, while a spark loses 10% of its speed
                // each tick.
                friction = kind == Kind.RUNE ? 1.0f : 0.9f;
                // Runes live 30 to 39 ticks and sparks 10 to 19.
                lifetime = kind == Kind.RUNE ? 30 + random.nextInt(10) : 10 + random.nextInt(10);
            }
            quadSize = size;
            if (kind == Kind.SPARK) {
                // Sparks step through their sprite frames by age/lifetime, starting at the first
                // frame.
                setSpriteFromAge(sprites);
            } else {
                // Rings also take a random sprite here, from their own sprite set.
                pickSprite(sprites); // runes: a glyph picked at random
                if (kind == Kind.RUNE)
                    alpha = 0.0f; // fades in
            }
        }

        @Override
        public void tick() {
            // super.tick moves the particle, advances age and removes it once age reaches
            // lifetime, so t below runs from about 0 toward 1.
            super.tick();
            float t = (float) age / lifetime;
            switch (kind) {
                case SPARK -> {
                    setSpriteFromAge(sprites);
                    alpha = 1.0f - t;
                    // Sparks fade and shrink linearly. At t = 0.5, alpha is 0.5 and the size is
                    // 0.75 of the start.
                    quadSize = size * (1.0f - t * 0.5f);
                }
                // Runes fade in over the first fifth (t·5) and out over the last half ((1-t)·2).
                // For example, t = 0.1 gives 0.5, t = 0.5 gives 1, and t = 0.75 gives 0.5.
                case RUNE -> alpha = Math.min(1.0f, Math.min(t * 5.0f, (1.0f - t) * 2.0f));
                case RING -> {
                    alpha = 1.0f - t;
                    // The ring grows from 0.85 to nearly the full radius over its 20 ticks.
                    quadSize = size * (0.85f + 0.15f * t); // spreads a little as it fades
                }
            }
        }

        @Override
        public void render(VertexConsumer buffer, Camera camera, float partialTick) {
            // A fixed rotation of -π/2 about x lays the quad horizontally, whatever the camera
            // angle.
            if (kind == Kind.RING)
                renderRotatedQuad(buffer, camera, new Quaternionf().rotationX(-Mth.HALF_PI), partialTick); // flat
            else
                super.render(buffer, camera, partialTick);
        }

        @Override
        public ParticleRenderType getRenderType() {
            // The translucent sheet is what lets the per-tick alpha values blend.
            return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
        }

        @Override
        protected int getLightColor(float partialTick) {
            // 0xF000F0 packs full block and sky light, so spell particles glow even in darkness.
            return 0xF000F0;
        }
    }

    private SpellParticles() {
    }
}
