/*
 * Raises a player's knowledge when they read a torn page, and uses the page up. Only the server
 * applies the gain: below the awakening stage the page is refused and kept; otherwise knowledge
 * rises by a configured amount, one scrap of text is chosen at random and shown, and a page-turn
 * sound plays. Unlike a spell tome there is no once-only check, so every page read adds again.
 */
package com.dalravo.hollowmancy.item;

import com.dalravo.hollowmancy.HollowmancyConfig;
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
 * A torn page of a wizard's notes. Reading one at stage 2 or higher grants
 * {@link MagicData#knowledge()} and shows a random scrap of text; the page is used up.
 */
public class TornPageItem extends Item {

    /**
     * Flavour lines; one is picked with level.random.nextInt(SCRAPS.length), so with six entries
     * the index runs 0 to 5, each equally likely.
     */
    private static final String[] SCRAPS = {
            "...the circle must be closed before the candle is lit, never after...",
            "...mana is not spent, only moved. Remember that and you will never run dry...",
            "...the storm chose me on the third night. I was not ready. No one is...",
            "...do not trust the black stone. Whatever it touches, it keeps...",
            "...a ley line is a river. Build your house on its bank...",
            "...the frost answers faster if you do not fear it...",
    };

    public TornPageItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The client only returns success; the knowledge change happens on the server copy.
        if (level.isClientSide || !(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResultHolder.success(stack);
        }

        MagicData data = MagicHelper.get(serverPlayer);
        // Below stage 2 the page cannot be read.
        if (data.stage() < MagicStage.AWAKENING) {
            player.displayClientMessage(
                    Component.translatable("hollowmancy.torn_page_item.the_writing_swims_before_your_eyes").withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC), true);
            return InteractionResultHolder.fail(stack);
        }

        // The config value is read here, and again for the chat line and tooltip, so a config
        // change shows up on the next read. Example: knowledge 10 with a setting of 5 becomes 15.
        MagicHelper.set(serverPlayer, data.withKnowledge(
                data.knowledge() + HollowmancyConfig.TORN_PAGE_KNOWLEDGE.get()));
        // Instabuild players keep the page.
        if (!player.getAbilities().instabuild) stack.shrink(1);

        serverPlayer.sendSystemMessage(
                Component.literal(SCRAPS[level.random.nextInt(SCRAPS.length)]).withStyle(ChatFormatting.BLUE, ChatFormatting.ITALIC));
        serverPlayer.sendSystemMessage(
                Component.translatable("hollowmancy.torn_page_item.knowledge", HollowmancyConfig.TORN_PAGE_KNOWLEDGE.get()).withStyle(ChatFormatting.GRAY));

        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.BOOK_PAGE_TURN, SoundSource.PLAYERS, 1.0f, 1.1f);
        return InteractionResultHolder.consume(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("hollowmancy.torn_page_item.a_wizard_s_scribbled_notes").withStyle(ChatFormatting.BLUE, ChatFormatting.ITALIC));
        // Shows the same configured amount that use() adds, so the tooltip and the reward stay in
        // step.
        tooltip.add(Component.translatable("hollowmancy.torn_page_item.right_click_to_study_knowledge", HollowmancyConfig.TORN_PAGE_KNOWLEDGE.get()).withStyle(ChatFormatting.GRAY));
    }
}
