/*
 * Opens the spellbook screen on the client only, deciding from the stage in the player's MAGIC
 * attachment as the client holds it; the server side only answers sidedSuccess.
 */
package com.dalravo.hollowmancy.item;

import com.dalravo.hollowmancy.client.SpellbookClient;
import com.dalravo.hollowmancy.magic.MagicStage;
import com.dalravo.hollowmancy.magic.ModAttachments;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The spellbook, given on awakening. Using it opens the spellbook screen, as the
 * spellbook key does; below stage 2 its pages stay blank.
 */
public class SpellbookItem extends Item {

    public SpellbookItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Nothing happens on the server; the stage check and the screen are client work, and the
        // blank-pages line goes to the action bar.
        if (level.isClientSide) {
            if (player.getData(ModAttachments.MAGIC).stage() >= MagicStage.AWAKENING) {
                SpellbookClient.open();
            } else {
                player.displayClientMessage(
                        Component.translatable("hollowmancy.spell_tome_item.the_pages_are_blank_to_you").withStyle(ChatFormatting.GRAY), true);
            }
        }
        // sidedSuccess gives success on the client and consume on the server, so the hand swings
        // once, and the book is never used up.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }
}
