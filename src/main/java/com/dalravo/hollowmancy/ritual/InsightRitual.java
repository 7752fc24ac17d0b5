/*
 * Defines the stage-3 insight ritual. The constructor registers its identity, a Book as the
 * offering and a layout of lit candles. perform then adds three knowledge to the player's magic
 * data and sends them an italic purple message.
 */
package com.dalravo.hollowmancy.ritual;

import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicHelper;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;

/**
 * Stage 3: offer a book. The pages are consumed, granting three points of
 * <b>knowledge</b>.
 */
public class InsightRitual extends Ritual {

    public InsightRitual() {
        super("insight", "Ritual of Insight",
                "Offer a Book. Four lit candles, two blocks from the altar on each side (north, south, east, west).",
                3, () -> Items.BOOK, 40);
        // Each cardinal spot two blocks from the altar must hold a lit candle, matching the
        // description text.
        requireAll(RitualParts.cardinals(2), RitualParts.LIT_CANDLE);
    }

    @Override
    public void perform(ServerPlayer player, ServerLevel level, BlockPos altar) {
        MagicData data = MagicHelper.get(player);
        // The value from withKnowledge is stored back through MagicHelper.set, with no cap here,
        // so knowledge 5 becomes 8.
        MagicHelper.set(player, data.withKnowledge(data.knowledge() + 3));
        player.sendSystemMessage(Component.translatable("hollowmancy.insight_ritual.the_pages_blaze_and_are_gone").withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.ITALIC));
    }
}
