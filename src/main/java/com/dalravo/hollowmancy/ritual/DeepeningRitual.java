/*
 * Raises a player's maximum mana by GAIN per use, never past MAX_MANA_CAP, in exchange for a Dull
 * Shard on the candle-and-amethyst circle. canPerform blocks a player already at or above the cap,
 * and perform writes the new maximum back through MagicHelper and reports it.
 */
package com.dalravo.hollowmancy.ritual;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicHelper;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Grows the maximum well of mana, slowly, up to a hard cap.
 */
public class DeepeningRitual extends Ritual {

    public static final int MAX_MANA_CAP = 300;
    public static final int GAIN = 25;

    public DeepeningRitual() {
        super("deepening", "Ritual of Deepening",
                "Offer a Dull Shard. Four lit candles two blocks out on each side, plus four Amethyst "
                        + "Blocks two blocks out on each diagonal.",
                3, Hollowmancy.DULL_SHARD, 60);
        requireAll(RitualParts.cardinals(2), RitualParts.LIT_CANDLE);
        requireAll(RitualParts.diagonals(2), RitualParts.AMETHYST_BLOCK);
    }

    @Override
    public boolean canPerform(ServerPlayer player) {
        // Refusal goes to the action bar; a maximum of 300 or more never reaches perform.
        if (MagicHelper.get(player).maxMana() >= MAX_MANA_CAP) {
            player.displayClientMessage(Component.translatable("hollowmancy.deepening_ritual.your_well_of_mana_can_grow").withStyle(ChatFormatting.GRAY), true);
            return false;
        }
        return true;
    }

    @Override
    public void perform(ServerPlayer player, ServerLevel level, BlockPos altar) {
        MagicData data = MagicHelper.get(player);
        // The last use can gain less than 25: a maximum of 290 becomes 300, not 315.
        int newMax = Math.min(MAX_MANA_CAP, data.maxMana() + GAIN);
        MagicHelper.set(player, data.withMaxMana(newMax));
        // The message shows the capped maximum that was stored.
        player.sendSystemMessage(Component.translatable("hollowmancy.deepening_ritual.your_well_of_mana_deepens_max", newMax).withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.ITALIC));
    }
}
