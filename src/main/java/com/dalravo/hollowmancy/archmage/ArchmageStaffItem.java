/*
 * An item that behaves as a FocusWandItem but replaces the hover tooltip with four fixed
 * translated lines about cost, corruption, cooldown and casting.
 */
package com.dalravo.hollowmancy.archmage;

import com.dalravo.hollowmancy.item.FocusWandItem;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * The Archmage's staff: a focus wand with its own cost, corruption and cooldown tooltip.
 */
public class ArchmageStaffItem extends FocusWandItem {

    /** Mana cost discount. */
    public static final float DISCOUNT = 0.40F;

    /** Cooldown multiplier. */
    public static final float COOLDOWN = 0.90F;

    public ArchmageStaffItem(Properties properties) {
        super(properties);
    }

    /**
     * Does not call the superclass, so only these four lines are added. The first three are light
     * purple, and the gray cast hint uses a translation key shared with the abyssal focus item.
     */
    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("hollowmancy.archmage_staff.tooltip.cost").withStyle(ChatFormatting.LIGHT_PURPLE));
        tooltip.add(Component.translatable("hollowmancy.archmage_staff.tooltip.corruption").withStyle(ChatFormatting.LIGHT_PURPLE));
        tooltip.add(Component.translatable("hollowmancy.archmage_staff.tooltip.cooldown").withStyle(ChatFormatting.LIGHT_PURPLE));
        tooltip.add(Component.translatable("hollowmancy.abyssal_focus_item.right_click_cast_your_selected_spell").withStyle(ChatFormatting.GRAY));
    }
}
