/*
 * Lets the Treasury Key unseal a vault door when used on it, and gives its tooltip. useOn passes
 * only the level and the clicked position to VaultDoorBlock.unseal and leaves the stack untouched.
 */
package com.dalravo.hollowmancy.item;

import com.dalravo.hollowmancy.block.VaultDoorBlock;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * The Castellan's Treasury Key: used on the sealed Vault Door behind Morvane's throne,
 * it unseals the whole door ({@link VaultDoorBlock#unseal}). The key is kept.
 */
public class TreasuryKeyItem extends Item {

    public TreasuryKeyItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        // A true result gives SUCCESS on the client and CONSUME on the server; false gives PASS,
        // so the use falls through to other handling.
        return VaultDoorBlock.unseal(level, context.getClickedPos())
                ? InteractionResult.sidedSuccess(level.isClientSide) : InteractionResult.PASS;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("hollowmancy.treasury_key_item.opens_the_vault_door_behind_morvane").withStyle(ChatFormatting.GOLD));
    }
}
