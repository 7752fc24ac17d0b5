package com.dalravo.hollowmancy.client;

import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.spell.Spell;
import com.dalravo.hollowmancy.spell.Spells;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.util.Mth;

/**
 * Client-side mirror of cast cooldowns plus the UI-selected spell. Cooldowns are synced from the
 * server; everything else (selection) is client-only UI state.
 */
public class ClientSpellState {

    private static String selectedId = "spark";

    // spellId -> gameTime when the cooldown ends. Authoritative value lives server-side; we mirror
    // it from sync payloads. spellId -> cooldown length, for computing remaining fraction
    private static final Map<String, Long> COOLDOWN_END = new HashMap<>();
    private static final Map<String, Integer> COOLDOWN_TOTAL = new HashMap<>();

    // The active channel - null when idle.
    private static String channelId = null;
    private static long channelStart = 0L;
    // Denominator - from the sync payload, not the registry.
    private static int channelTotal = 1;

    public static Spell getSelected(MagicData data) {
        List<Spell> known = Spells.known(data);
        if (known.isEmpty()) return null;
        for (Spell s : known) {
            if (s.getId().equals(selectedId)) return s;
        }
        // fall back to first known (also reached after forgetting your selected spell)
        return known.get(0);
    }

    public static boolean isSelected(MagicData data, Spell spell) {
        Spell sel = getSelected(data);
        return sel != null && sel.getId().equals(spell.getId());
    }

    public static void select(Spell spell) {
        selectedId = spell.getId();
    }

    /** Cycle to the next known spell. */
    public static void cycle(MagicData data) {
        List<Spell> known = Spells.known(data);
        if (known.isEmpty()) return;
        int idx = known.indexOf(getSelected(data));
        selectedId = known.get((idx + 1) % known.size()).getId();
    }

    // --- cooldown mirror (fed by sync payload) ------------------------------------

    public static void setCooldown(String spellId, int remainingTicks, int totalTicks, long now) {
        COOLDOWN_END.put(spellId, now + remainingTicks);
        // Guard against a zero/negative total
        COOLDOWN_TOTAL.put(spellId, Math.max(1, totalTicks));
    }

    public static int cooldownRemaining(String spellId, long now) {
        Long end = COOLDOWN_END.get(spellId);
        if (end == null) return 0;
        long rem = end - now;
        int total = COOLDOWN_TOTAL.getOrDefault(spellId, 1);
        // Trusted only within its window, and dropped outside it; the server owns the real gate.
        if (rem <= 0 || rem > total) {
            COOLDOWN_END.remove(spellId); // sweep stale entries as we peek
            return 0;
        }
        return (int) rem;
    }

    /** Fraction remaining 0..1 (1 = just cast, 0 = ready) for HUD rendering. */
    public static float cooldownFraction(String spellId, long now) {
        int rem = cooldownRemaining(spellId, now);
        if (rem <= 0) return 0.0f;
        return (float) rem / COOLDOWN_TOTAL.getOrDefault(spellId, 1);
    }

    // --- channel HUD --------------------------------------------------------------

    public static void setChannel(String spellId, int totalTicks, long now) {
        if (spellId == null || spellId.isEmpty() || totalTicks <= 0) {
            channelId = null;
            return;
        }
        channelId = spellId;
        channelStart = now;
        channelTotal = totalTicks;
    }

    public static boolean isChanneling() {
        return channelId != null;
    }

    public static Spell getChannelSpell() {
        return channelId == null ? null : Spells.get(channelId);
    }

    /** 0 just started, 1 complete - clamped to that range. */
    public static float channelProgress(long now, float partialTick) {
        if (channelId == null) return 0f;
        return Mth.clamp(((float) (now - channelStart) + partialTick) / channelTotal, 0f, 1f);
    }

    /** Clear every mirrored cooldown and the active channel. */
    public static void clearCooldowns() {
        COOLDOWN_END.clear();
        COOLDOWN_TOTAL.clear();
        channelId = null;
    }
}
