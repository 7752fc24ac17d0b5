/*
 * Performing the ritual builds a new stack from the result supplier, drops it above the altar and
 * tells the player its name. A player whose magic stage is ARCANE_ARTS is also set to MASTERY and
 * gets particles, a sound and a second message. Geometry is declared through parts, which chains
 * onto the inherited pattern.
 */
package com.dalravo.hollowmancy.ritual;

import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicHelper;
import com.dalravo.hollowmancy.magic.MagicStage;

import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Reforges the offering into a fixed <em>result</em> item, dropped above the
 * altar. Completing it at stage 4 advances the player to stage 5.
 */
public class InfusionRitual extends Ritual {

    /**
     * Resolved with get on each perform and getResult call, not held as an Item.
     */
    private final Supplier<? extends Item> result;

    public InfusionRitual(String id, String name, String howTo, int requiredStage,
                          Supplier<? extends Item> offering, int manaCost, Supplier<? extends Item> result) {
        super(id, name, howTo, requiredStage, offering, manaCost);
        this.result = result;
    }

    /** Require the same block test at several offsets; returns this for chaining. */
    public InfusionRitual parts(List<BlockPos> offsets, Predicate<BlockState> test) {
        // Each offset maps to the same test; an offset declared twice keeps only the latest test.
        requireAll(offsets, test);
        return this;
    }

    @Override
    public void perform(ServerPlayer player, ServerLevel level, BlockPos altar) {
        // A fresh stack of count one on every perform, independent of the offering stack.
        ItemStack crafted = new ItemStack(result.get());
        Block.popResource(level, altar.above(), crafted);

        player.sendSystemMessage(Component.translatable("hollowmancy.infusion_ritual.the_offering_is_reforged", crafted.getHoverName().getString()).withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.ITALIC));

        // Completing this rite at stage 4 advances the player to stage 5.
        MagicData data = MagicHelper.get(player);
        // Any other stage still receives the item but is not promoted.
        if (data.stage() == MagicStage.ARCANE_ARTS) {
            MagicHelper.set(player, data.withStage(MagicStage.MASTERY));
            // 80 particles spread 0.5, 1.0, 0.5 around a point one block above the player's feet.
            level.sendParticles(ParticleTypes.TOTEM_OF_UNDYING,
                    player.getX(), player.getY() + 1.0, player.getZ(), 80, 0.5, 1.0, 0.5, 0.4);
            // A null player sends the sound to everyone nearby, the performer included.
            level.playSound(null, altar, SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, SoundSource.PLAYERS, 1f, 1f);
            player.sendSystemMessage(Component.translatable("hollowmancy.infusion_ritual.you_have_made_something_that_did").withStyle(ChatFormatting.GOLD, ChatFormatting.ITALIC));
        }
    }

    /** The item this ritual grants. */
    public Item getResult() {
        return result.get();
    }
}
