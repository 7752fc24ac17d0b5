/*
 * Holds each school's id, English fallback name, display colour, required magic stage and
 * knowledge cost. From the id it builds both a translation key and the learned entry that records
 * an unlock. tryUnlock maps an entry back to its school and checks it against the player's
 * MagicData. On success it stores reduced knowledge together with the learned entry, then
 * announces the school in its colour with a sound.
 */
package com.dalravo.hollowmancy.spell;

import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicHelper;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

/**
 * The schools of magic. A school unlocks as a unique stage-unlock slot ({@code school:<id>}),
 * spending knowledge once the player has reached the required magic stage. The general school is always available.
 */
public enum MagicSchool {
    /**
     * General's stage and cost are never read, because isUnlocked treats it as known and tryUnlock
     * returns before those checks.
     */
    GENERAL("general", "General", 0xFFFFFF, 2, 0),
    ELEMENTAL("elemental", "Elemental", 0xFF7A3D, 4, 5),
    WARDING("warding", "Warding", 0x5DA9E9, 4, 5),
    DIVINATION("divination", "Divination", 0xE9C46A, 4, 5),
    NATURE("nature", "Nature", 0x6BBF59, 4, 5),
    /**
     * Forbidden needs stage 6 and 10 knowledge, against stage 4 and 5 for the other studied
     * schools.
     */
    FORBIDDEN("forbidden", "Forbidden", 0xB0263F, 6, 10);

    public static final String PREFIX = "school:";

    private final String id;
    private final String englishName;
    /**
     * A 24-bit RGB value passed to TextColor.fromRgb for the unlock message.
     */
    private final int color;
    private final int requiredStage;
    private final int knowledgeCost;

    MagicSchool(String id, String englishName, int color, int requiredStage, int knowledgeCost) {
        this.id = id;
        this.englishName = englishName;
        this.color = color;
        this.requiredStage = requiredStage;
        this.knowledgeCost = knowledgeCost;
    }

    public String getId() {
        return id;
    }

    public int getColor() {
        return color;
    }

    public int getRequiredStage() {
        return requiredStage;
    }

    public int getKnowledgeCost() {
        return knowledgeCost;
    }

    public String nameKey() {
        return "hollowmancy.school." + id;
    }

    public String getDisplayName() {
        // Resolves the name with the language loaded on the side where this runs, falling back to
        // the English name when the key has no entry.
        return Language.getInstance().getOrDefault(nameKey(), englishName);
    }

    public MutableComponent displayComponent() {
        // Unlike getDisplayName, this leaves translation to whoever renders the component, with
        // the same English fallback.
        return Component.translatableWithFallback(nameKey(), englishName);
    }

    public String unlockId() {
        return PREFIX + id;
    }

    /** The general school is always known; the rest are only known once unlocked. */
    public boolean isUnlocked(MagicData data) {
        return this == GENERAL || data.learned().contains(unlockId());
    }

    public static MagicSchool fromUnlockId(String unlockId) {
        for (MagicSchool school : values()) {
            // Linear scan over the six schools; an unknown id or a null argument gives null.
            if (school.unlockId().equals(unlockId)) return school;
        }
        return null;
    }

    /** Pays the cost and teaches an unlock slot if it is a school the player qualifies for. No-op otherwise. */
    public static void tryUnlock(ServerPlayer player, String unlockId) {
        MagicSchool school = fromUnlockId(unlockId);
        if (school == null || school == GENERAL) return;
        MagicData data = MagicHelper.get(player);
        // The order of these checks means an already-learned school costs nothing, and knowledge
        // is deducted only after both the stage and the balance checks pass.
        if (school.isUnlocked(data)) return;
        if (data.stage() < school.getRequiredStage()) return;
        // Example: Elemental needs stage 4 and 5 knowledge, so a stage-4 player with 7 knowledge
        // ends with 2 and gains school:elemental.
        if (data.knowledge() < school.getKnowledgeCost()) return;
        // The deduction and the learned entry are written back in one set call.
        MagicHelper.set(player, data.withKnowledge(data.knowledge() - school.getKnowledgeCost()).withLearned(school.unlockId()));
        player.sendSystemMessage(Component.translatable("hollowmancy.magic_school.you_have_begun_the_study_of", school.displayComponent())
                .withStyle(style -> style.withColor(TextColor.fromRgb(school.getColor())).withItalic(true)));
        player.serverLevel().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.PLAYERS, 1f, 0.8f);
    }
}
