package com.dalravo.hollowmancy.magic;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.Mth;

/**
 * The seven stages of arcane awakening.
 *
 * <pre>
 * 1 — The Mundane         (default)
 * 2 — The Awakening
 * 3 — Apprentice
 * 4 — The Arcane Arts
 * 5 — Mastery
 * 6 — Ascension
 * 7 — Archmage
 * </pre>
 *
 * Display names are fetched from the active lang file, with English fallbacks.
 */
public final class MagicStage {
    /**
     * Stages are 1-based; the arrays below index by stage minus 1.
     */
    public static final int MUNDANE = 1;
    public static final int AWAKENING = 2;
    public static final int APPRENTICE = 3;
    public static final int ARCANE_ARTS = 4;
    public static final int MASTERY = 5;
    public static final int ASCENSION = 6;
    public static final int ARCHMAGE = 7;

    /**
     * NAMES and KEYS must stay in stage order, with one entry per stage.
     */
    private static final String[] NAMES = {"The Mundane", "The Awakening", "Apprentice",
            "The Arcane Arts", "Mastery", "Ascension", "Archmage"};
    private static final String[] KEYS =
            {"mundane", "awakening", "apprentice", "arcane_arts", "mastery", "ascension", "archmage"};

    /** The translation key for this stage. */
    public static String key(int stage) {
        // Clamping maps out-of-range stages to the nearest end, so 0 reads as Mundane and 9 as
        // Archmage instead of throwing.
        return "hollowmancy.stage." + KEYS[Mth.clamp(stage, MUNDANE, ARCHMAGE) - 1];
    }

    /** The translated stage name from the active lang (English fallback if the key is missing). */
    public static String name(int stage) {
        // Resolved once, in whatever language is active when called.
        return Language.getInstance().getOrDefault(key(stage), NAMES[Mth.clamp(stage, MUNDANE, ARCHMAGE) - 1]);
    }

    /** A translatable component for the stage name (always current lang). */
    public static MutableComponent component(int stage) {
        return Component.translatableWithFallback(key(stage), NAMES[Mth.clamp(stage, MUNDANE, ARCHMAGE) - 1]);
    }

    private MagicStage() {
    }
}
