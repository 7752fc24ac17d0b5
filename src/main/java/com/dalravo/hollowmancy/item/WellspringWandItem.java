package com.dalravo.hollowmancy.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * The Wellspring Wand: a focus wand fused with a Mana Crystal. It holds mana like a
 * vessel ({@link ManaVessels}, charged at a Mana Battery), and {@link Artifacts#drawFromWand}
 * spends that store before the caster's own mana.
 */
public class WellspringWandItem extends FocusWandItem {

    public WellspringWandItem(Properties properties) {
        super(properties);
    }

    // Mana bar under the item, like the crystal's
    @Override
    public boolean isBarVisible(ItemStack stack) {
        return true;
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        return Math.round(13.0f * ManaVessels.stored(stack) / (float) ManaVessels.capacity(stack));
    }

    @Override
    public int getBarColor(ItemStack stack) {
        return 0x9B5DE5;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx,
                                List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("hollowmancy.mana_crystal_item.stored_mana",
                ManaVessels.stored(stack), ManaVessels.capacity(stack)).withStyle(ChatFormatting.LIGHT_PURPLE));
        tooltip.add(Component.translatable("hollowmancy.wellspring_wand_item.stored_mana_is_spent_before_yours")
                .withStyle(ChatFormatting.GRAY));
        super.appendHoverText(stack, ctx, tooltip, flag);
    }
}
