/*
 * Defines two independent config specs, each from its own builder in the static block. The common
 * spec holds spawn, landmark, wand, aura and familiar settings, and the client spec holds particle
 * and flashing settings. The get overloads read a value but fall back to its default when reading
 * throws, so callers can use them before the config has loaded.
 */
package com.dalravo.hollowmancy;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * A few extra dials beyond {@link HollowmancyConfig}: spawn tuning, progression rates
 * and cosmetics.
 */
public final class HollowmancyExtraConfig {

    /** Gameplay tuning. */
    public static final ModConfigSpec COMMON_SPEC;

    /** Client-only presentation. */
    public static final ModConfigSpec CLIENT_SPEC;

    // --- The Hollow ---
    public static final ModConfigSpec.DoubleValue HOSTILE_SPAWN_RATE;
    public static final ModConfigSpec.DoubleValue AMBIENT_SPAWN_RATE;

    // --- Progress ---
    public static final ModConfigSpec.DoubleValue WAND_MASTERY_SPEED;
    public static final ModConfigSpec.DoubleValue LANDMARK_FREQUENCY;

    // --- Personal ---
    public static final ModConfigSpec.BooleanValue ARCHMAGE_AURA;
    public static final ModConfigSpec.BooleanValue MOTH_PICKS_FLOWERS;

    static {
        // A local builder, so the common and client specs share no state; each spec is built right
        // after its own last pop.
        ModConfigSpec.Builder common = new ModConfigSpec.Builder();

        common.push("hollow");
        HOSTILE_SPAWN_RATE = common
                .comment("How many of the Hollow's hostile creatures spawn naturally (1.0 = all, 0.5 = half, 0 = none).")
                .defineInRange("hostileSpawnRate", 1.0, 0.0, 1.0);
        AMBIENT_SPAWN_RATE = common
                .comment("The same for wisps, moths, minnows and glimmerhorns.")
                .defineInRange("ambientSpawnRate", 1.0, 0.0, 1.0);
        // Defined in the hollow section, so its key is hollow.landmarkFrequency; its range of 0.25
        // to 4.0 never reaches 0.
        LANDMARK_FREQUENCY = common
                .comment("How often observatories, the sunken library and ruins appear in newly explored land (1.0 = normal, 2.0 = twice as often).")
                .defineInRange("landmarkFrequency", 1.0, 0.25, 4.0);
        common.pop();

        common.push("magic");
        WAND_MASTERY_SPEED = common
                .comment("How fast wands grow with use (1.0 = normal, 2.0 = twice as fast).")
                .defineInRange("wandMasterySpeed", 1.0, 0.1, 10.0);
        // A plain define with a boolean default, so it takes no range; it is stored as
        // magic.archmageAura.
        ARCHMAGE_AURA = common
                .comment("Archmages are surrounded by a faint aura in the colour of the magic they last cast. "
                        + "Each player can also turn theirs off with /hollowmancy aura.")
                .define("archmageAura", true);
        MOTH_PICKS_FLOWERS = common
                .comment("The Crystal Moth familiar picks flowers near you and brings them over. "
                        + "Turn off to keep your gardens safe.")
                .define("mothPicksFlowers", true);
        common.pop();

        COMMON_SPEC = common.build();

        ModConfigSpec.Builder client = new ModConfigSpec.Builder();
        client.push("visuals");
        PARTICLE_DENSITY = client
                .comment("How many of Hollowmancy's particles you see (1.0 = all, 0.25 = a quarter). "
                        + "Spell circles always show.")
                .defineInRange("particleDensity", 1.0, 0.0, 1.0);
        REDUCED_FLASHING = client
                .comment("Lightning beams hold still instead of flickering, and beams don't pulse.")
                .define("reducedFlashing", false);
        client.pop();
        CLIENT_SPEC = client.build();
    }

    /**
     * Assigned in the static block above, which Java allows before the declaration; since these
     * declarations have no initializer, they do not overwrite that value.
     */
    public static final ModConfigSpec.DoubleValue PARTICLE_DENSITY;
    public static final ModConfigSpec.BooleanValue REDUCED_FLASHING;

    /**
     * Read a setting, falling back to its default if the config isn't loaded yet.
     */
    public static double get(ModConfigSpec.DoubleValue value) {
        try {
            // Any RuntimeException counts as the value not being ready, including one thrown
            // before loading, and the default given at definition is returned instead.
            return value.get();
        } catch (RuntimeException notLoaded) {
            return value.getDefault();
        }
    }

    /** Boolean variant of {@link #get(ModConfigSpec.DoubleValue)}. */
    public static boolean get(ModConfigSpec.BooleanValue value) {
        try {
            return value.get();
        } catch (RuntimeException notLoaded) {
            return value.getDefault();
        }
    }

    /**
     * Private, so the class serves only through its static fields and methods.
     */
    private HollowmancyExtraConfig() {
    }
}
