/*
 * Server-side reading of a lost page. The client side only answers success. The server reads the
 * player's magic data through MagicHelper and refuses below the awakening stage with an action-bar
 * line. Otherwise it writes back the knowledge raised by KNOWLEDGE, shrinks the stack outside
 * creative, then sends a chat line and plays a page-turn sound.
 */
package com.dalravo.hollowmancy.item;

import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicHelper;
import com.dalravo.hollowmancy.magic.MagicStage;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * A lost page from the Hollow's ruined towers. Reading one at stage 2 or higher grants
 * {@link #KNOWLEDGE}, like a {@link TornPageItem}; the page is used up.
 */
public class LostPageItem extends Item {

    public static final int KNOWLEDGE = 5;

    public LostPageItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Both sides run use; the client answers success at once and changes nothing, and the
        // pattern match also binds serverPlayer, which MagicHelper needs.
        if (level.isClientSide || !(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResultHolder.success(stack);
        }

        MagicData data = MagicHelper.get(serverPlayer);
        // Below awakening the page stays whole and fail is returned; the true flag sends the line
        // to the action bar instead of chat.
        if (data.stage() < MagicStage.AWAKENING) {
            player.displayClientMessage(
                    Component.translatable("hollowmancy.lost_page_item.the_ink_will_not_hold_still").withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC), true);
            return InteractionResultHolder.fail(stack);
        }

        // The new total is the old knowledge plus KNOWLEDGE, so 12 becomes 17, written back
        // through MagicHelper.set before the page is spent.
        MagicHelper.set(serverPlayer, data.withKnowledge(data.knowledge() + KNOWLEDGE));
        // Players with instabuild (creative) keep the page.
        if (!player.getAbilities().instabuild) stack.shrink(1);

        serverPlayer.sendSystemMessage(
                Component.translatable("hollowmancy.lost_page_item.knowledge", KNOWLEDGE).withStyle(ChatFormatting.GRAY));

        // A null player makes the sound play for everyone in range, the reader included.
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.BOOK_PAGE_TURN, SoundSource.PLAYERS, 1.0f, 0.9f);
        return InteractionResultHolder.consume(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("hollowmancy.lost_page_item.torn_from_a_forgotten_grimoire").withStyle(ChatFormatting.BLUE, ChatFormatting.ITALIC));
        tooltip.add(Component.translatable("hollowmancy.lost_page_item.right_click_to_read").withStyle(ChatFormatting.GRAY));
    }
}
