/*
 * Defines the ritual that lifts a player to the ascension stage, with a fixed altar layout of four
 * rings of blocks around the altar. The constructor registers the block requirements. canPerform
 * checks the player's magic data in a set order and reports the first failure on the action bar.
 * perform then writes the new stage, the reduced knowledge and the larger mana pool back in a
 * single set call, and plays lightning, particles and sound at the altar.
 */
package com.dalravo.hollowmancy.ritual;

import com.dalravo.hollowmancy.Hollowmancy;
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
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

/**
 * Raises the player to stage 6. Costs mana and knowledge, and widens the well of mana.
 */
public class AscensionRitual extends Ritual {

    /**
     * Subtracted from knowledge in perform and checked against knowledge in canPerform.
     */
    public static final int KNOWLEDGE_COST = 20;
    /**
     * Checked against max mana in canPerform, and also passed to the parent constructor in the
     * mana-cost position.
     */
    public static final int REQUIRED_MAX_MANA = 200;
    /**
     * Added to max mana on success, so a pool of 200 becomes 250.
     */
    public static final int MAX_MANA_BONUS = 50;

    /**
     * Stage 5 and an Echo Shard offering are the base requirements passed up; the four requireAll
     * calls then add the rings at distances 2 and 3.
     */
    public AscensionRitual() {
        super("ascension", "Ritual of Ascension",
                "Offer an Echo Shard. Candles 2 out on each side, Amethyst Blocks 2 out on each diagonal, "
                        + "Glimmerstone Ore 3 out on each side, and Crying Obsidian 3 out on each diagonal. "
                        + "Requires 200 max mana. Costs 20 Knowledge.",
                5, () -> Items.ECHO_SHARD, REQUIRED_MAX_MANA);
        requireAll(RitualParts.cardinals(2), RitualParts.LIT_CANDLE);
        requireAll(RitualParts.diagonals(2), RitualParts.AMETHYST_BLOCK);
        requireAll(RitualParts.cardinals(3), s -> s.is(Hollowmancy.GLIMMERSTONE_ORE.get()));
        requireAll(RitualParts.diagonals(3), s -> s.is(Blocks.CRYING_OBSIDIAN));
    }

    /**
     * Checks run from stage to max mana to knowledge, so a player failing several sees only the
     * first message, and an already-ascended player is told so before any cost check.
     */
    @Override
    public boolean canPerform(ServerPlayer player) {
        MagicData data = MagicHelper.get(player);
        if (data.stage() >= MagicStage.ASCENSION) {
            player.displayClientMessage(Component.translatable("hollowmancy.ascension_ritual.you_have_already_ascended").withStyle(ChatFormatting.GRAY), true);
            return false;
        }
        if (data.maxMana() < REQUIRED_MAX_MANA) {
            player.displayClientMessage(Component.translatable("hollowmancy.ascension_ritual.your_well_of_mana_is_too", REQUIRED_MAX_MANA).withStyle(ChatFormatting.RED), true);
            return false;
        }
        if (data.knowledge() < KNOWLEDGE_COST) {
            player.displayClientMessage(Component.translatable("hollowmancy.ascension_ritual.you_need_knowledge_to_ascend", KNOWLEDGE_COST).withStyle(ChatFormatting.RED), true);
            return false;
        }
        return true;
    }

    /**
     * The three changes are chained on one snapshot from get, so knowledge 35 and max mana 200
     * become 15 and 250 together.
     */
    @Override
    public void perform(ServerPlayer player, ServerLevel level, BlockPos altar) {
        MagicData data = MagicHelper.get(player);
        MagicHelper.set(player, data
                .withStage(MagicStage.ASCENSION)
                .withKnowledge(data.knowledge() - KNOWLEDGE_COST)
                .withMaxMana(data.maxMana() + MAX_MANA_BONUS));

        // create can return null, so the bolt is only added when one was made; visual-only means
        // it strikes without doing damage.
        LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
        if (bolt != null) {
            bolt.moveTo(altar.getX() + 0.5, altar.getY() + 1, altar.getZ() + 0.5);
            bolt.setVisualOnly(true);
            level.addFreshEntity(bolt);
        }
        level.sendParticles(ParticleTypes.SCULK_SOUL, player.getX(), player.getY() + 1.0, player.getZ(),
                60, 0.6, 1.0, 0.6, 0.05);
        level.playSound(null, altar, SoundEvents.END_PORTAL_SPAWN, SoundSource.PLAYERS, 0.8f, 1.0f);

        player.sendSystemMessage(Component.translatable("hollowmancy.ascension_ritual.something_vast_turns_to_look_at")
                .withStyle(ChatFormatting.DARK_RED, ChatFormatting.ITALIC));
    }
}
