/*
 * Defines a ritual that raises a player's magic stage to ARCANE_ARTS for a Knowledge price, using
 * an Amethyst Shard offering and three rings of required blocks around the altar. canPerform
 * checks the current stage and then Knowledge, sending an action-bar reason when it refuses.
 * perform writes the new stage and the reduced Knowledge back through MagicHelper, then plays
 * effects.
 */
package com.dalravo.hollowmancy.ritual;

import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicHelper;
import com.dalravo.hollowmancy.magic.MagicStage;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

/**
 * The Threshold ritual. Advances the wizard to Stage 4.
 *
 * <p><b>Recipe:</b>
 * <ul>
 *   <li>a single <b>Amethyst Shard</b> offered.</li>
 *   <li>four <b>lit candles</b>, 2 blocks out on each cardinal.</li>
 *   <li>four <b>Amethyst Blocks</b>, 2 out on each diagonal.</li>
 *   <li>four <b>Lapis Blocks</b>, 3 out on each cardinal.</li>
 * </ul>
 * It consumes {@value #KNOWLEDGE_COST} Knowledge.
 */
public class ThresholdRitual extends Ritual {

    /**
     * The description text, the affordability check and the deduction all read this value, so
     * changing it keeps the three consistent.
     */
    public static final int KNOWLEDGE_COST = 10;

    public ThresholdRitual() {
        super("threshold",
                "Ritual of the Threshold",
                "Offer an Amethyst Shard. Four lit candles 2 blocks out on each side, four "
                        + "Amethyst Blocks 2 out on each diagonal, and four Lapis Blocks 3 out "
                        + "on each side. Costs " + KNOWLEDGE_COST + " Knowledge.",
                3, () -> Items.AMETHYST_SHARD, 100);
        // Each requireAll pairs a set of offsets around the altar with a block-state test; here
        // lit candles 2 out on the four cardinals.
        requireAll(RitualParts.cardinals(2), RitualParts.LIT_CANDLE);
        requireAll(RitualParts.diagonals(2), RitualParts.AMETHYST_BLOCK);
        // This outer ring, 3 out, lies beyond the candles on the same cardinal lines.
        requireAll(RitualParts.cardinals(3), state -> state.is(Blocks.LAPIS_BLOCK));
    }

    @Override
    public boolean canPerform(ServerPlayer player) {
        MagicData data = MagicHelper.get(player);
        // The stage check runs first, so a player at or past ARCANE_ARTS sees the "already
        // crossed" message even when short on Knowledge.
        if (data.stage() >= MagicStage.ARCANE_ARTS) {
            player.displayClientMessage(
                    Component.translatable("hollowmancy.threshold_ritual.you_have_already_crossed_the_threshold")
                            .withStyle(ChatFormatting.GRAY), true);
            return false;
        }
        if (data.knowledge() < KNOWLEDGE_COST) {
            player.displayClientMessage(Component.translatable("hollowmancy.threshold_ritual.you_need_knowledge_to_cross_the", KNOWLEDGE_COST)
                    .withStyle(ChatFormatting.RED), true);
            return false;
        }
        return true;
    }

    @Override
    public void perform(ServerPlayer player, ServerLevel level, BlockPos altar) {
        MagicData data = MagicHelper.get(player);
        // Stage and Knowledge change in one set call; if canPerform passed just before, Knowledge
        // is at least 10, so 14 leaves 4.
        MagicHelper.set(player, data.withStage(MagicStage.ARCANE_ARTS)
                .withKnowledge(data.knowledge() - KNOWLEDGE_COST));

        level.sendParticles(ParticleTypes.TOTEM_OF_UNDYING, player.getX(), player.getY() + 1, player.getZ(),
                80, 0.5, 1.0, 0.5, 0.4);
        // A null player sends the sound to everyone nearby, including the performer.
        level.playSound(null, altar, SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, SoundSource.PLAYERS, 1.0F, 1.0F);

        player.sendSystemMessage(Component.translatable("hollowmancy.threshold_ritual.the_world_opens_like_a_book")
                .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.ITALIC));
    }
}
