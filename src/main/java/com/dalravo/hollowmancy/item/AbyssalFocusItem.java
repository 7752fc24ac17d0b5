package com.dalravo.hollowmancy.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * The Abyssal Focus: a focus wand infused in the dark. It casts like any wand; its
 * discount and its halving of corruption are applied in {@link Artifacts}.
 */
public class AbyssalFocusItem extends FocusWandItem {

    public AbyssalFocusItem(Properties properties) {
        super(properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx,
                                List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("hollowmancy.abyssal_focus_item.held_in_main_hand_spells_cost",
                Math.round(Artifacts.ABYSSAL_DISCOUNT * 100)).withStyle(ChatFormatting.LIGHT_PURPLE));
        tooltip.add(Component.translatable("hollowmancy.abyssal_focus_item.forbidden_spells_leave_half_the_corruption")
                .withStyle(ChatFormatting.DARK_PURPLE));
        tooltip.add(Component.translatable("hollowmancy.abyssal_focus_item.right_click_cast_your_selected_spell")
                .withStyle(ChatFormatting.GRAY));
    }
}
