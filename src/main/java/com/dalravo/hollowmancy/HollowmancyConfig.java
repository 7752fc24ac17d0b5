/*
 * Builds one NeoForge config spec of mana, corruption, boss, world and progress settings, and
 * offers helpers that scale spell numbers by those settings. The static block fills every value
 * field from a single shared builder and groups them into sections with paired push and pop calls.
 * It builds SPEC only after the last pop, so the sections must stay balanced. The helpers read the
 * values directly, with no fallback like the one in HollowmancyExtraConfig.get.
 */
package com.dalravo.hollowmancy;

import net.neoforged.neoforge.common.ModConfigSpec;

public class HollowmancyConfig {

    /**
     * Shared by the whole static block, it collects definitions in call order; nothing uses it
     * after SPEC is built.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * Each value field is assigned exactly once in the static block below and reads the current
     * setting through get().
     */
    public static final ModConfigSpec.IntValue MANA_REGEN;
    public static final ModConfigSpec.DoubleValue SPELL_COST;
    public static final ModConfigSpec.DoubleValue SPELL_COOLDOWN;
    public static final ModConfigSpec.DoubleValue CORRUPTION_GAIN;
    public static final ModConfigSpec.IntValue CORRUPTION_DECAY_SECONDS;
    public static final ModConfigSpec.IntValue HOLY_WATER_CLEANSE;
    public static final ModConfigSpec.DoubleValue SOVEREIGN_HEALTH;
    public static final ModConfigSpec.DoubleValue COLOSSUS_HEALTH;
    public static final ModConfigSpec.DoubleValue KING_HEALTH;
    public static final ModConfigSpec.DoubleValue WIZARD_HEALTH;
    public static final ModConfigSpec.DoubleValue CASTELLAN_HEALTH;
    public static final ModConfigSpec.DoubleValue LEVIATHAN_HEALTH;
    public static final ModConfigSpec.DoubleValue LISTENER_HEALTH;
    public static final ModConfigSpec.DoubleValue BOSS_DAMAGE;
    public static final ModConfigSpec.DoubleValue LEY_RITUAL_DISCOUNT;
    public static final ModConfigSpec.IntValue LEY_BATTERY_CHARGE;
    public static final ModConfigSpec.IntValue BEACON_RADIUS;
    public static final ModConfigSpec.IntValue TOOL_MANA_PER_BLOCK;
    public static final ModConfigSpec.IntValue TORN_PAGE_KNOWLEDGE;
    public static final ModConfigSpec.IntValue BOND_PER_MINUTE;
    public static final ModConfigSpec.IntValue BOND_PER_KILL;
    /**
     * Built last, so it contains every value defined before it in the static block.
     */
    public static final ModConfigSpec SPEC;

    static {
        // Each push opens a section that prefixes the keys inside it, so this one yields paths
        // like mana.regenPerSecond, and the matching pop closes it; a definition placed between
        // the wrong pair lands in the wrong section.
        BUILDER.comment("Mana and spells").push("mana");
        MANA_REGEN =
                BUILDER.comment("Mana regained each second once awakened: this many, or this percent of your max mana,",
                                "whichever is more (the Sovereign's Crown doubles it). 0 turns natural regeneration off.")
                        .defineInRange("regenPerSecond", 2, 0, 100);
        SPELL_COST =
                BUILDER.comment("Multiplies every spell's mana cost")
                        .defineInRange("spellCostMultiplier", 1.0, 0.0, 10.0);
        // Its lower bound of 0.05 keeps this multiplier above zero, while the cost multiplier may
        // be 0; cooldown() still floors its results at 1.
        SPELL_COOLDOWN =
                BUILDER.comment("Multiplies every spell's cooldown")
                        .defineInRange("spellCooldownMultiplier", 1.0, 0.05, 10.0);
        BUILDER.pop();
        BUILDER.comment("Corruption").push("corruption");
        CORRUPTION_GAIN =
                BUILDER.comment("Multiplies corruption gained from Forbidden spells")
                        .defineInRange("gainMultiplier", 1.0, 0.0, 10.0);
        CORRUPTION_DECAY_SECONDS =
                BUILDER.comment("Seconds for 1 point of corruption to fade on its own")
                        .defineInRange("decaySeconds", 60, 1, 3600);
        HOLY_WATER_CLEANSE =
                BUILDER.comment("Corruption removed by drinking Holy Water")
                        .defineInRange("holyWaterCleanse", 15, 0, 100);
        BUILDER.pop();
        BUILDER.comment("Bosses. Health applies to bosses spawned after the change.").push("bosses");
        SOVEREIGN_HEALTH =
                BUILDER.comment("Multiplies the Hollow Sovereign's health")
                        .defineInRange("sovereignHealth", 1.0, 0.1, 20.0);
        COLOSSUS_HEALTH =
                BUILDER.comment("Multiplies the Amethyst Colossus's health")
                        .defineInRange("colossusHealth", 1.0, 0.1, 20.0);
        KING_HEALTH =
                BUILDER.comment("Multiplies Morvane, the Revenant King's health")
                        .defineInRange("revenantKingHealth", 1.0, 0.1, 20.0);
        WIZARD_HEALTH =
                BUILDER.comment("Multiplies Tower Wizards' health")
                        .defineInRange("towerWizardHealth", 1.0, 0.1, 20.0);
        CASTELLAN_HEALTH =
                BUILDER.comment("Multiplies the Castellan's health")
                        .defineInRange("castellanHealth", 1.0, 0.1, 20.0);
        LEVIATHAN_HEALTH =
                BUILDER.comment("Multiplies the Leviathan's health")
                        .defineInRange("leviathanHealth", 1.0, 0.1, 20.0);
        LISTENER_HEALTH =
                BUILDER.comment("Multiplies the Listener's health (the final boss)")
                        .defineInRange("listenerHealth", 1.0, 0.1, 20.0);
        BOSS_DAMAGE =
                BUILDER.comment("Multiplies all damage dealt by bosses")
                        .defineInRange("bossDamage", 1.0, 0.1, 10.0);
        BUILDER.pop();
        BUILDER.comment("Ley lines, machines and tools").push("world");
        LEY_RITUAL_DISCOUNT =
                BUILDER.comment("Ritual discount at the heart of a ley line (0.5 = half price)")
                        .defineInRange("leyRitualDiscount", 0.5, 0.0, 1.0);
        LEY_BATTERY_CHARGE =
                BUILDER.comment("Mana per second a ley line pours into a Mana Battery at full strength")
                        .defineInRange("leyBatteryCharge", 2, 0, 100);
        BEACON_RADIUS =
                BUILDER.comment("How far the Mana Beacon reaches, in blocks")
                        .defineInRange("beaconRadius", 24, 4, 128);
        TOOL_MANA_PER_BLOCK =
                BUILDER.comment("Mana the Arcane tools spend on each extra block")
                        .defineInRange("toolManaPerBlock", 1, 1, 50);
        BUILDER.pop();
        BUILDER.comment("Knowledge and familiars").push("progress");
        TORN_PAGE_KNOWLEDGE =
                BUILDER.comment("Knowledge from a Torn Spellbook Page")
                        .defineInRange("tornPageKnowledge", 3, 0, 50);
        BOND_PER_MINUTE =
                BUILDER.comment("Familiar bond gained each minute together")
                        .defineInRange("bondPerMinute", 1, 0, 100);
        BOND_PER_KILL =
                BUILDER.comment("Familiar bond gained for each monster defeated together")
                        .defineInRange("bondPerKill", 2, 0, 100);
        BUILDER.pop();
        SPEC = BUILDER.build();
    }

    // Helpers: scale magic by the configured multipliers.
    /** Scaled mana cost (at least 1; free spells stay free). */
    public static int manaCost(int base) {
        // Zero and negative bases are returned unchanged, so free spells stay free, and any
        // positive base rounds to at least 1. For example, base 10 at multiplier 0.05 gives
        // round(0.5) = 1, and at multiplier 0 the floor still makes it 1.
        return base <= 0 ? base : Math.max(1, (int) Math.round(base * SPELL_COST.get()));
    }

    /** Scaled cooldown (at least 1). */
    public static int cooldown(int base) {
        // There is no zero check here, so even a base of 0 comes out as 1. Base 20 at the minimum
        // multiplier 0.05 gives round(1.0) = 1, and base 30 at 2.0 gives 60.
        return Math.max(1, (int) Math.round(base * SPELL_COOLDOWN.get()));
    }

    /** Scaled corruption gain. */
    public static int corruption(int base) {
        // Unlike manaCost there is no floor of 1, so small gains can round away: base 3 at
        // multiplier 0.1 gives round(0.3) = 0, while base 5 gives round(0.5) = 1. Non-positive
        // bases pass through unchanged.
        return base <= 0 ? base : (int) Math.round(base * CORRUPTION_GAIN.get());
    }

}
