/*
 * Calls a Listener, empowered as the Echo of the Listener, above an altar in the Hollow dimension
 * set in five rings of blocks. The constructor registers the rings. canPerform checks the
 * dimension first, then refuses if any Listener is within 160 blocks of the player. perform
 * creates the entity, positions and empowers it before adding it to the level, then darkens and
 * warns nearby players and plays particles and sounds at the spawn point.
 */
package com.dalravo.hollowmancy.ritual;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.archmage.ArchmageItems;
import com.dalravo.hollowmancy.archmage.EchoOfTheListener;
import com.dalravo.hollowmancy.entity.Listener;
import com.dalravo.hollowmancy.entity.ModEntities;
import com.dalravo.hollowmancy.spell.VeilStepSpell;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.Blocks;

/**
 * Stage 7, only in the Hollow, on the same circle as the Unmaking. Offering a Silent Seal calls the
 * Echo of the Listener.
 */
public class EchoRitual extends Ritual {

    public EchoRitual() {
        super("echoes", "Ritual of Echoes",
                "Archmages only, in the Hollow. Offer a Silent Seal. The same circle as the Unmaking: "
                        + "Candles 2 out on each side, Crying Obsidian 2 out on each diagonal, Amethyst "
                        + "Blocks 3 out on each side, Voidstone Ore 3 out on each diagonal, Gold Blocks "
                        + "4 out on each side.",
                7, ArchmageItems.SILENT_SEAL, 400);
        // Rings by distance from the altar: candles and Crying Obsidian at two, Amethyst Blocks
        // and Voidstone Ore at three, and Gold Blocks at four on the sides only.
        requireAll(RitualParts.cardinals(2), RitualParts.LIT_CANDLE);
        requireAll(RitualParts.diagonals(2), s -> s.is(Blocks.CRYING_OBSIDIAN));
        requireAll(RitualParts.cardinals(3), RitualParts.AMETHYST_BLOCK);
        requireAll(RitualParts.diagonals(3), s -> s.is(Hollowmancy.VOIDSTONE_ORE.get()));
        requireAll(RitualParts.cardinals(4), s -> s.is(Blocks.GOLD_BLOCK));
    }

    @Override
    public boolean canPerform(ServerPlayer player) {
        // The dimension check runs first, so outside the Hollow the Listener search never happens.
        if (!player.level().dimension().equals(VeilStepSpell.HOLLOW)) {
            player.displayClientMessage(Component.translatable("hollowmancy.unmaking_ritual.it_cannot_hear_you_here_only")
                    .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC), true);
            return false;
        }
        // only one Listener nearby at a time
        if (!player.serverLevel().getEntitiesOfClass(Listener.class,
                player.getBoundingBox().inflate(160)).isEmpty()) {
            player.displayClientMessage(Component.translatable("hollowmancy.unmaking_ritual.it_is_already_listening")
                    .withStyle(ChatFormatting.DARK_PURPLE), true);
            return false;
        }
        return true;
    }

    @Override
    public void perform(ServerPlayer player, ServerLevel level, BlockPos altar) {
        Listener echo = ModEntities.LISTENER.get().create(level);
        // If the entity type yields no instance, the ritual ends with no effects.
        if (echo == null) return;
        // spawn above the altar, turned opposite to the player's facing
        echo.moveTo(altar.getX() + 0.5, altar.getY() + 6, altar.getZ() + 0.5,
                player.getYRot() + 180, 0);
        // Empowered before addFreshEntity so the Listener enters the world already changed.
        EchoOfTheListener.empower(echo);
        level.addFreshEntity(echo);

        // darken and warn every player nearby
        for (ServerPlayer near : level.getEntitiesOfClass(ServerPlayer.class,
                player.getBoundingBox().inflate(64))) {
            near.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 140, 0));
            near.sendSystemMessage(Component.translatable("hollowmancy.echo.called")
                    .withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC));
        }

        // 300 particles spread 2.5 blocks each way around the point where the Listener spawns.
        level.sendParticles(ParticleTypes.REVERSE_PORTAL,
                altar.getX() + 0.5, altar.getY() + 6, altar.getZ() + 0.5,
                300, 2.5, 2.5, 2.5, 0.6);
        level.playSound(null, altar, SoundEvents.WITHER_SPAWN, SoundSource.HOSTILE, 3.0f, 0.3f);
        level.playSound(null, altar, SoundEvents.WARDEN_EMERGE, SoundSource.HOSTILE, 3.0f, 0.5f);
    }
}
