package com.dalravo.hollowmancy.item;

import com.dalravo.hollowmancy.client.ClientSpellState;
import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.ModAttachments;
import com.dalravo.hollowmancy.network.CastSpellPayload;
import com.dalravo.hollowmancy.spell.Spell;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The Focus Wand — right-clicking with it casts the selected spell.
 */
public class FocusWandItem extends Item {

    public FocusWandItem(Properties properties) {
        super(properties);
    }

    /**
     * Replay the equip animation only when the slot changed or the item type
     * differs; component changes on the same wand don't re-trigger it.
     */
    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        return slotChanged || !ItemStack.isSameItem(oldStack, newStack);
    }

    /* Every wand always has the enchantment glint. */
    @Override
    public boolean isFoil(ItemStack stack) {
        return true;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);

        // Only the client acts. The server learns of a cast solely through CastSpellPayload, and
        // the server-side call only returns.
        if (level.isClientSide) {
            MagicData data = player.getData(ModAttachments.MAGIC);
            Spell spell = ClientSpellState.getSelected(data);
            // Null means no spell is selected, so nothing is shown or sent.
            if (spell != null) {
                // While the spell is still cooling down (and not channeling),
                // show an action-bar note instead of sending the cast packet.
                int remaining = ClientSpellState.cooldownRemaining(spell.getId(), level.getGameTime());
                // The cooldown check is skipped while channeling, so the payload is sent even if
                // cooldown time remains.
                if (remaining > 0 && !ClientSpellState.isChanneling()) {
                    player.displayClientMessage(
                            Component.translatable("hollowmancy.focus_wand_item.is_recharging_s",
                            spell.getName(),
                            String.format("%.1f", remaining / 20.0))
                                    .withStyle(ChatFormatting.GRAY),
                            true);
                } else {
                    PacketDistributor.sendToServer(new CastSpellPayload(spell.getId()));
                }
            }
        }
        // Success is returned on both sides, with or without a selected spell, and the stack is
        // never changed. sidedSuccess gives SUCCESS on the client (arm swing) and CONSUME on the
        // server.
        return InteractionResultHolder.sidedSuccess(held, level.isClientSide);
    }

    /** Wraps the name in the wand's mastery title once it has a level. */
    @Override
    public Component getName(ItemStack stack) {
        Component base = super.getName(stack);
        int level = WandMastery.level(stack);
        // Level 0 means no mastery, so the plain name is kept.
        if (level == 0) return base;
        // The key ends in the level number, e.g. title.3, and takes the base name as its argument.
        // Levels at or above MAX_LEVEL are gold, the rest aqua.
        return Component.translatable(
                "hollowmancy.wand_mastery.title." + level, base)
                .withStyle(level >= WandMastery.MAX_LEVEL
                        ? ChatFormatting.GOLD : ChatFormatting.AQUA);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx,
                                List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("hollowmancy.focus_wand_item.held_in_main_hand_spells_cost")
                .withStyle(ChatFormatting.LIGHT_PURPLE));
        tooltip.add(Component.translatable("hollowmancy.abyssal_focus_item.right_click_cast_your_selected_spell")
                .withStyle(ChatFormatting.GRAY));
    }
}
