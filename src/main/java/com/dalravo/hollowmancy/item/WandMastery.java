package com.dalravo.hollowmancy.item;

import com.dalravo.hollowmancy.HollowmancyExtraConfig;
import com.dalravo.hollowmancy.fx.SpellFx;
import com.dalravo.hollowmancy.magic.HollowmancyAdvancements;
import com.dalravo.hollowmancy.spell.MagicSchool;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/**
 * Wand mastery — a focus wand that you keep using gets better. Every cast adds one to a
 * per-wand tally (stashed on the item), and past certain thresholds the wand "levels up": its mana
 * cost drops and its cooldown shortens.
 *
 * <p>The tally persists to the wand, not the player — a wand is the unit of mastery, so it travels
 * with the item. Casting counts against the wand held in the player's main hand.
 */
public final class WandMastery {
    private WandMastery() {}

    /** Cumulative (speed-adjusted) casts needed to reach mastery levels 0..5. */
    public static final int[] CASTS = {0, 40, 120, 300, 600, 1000};
    public static final int MAX_LEVEL = CASTS.length - 1;
    /** Flat fraction shaved off cast cost per level. */
    public static final float COST_PER_LEVEL = 0.02f;
    /** Flat fraction shaved off cooldown per level. */
    public static final float COOLDOWN_PER_LEVEL = 0.03f;

    /** Stash key inside the wand's {@link CustomData} component. */
    private static final String KEY = "hollowmancy_casts";

    public static boolean isWand(ItemStack stack) {
        return stack.getItem() instanceof FocusWandItem;
    }

    /** How many times this wand has cast a spell (raw, before the speed multiplier). */
    public static int casts(ItemStack stack) {
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
                .copyTag().getInt(KEY);
    }

    /** Casts for the purpose of reaching the {@code CASTS[]} gates — the raw tally amplified by the
     *  mastery-speed config, so a pack can make mastery arrive faster (or slower) without touching
     *  the displayed counter. */
    private static double effective(ItemStack stack) {
        return casts(stack) * HollowmancyExtraConfig.get(HollowmancyExtraConfig.WAND_MASTERY_SPEED);
    }

    /** Mastery level 0..{@link #MAX_LEVEL} reached on this stack, or 0 for a non-wand. */
    public static int level(ItemStack stack) {
        if (!isWand(stack)) return 0;
        double eff = effective(stack);
        int lvl = 0;
        for (int i = 1; i < CASTS.length; i++) {
            if (eff >= CASTS[i]) lvl = i;
        }
        return lvl;
    }

    /** Real casts this wand still needs for its next level, or {@code 0} once it's fully
     *  mastered. Divides the gap to the next threshold by the speed config. Rounded up — a
     *  fractional cast isn't a thing. */
    public static int toNext(ItemStack stack) {
        int lvl = level(stack);
        if (lvl >= MAX_LEVEL) return 0;
        double spd = HollowmancyExtraConfig.get(HollowmancyExtraConfig.WAND_MASTERY_SPEED);
        return (int) Math.ceil((CASTS[lvl + 1] - effective(stack)) / spd);
    }

    /** {@code base} cast cost reduced by the held wand's mastery. */
    public static int cost(Player player, int base) {
        int lvl = level(player.getMainHandItem());
        if (lvl == 0) return base;
        return Math.max(1, Math.round(base * (1.0f - lvl * COST_PER_LEVEL)));
    }

    /** {@code base} cooldown (ticks) reduced by the held wand's mastery. */
    public static int cooldown(Player player, int base) {
        int lvl = level(player.getMainHandItem());
        if (lvl == 0) return base;
        return Math.max(1, Math.round(base * (1.0f - lvl * COOLDOWN_PER_LEVEL)));
    }

    /** Count one cast against the wand {@code player} is holding in the main hand, and celebrate a
     *  level-up — an advancement, a chat line, a flourish and a chime, plus a second advancement
     *  on reaching full mastery. */
    public static void onCast(ServerPlayer player) {
        ItemStack wand = player.getMainHandItem();
        if (!isWand(wand)) return;
        int before = level(wand);
        CustomData.update(DataComponents.CUSTOM_DATA, wand,
                tag -> tag.putInt(KEY, tag.getInt(KEY) + 1));
        int after = level(wand);
        if (after <= before) return;

        HollowmancyAdvancements.award(player, "wand_grows", "grown");
        if (after >= MAX_LEVEL) {
            HollowmancyAdvancements.award(player, "wand_master", "mastered");
        }
        player.sendSystemMessage(Component.translatable("hollowmancy.wand_mastery.level_up",
                        wand.getHoverName(),
                        Component.translatable("hollowmancy.wand_mastery.level." + after))
                .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.ITALIC));
        SpellFx.flourish(player.serverLevel(), MagicSchool.GENERAL, player.position(),
                2.0f + after * 0.4f);
        player.serverLevel().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS,
                0.7f, 1.2f + after * 0.1f);
    }
}
