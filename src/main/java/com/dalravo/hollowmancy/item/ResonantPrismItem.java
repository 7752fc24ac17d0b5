package com.dalravo.hollowmancy.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * The Resonant Prism, held in the off-hand. This class only supplies its glint and
 * tooltip; the shorter cooldowns are {@link Artifacts#prismCooldown}.
 */
public class ResonantPrismItem extends Item {

    public ResonantPrismItem(Properties properties) {
        super(properties);
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return true;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("hollowmancy.resonant_prism_item.held_in_your_off_hand").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("hollowmancy.resonant_prism_item.spell_cooldowns_25_shorter").withStyle(ChatFormatting.AQUA));
    }
}
