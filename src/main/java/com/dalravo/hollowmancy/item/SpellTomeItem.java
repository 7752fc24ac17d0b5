/*
 * Teaches one spell from a tome and uses it up. The tome holds a fixed spell id, resolved through
 * Spells each time it is used or its tooltip is drawn. On the server, use() checks stage and prior
 * learning, stores the learned id through MagicHelper, then re-reads the data to tell the reader
 * whether they can cast it yet.
 */
package com.dalravo.hollowmancy.item;

import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicHelper;
import com.dalravo.hollowmancy.magic.MagicStage;
import com.dalravo.hollowmancy.spell.Spell;
import com.dalravo.hollowmancy.spell.Spells;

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
 * A tome you read to learn one spell; it is used up when read.
 *
 * <p>Learning is not the same as being able to cast: if {@link Spells#isKnown} still says no
 * afterwards, the reader is told what is missing.
 */
public class SpellTomeItem extends Item {

    /**
     * Id looked up in Spells; an id with no matching spell makes use() fail and drops the
     * tooltip's spell line.
     */
    private final String spellId;

    public SpellTomeItem(Properties properties, String spellId) {
        super(properties);
        this.spellId = spellId;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Only the server changes state; the client just reports success.
        if (level.isClientSide || !(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResultHolder.success(stack);
        }

        Spell spell = Spells.get(spellId);
        if (spell == null) return InteractionResultHolder.fail(stack);

        MagicData data = MagicHelper.get(serverPlayer);

        // Below stage 2 the tome cannot be read.
        if (data.stage() < MagicStage.AWAKENING) {
            player.displayClientMessage(
                    Component.translatable("hollowmancy.spell_tome_item.the_pages_are_blank_to_you").withStyle(ChatFormatting.GRAY), true);
            return InteractionResultHolder.fail(stack);
        }
        // A spell already learned leaves the tome unconsumed and the data untouched.
        if (data.learned().contains(spellId)) {
            player.displayClientMessage(
                    Component.translatable("hollowmancy.inscribed_scroll_item.you_already_know", spell.getName()).withStyle(ChatFormatting.GRAY), true);
            return InteractionResultHolder.fail(stack);
        }

        MagicHelper.set(serverPlayer, data.withLearned(spellId));
        // Players with instabuild keep the tome.
        if (!player.getAbilities().instabuild) stack.shrink(1);

        serverPlayer.sendSystemMessage(
                Component.translatable("hollowmancy.spell_tome_item.the_tome_turns_to_light_in", spell.getName())
                        .withStyle(ChatFormatting.AQUA, ChatFormatting.ITALIC));

        // Learning is not casting, and saying so beats a silent spellbook.
        MagicData after = MagicHelper.get(serverPlayer);
        // Read again after the set, since data predates withLearned and would not hold the new
        // spell.
        if (!Spells.isKnown(after, spell)) {
            // Only one reason is named, and the school comes first: a spell whose school is closed
            // and whose stage is unmet reports only the school.
            String need = !spell.getSchool().isUnlocked(after)
                    ? "open the school of " + spell.getSchool().getDisplayName()
                    : "reach " + MagicStage.name(spell.getRequiredStage());
            serverPlayer.sendSystemMessage(
                    Component.translatable("hollowmancy.spell_tome_item.you_ll_be_able_to_cast", need).withStyle(ChatFormatting.GRAY));
        }

        // A null player makes the sound play for everyone nearby, the reader included.
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.PLAYERS, 1.0f, 1.2f);
        return InteractionResultHolder.consume(stack);
    }

    /**
     * Always foiled, whatever the stack.
     */
    @Override
    public boolean isFoil(ItemStack stack) {
        return true;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        Spell spell = Spells.get(spellId);
        if (spell != null) {
            tooltip.add(Component.translatable("hollowmancy.spell_tome_item.teaches", spell.getName(), spell.getSchool().getDisplayName()).withStyle(ChatFormatting.AQUA));
        }
        tooltip.add(Component.translatable("hollowmancy.lost_page_item.right_click_to_read").withStyle(ChatFormatting.GRAY));
    }
}
