/*
 * Removes a fixed amount of corruption from a player who offers a Golden Apple at an altar with
 * candles on the sides and Amethyst Blocks on the diagonals. canPerform refuses a player with no
 * corruption, and perform lowers the stored value, strips three harmful effects and reports the
 * new total.
 */
package com.dalravo.hollowmancy.ritual;

import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicHelper;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Items;

/**
 * Lifts some of the corruption from the player.
 */
public class CleansingRitual extends Ritual {

    public static final int CLEANSE_AMOUNT = 50;

    public CleansingRitual() {
        super("cleansing", "Ritual of Cleansing",
                "Offer a Golden Apple. Four lit candles 2 out on each side, four Amethyst Blocks "
                        + "2 out on each diagonal. Removes " + CLEANSE_AMOUNT + " corruption.",
                6, () -> Items.GOLDEN_APPLE, 60);
        requireAll(RitualParts.cardinals(2), RitualParts.LIT_CANDLE);
        requireAll(RitualParts.diagonals(2), RitualParts.AMETHYST_BLOCK);
    }

    @Override
    public boolean canPerform(ServerPlayer player) {
        // Zero or negative corruption is refused with an action-bar message, so perform only runs
        // for a player who has some to remove.
        if (MagicHelper.get(player).corruption() <= 0) {
            player.displayClientMessage(Component.translatable("hollowmancy.cleansing_ritual.there_is_no_corruption_in_you").withStyle(ChatFormatting.GRAY), true);
            return false;
        }
        return true;
    }

    @Override
    public void perform(ServerPlayer player, ServerLevel level, BlockPos altar) {
        MagicData data = MagicHelper.get(player);
        // Clamped at zero: 120 corruption becomes 70, while 30 becomes 0 rather than -20.
        int newCorruption = Math.max(0, data.corruption() - CLEANSE_AMOUNT);
        MagicHelper.set(player, data.withCorruption(newCorruption));
        // The three effects are cleared whatever corruption remains afterwards.
        player.removeEffect(MobEffects.WITHER);
        player.removeEffect(MobEffects.DARKNESS);
        player.removeEffect(MobEffects.HUNGER);
        // The message carries the clamped value, not the amount removed.
        player.sendSystemMessage(Component.translatable("hollowmancy.cleansing_ritual.the_whispers_fall_quiet_corruption", newCorruption).withStyle(ChatFormatting.AQUA, ChatFormatting.ITALIC));
    }
}
