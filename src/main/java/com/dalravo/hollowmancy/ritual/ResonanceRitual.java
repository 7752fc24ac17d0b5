/*
 * Summons the Amethyst Colossus as the stage-6 ritual. canPerform refuses the ritual, with an
 * action-bar message, when the player stands outside the Crystal Barrens or a Colossus is already
 * near. perform spawns the Colossus on top of the altar, aims it at the player, then plays
 * particles, a sound and a chat message.
 */
package com.dalravo.hollowmancy.ritual;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.entity.AmethystColossus;
import com.dalravo.hollowmancy.entity.ModEntities;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

/**
 * Stage 6: only in the Crystal Barrens. Offer a Resonant Core and hear the
 * crystals answer — summoning the Amethyst Colossus.
 */
public class ResonanceRitual extends Ritual {

    public ResonanceRitual() {
        super("resonance", "Ritual of Resonance",
                "Only in the Crystal Barrens. Offer a Resonant Core. Candles 2 out on each side; Amethyst Blocks "
                        + "2 out on each diagonal, and 3 out on each side and each diagonal.",
                6, Hollowmancy.RESONANT_CORE, 200);
        // These requirements stack: candles on the inner cardinal ring, and amethyst blocks on the
        // inner diagonals and on the whole outer ring.
        requireAll(RitualParts.cardinals(2), RitualParts.LIT_CANDLE);
        requireAll(RitualParts.diagonals(2), RitualParts.AMETHYST_BLOCK);
        requireAll(RitualParts.cardinals(3), RitualParts.AMETHYST_BLOCK);
        requireAll(RitualParts.diagonals(3), RitualParts.AMETHYST_BLOCK);
    }

    @Override
    public boolean canPerform(ServerPlayer player) {
        // The biome is read at the player's position, not the altar's.
        if (!player.level().getBiome(player.blockPosition()).is(AmethystColossus.CRYSTAL_BARRENS)) {
            player.displayClientMessage(Component.translatable("hollowmancy.resonance_ritual.the_crystal_here_is_silent_only").withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC), true);
            return false;
        }
        // Only one Colossus may be awake nearby.
        if (!player.serverLevel().getEntitiesOfClass(AmethystColossus.class, player.getBoundingBox().inflate(128)).isEmpty()) {
            player.displayClientMessage(Component.translatable("hollowmancy.resonance_ritual.it_is_already_singing").withStyle(ChatFormatting.LIGHT_PURPLE), true);
            return false;
        }
        return true;
    }

    @Override
    public void perform(ServerPlayer player, ServerLevel level, BlockPos altar) {
        AmethystColossus colossus = ModEntities.AMETHYST_COLOSSUS.get().create(level);
        // If creation fails, nothing spawns and no effects or message follow.
        if (colossus == null) return;
        // Adding 0.5 centres the Colossus on the block, and Y+1 stands it on top of the altar.
        // Adding 180 to the player's yaw turns it to face the player, so yaw 90 gives 270.
        colossus.moveTo(altar.getX() + 0.5, altar.getY() + 1, altar.getZ() + 0.5, player.getYRot() + 180f, 0f);
        // The target is set before the entity joins the level.
        colossus.setTarget(player);
        level.addFreshEntity(colossus);

        level.sendParticles(ParticleTypes.END_ROD,
                altar.getX() + 0.5, altar.getY() + 2.0, altar.getZ() + 0.5, 80, 1.0, 2.0, 1.0, 0.1);
        // A null player sends the low-pitched, loud resonance sound to every nearby listener, the
        // caster included.
        level.playSound(null, altar, SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.HOSTILE, 3f, 0.4f);
        player.sendSystemMessage(Component.translatable("hollowmancy.resonance_ritual.the_crystals_begin_to_sing").withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.ITALIC));
    }
}
