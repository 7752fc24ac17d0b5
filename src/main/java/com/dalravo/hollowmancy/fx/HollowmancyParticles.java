/*
 * Declares the mod's particle types through one deferred register bound to the "hollowmancy"
 * namespace. Each public holder is created during class initialization by the simple helper, which
 * queues a SimpleParticleType factory under its name. Nothing is constructed until register
 * attaches PARTICLES to the mod event bus, after which the holders resolve to live registry
 * entries. The holders fall into three groups: sparks, runes and ground rings.
 */
package com.dalravo.hollowmancy.fx;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's spell particle types, all registered as simple particle types.
 */
public final class HollowmancyParticles {

    /**
     * This must stay above every holder field, because static fields initialize in textual order
     * and simple reads PARTICLES; a holder declared earlier would see null and fail class
     * initialization.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(Registries.PARTICLE_TYPE, "hollowmancy");

    // ---- Sparks ----
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> ARCANE_SPARK  = simple("arcane_spark");
    /**
     * Each name becomes the path of a registry id such as hollowmancy:ember, so it must be unique
     * within this register.
     */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> EMBER        = simple("ember");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> FROST_SHARD  = simple("frost_shard");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> STORM_SPARK  = simple("storm_spark");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> WARD_GLINT   = simple("ward_glint");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> DIVINE_MOTE  = simple("divine_mote");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> LEAF         = simple("leaf");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> HEAL_MOTE    = simple("heal_mote");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> VOID_WISP    = simple("void_wisp");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> WATER_MOTE   = simple("water_mote");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> WIND         = simple("wind");

    // ---- Runes ----
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> RUNE_ARCANE = simple("rune_arcane");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> RUNE_FIRE   = simple("rune_fire");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> RUNE_FROST  = simple("rune_frost");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> RUNE_STORM  = simple("rune_storm");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> RUNE_WARD   = simple("rune_ward");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> RUNE_DIVINE = simple("rune_divine");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> RUNE_NATURE = simple("rune_nature");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> RUNE_VOID   = simple("rune_void");

    // ---- Ground rings ----
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> RING_ARCANE = simple("ring_arcane");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> RING_FIRE    = simple("ring_fire");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> RING_FROST   = simple("ring_frost");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> RING_STORM   = simple("ring_storm");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> RING_WARD    = simple("ring_ward");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> RING_DIVINE  = simple("ring_divine");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> RING_NATURE  = simple("ring_nature");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> RING_VOID = simple("ring_void");

    /**
     * The false flag leaves these particles subject to the client's particle limiting rather than
     * overriding it. A duplicate name makes DeferredRegister throw when the field is initialized.
     */
    private static DeferredHolder<ParticleType<?>, SimpleParticleType> simple(String name) {
        return PARTICLES.register(name, () -> new SimpleParticleType(false));
    }

    /**
     * Call this once, with the mod's own bus, during mod construction; until then the holders are
     * unbound and reading their values fails.
     */
    public static void register(IEventBus modEventBus) {
        PARTICLES.register(modEventBus);
    }

    /**
     * The class holds only static members, so instances are prevented.
     */
    private HollowmancyParticles() {}
}
