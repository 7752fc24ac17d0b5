package com.dalravo.hollowmancy.familiar;

import net.minecraft.locale.Language;

/**
 * Substitutes arguments into a lang template. The English fallback travels
 * with the call, so a missing or argument-mismatched template still produces
 * a sentence from the fallback instead of throwing.
 */
public final class FamiliarText {

    public static String tr(String key, String fallback, Object... args) {
        String pattern = Language.getInstance().getOrDefault(key, fallback);
        try {
            return String.format(pattern, args);
        } catch (RuntimeException badPattern) {
            return String.format(fallback, args);
        }
    }

    private FamiliarText() {
    }
}
