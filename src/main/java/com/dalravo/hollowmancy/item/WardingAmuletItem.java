/*
 * Gives the Warding Amulet a constant enchantment glint and a tooltip whose numbers are read from
 * Artifacts each time it is shown.
 */
package com.dalravo.hollowmancy.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * The Warding Amulet, kept in the inventory. This class only supplies its glint and
 * tooltip; the ward itself is {@link Artifacts#onIncomingDamage}.
 */
public class WardingAmuletItem extends Item {

    public WardingAmuletItem(Properties properties) {
        super(properties);
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return true;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("hollowmancy.sovereign_crown_item.kept_in_your_inventory").withStyle(ChatFormatting.GRAY));
        // AMULET_ABSORB is a fraction shown as a whole percent: a value of 0.25 would become
        // Math.round(25.0) = 25.
        tooltip.add(Component.translatable("hollowmancy.warding_amulet_item.turns_aside_of_every_hit",
                Math.round(Artifacts.AMULET_ABSORB * 100)).withStyle(ChatFormatting.AQUA));
        // The mana cost per absorbed point is passed as it stands, with no rounding.
        tooltip.add(Component.translatable("hollowmancy.warding_amulet_item.paid_for_mana_per_point",
                Artifacts.AMULET_MANA_PER_POINT).withStyle(ChatFormatting.LIGHT_PURPLE));
    }
}
