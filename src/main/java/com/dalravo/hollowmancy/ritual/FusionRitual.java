package com.dalravo.hollowmancy.ritual;

import com.dalravo.hollowmancy.magic.MagicHelper;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Fuses the offering with the catalyst held in the offhand into the result item.
 */
public class FusionRitual extends Ritual {

    private final java.util.function.Supplier<? extends net.minecraft.world.item.Item> catalyst;
    private final java.util.function.Supplier<? extends net.minecraft.world.item.Item> result;
    private com.dalravo.hollowmancy.spell.Spell requiredSpell = null;

    public FusionRitual(String id, String name, String howTo,
                        int requiredStage,
                        java.util.function.Supplier<? extends net.minecraft.world.item.Item> offering,
                        java.util.function.Supplier<? extends net.minecraft.world.item.Item> catalyst,
                        int manaCost,
                        java.util.function.Supplier<? extends net.minecraft.world.item.Item> result) {
        super(id, name, howTo, requiredStage, offering, manaCost);
        this.catalyst = catalyst;
        this.result = result;
    }

    /** Add part requirements in a fluent way. */
    public FusionRitual parts(java.util.List<net.minecraft.core.BlockPos> offsets,
                               java.util.function.Predicate<net.minecraft.world.level.block.state.BlockState> test) {
        requireAll(offsets, test);
        return this;
    }

    /** Gate this ritual behind knowing a specific spell. */
    public FusionRitual requireSpell(com.dalravo.hollowmancy.spell.Spell spell) {
        this.requiredSpell = spell;
        return this;
    }

    public net.minecraft.world.item.Item getCatalyst() { return catalyst.get(); }

    public net.minecraft.world.item.Item getResult() { return result.get(); }

    @Override
    public boolean canPerform(ServerPlayer player) {
        if (requiredSpell != null
                && !com.dalravo.hollowmancy.spell.Spells.isKnown(MagicHelper.get(player), requiredSpell)) {
            player.displayClientMessage(Component.translatable("hollowmancy.fusion_ritual.you_must_know_to_bind_it", requiredSpell.getName()).withStyle(ChatFormatting.GRAY), true);
            return false;
        }
        if (!player.getOffhandItem().is(catalyst.get())) {
            String catalystName = new net.minecraft.world.item.ItemStack(catalyst.get()).getHoverName().getString();
            player.displayClientMessage(Component.translatable("hollowmancy.fusion_ritual.hold_the_in_your_other_hand", catalystName).withStyle(ChatFormatting.GRAY), true);
            return false;
        }
        return true;
    }

    @Override
    public void perform(ServerPlayer player, ServerLevel level, BlockPos altar) {
        performWithOffering(player, level, altar, net.minecraft.world.item.ItemStack.EMPTY);
    }

    @Override
    public void performWithOffering(ServerPlayer player, ServerLevel level, BlockPos altar, net.minecraft.world.item.ItemStack offering) {
        // Spend the catalyst, except in creative mode.
        if (!player.getAbilities().instabuild) {
            player.getOffhandItem().shrink(1);
        }
        net.minecraft.world.item.ItemStack fused = offering.isEmpty()
                ? new net.minecraft.world.item.ItemStack(result.get())
                : offering.transmuteCopy(result.get(), 1);
        net.minecraft.world.level.block.Block.popResource(level, altar.above(), fused);

        level.sendParticles(net.minecraft.core.particles.ParticleTypes.TOTEM_OF_UNDYING,
                altar.getX() + 0.5, altar.getY() + 1.2, altar.getZ() + 0.5,
                40, 0.3, 0.4, 0.3, 0.3);
        level.playSound(null, altar, net.minecraft.sounds.SoundEvents.SMITHING_TABLE_USE,
                net.minecraft.sounds.SoundSource.BLOCKS, 1.0f, 0.8f);

        player.sendSystemMessage(Component.translatable("hollowmancy.fusion_ritual.two_become_one", fused.getHoverName().getString()).withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.ITALIC));
    }
}
