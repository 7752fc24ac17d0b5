/*
 * Defines a configurable ritual that turns the altar offering plus one offhand catalyst into a
 * result item dropped above the altar. Item references are held as suppliers and read each time
 * they are needed, not at construction. After construction, parts and requireSpell are chained to
 * add block requirements and an optional known-spell gate. canPerform checks that gate and then
 * the offhand catalyst. performWithOffering uses up the catalyst, builds the result and plays
 * effects.
 */
package com.dalravo.hollowmancy.ritual;

import com.dalravo.hollowmancy.magic.MagicHelper;
import com.dalravo.hollowmancy.spell.Spell;
import com.dalravo.hollowmancy.spell.Spells;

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
 * Fuses the offering with the catalyst held in the offhand into the result item.
 */
public class FusionRitual extends Ritual {

    private final Supplier<? extends Item> catalyst;
    private final Supplier<? extends Item> result;
    /**
     * Null means no spell gate; canPerform skips the known-spell check in that case.
     */
    private Spell requiredSpell = null;

    public FusionRitual(String id, String name, String howTo,
                        int requiredStage,
                        Supplier<? extends Item> offering,
                        Supplier<? extends Item> catalyst,
                        int manaCost,
                        Supplier<? extends Item> result) {
        super(id, name, howTo, requiredStage, offering, manaCost);
        this.catalyst = catalyst;
        this.result = result;
    }

    /** Add part requirements in a fluent way. */
    public FusionRitual parts(List<BlockPos> offsets,
                               Predicate<BlockState> test) {
        requireAll(offsets, test);
        return this;
    }

    /** Gate this ritual behind knowing a specific spell. */
    public FusionRitual requireSpell(Spell spell) {
        this.requiredSpell = spell;
        return this;
    }

    public Item getCatalyst() { return catalyst.get(); }

    public Item getResult() { return result.get(); }

    /**
     * The spell gate is checked first, so a player lacking the spell is not asked for the
     * catalyst.
     */
    @Override
    public boolean canPerform(ServerPlayer player) {
        if (requiredSpell != null
                && !Spells.isKnown(MagicHelper.get(player), requiredSpell)) {
            player.displayClientMessage(Component.translatable("hollowmancy.fusion_ritual.you_must_know_to_bind_it", requiredSpell.getName()).withStyle(ChatFormatting.GRAY), true);
            return false;
        }
        if (!player.getOffhandItem().is(catalyst.get())) {
            // A fresh one-item stack is made only to get the catalyst's display name for the
            // message.
            String catalystName = new ItemStack(catalyst.get()).getHoverName().getString();
            player.displayClientMessage(Component.translatable("hollowmancy.fusion_ritual.hold_the_in_your_other_hand", catalystName).withStyle(ChatFormatting.GRAY), true);
            return false;
        }
        return true;
    }

    /**
     * Passes an empty offering, so the result is a plain new stack with nothing copied from an
     * offering.
     */
    @Override
    public void perform(ServerPlayer player, ServerLevel level, BlockPos altar) {
        performWithOffering(player, level, altar, ItemStack.EMPTY);
    }

    @Override
    public void performWithOffering(ServerPlayer player, ServerLevel level, BlockPos altar, ItemStack offering) {
        // Spend the catalyst, except in creative mode.
        if (!player.getAbilities().instabuild) {
            // Shrinks the offhand stack in place by one, so a stack of 3 catalysts is left at 2.
            player.getOffhandItem().shrink(1);
        }
        // With a real offering, transmuteCopy gives one result item that carries the offering's
        // data components; with an empty one, a bare result stack is made.
        ItemStack fused = offering.isEmpty()
                ? new ItemStack(result.get())
                : offering.transmuteCopy(result.get(), 1);
        // Dropped as an item entity at the block above the altar rather than put in the player's
        // inventory.
        Block.popResource(level, altar.above(), fused);

        level.sendParticles(ParticleTypes.TOTEM_OF_UNDYING,
                altar.getX() + 0.5, altar.getY() + 1.2, altar.getZ() + 0.5,
                40, 0.3, 0.4, 0.3, 0.3);
        level.playSound(null, altar, SoundEvents.SMITHING_TABLE_USE,
                SoundSource.BLOCKS, 1.0f, 0.8f);

        player.sendSystemMessage(Component.translatable("hollowmancy.fusion_ritual.two_become_one", fused.getHoverName().getString()).withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.ITALIC));
    }
}
