package com.dalravo.hollowmancy.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * A Dull Shard from Glimmerstone Ore. The awakening it brings about is in
 * {@code MagicEvents}; the item itself only carries the hint.
 */
public class DullShardItem extends Item {

    public DullShardItem(Properties properties) {
        super(properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("hollowmancy.dull_shard_item.hold_one_beneath_an_open_stormy").withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
    }
}
