/*
 * Ties a crafted spell to a scroll stack by writing the spell's id into the stack's custom data.
 * of builds such a stack, spellOf reads it back, and the other methods resolve the spell through
 * spellOf. Using the scroll on the server checks the player's magic stage, whether the spell is
 * already learned and whether enough Knowledge is held. If all pass, it spends that Knowledge,
 * records the spell as learned and consumes the scroll. The name and tooltip both change to
 * describe the stored spell.
 */
package com.dalravo.hollowmancy.item;

import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicHelper;
import com.dalravo.hollowmancy.magic.MagicStage;
import com.dalravo.hollowmancy.spell.CraftedSpell;
import com.dalravo.hollowmancy.spell.Spells;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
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
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;

/**
 * Grimoire knowledge, bottled. Using one burns the spell into the player's memory for a Knowledge
 * price and consumes the scroll. The spell is stored by id in custom data.
 */
public class InscribedScrollItem extends Item {

	/**
	 * Custom data key for the spell id; of writes it and spellOf reads it, so both must use the
	 * same key.
	 */
	private static final String KEY = "hollowmancy_spell";

	public InscribedScrollItem(Properties properties) {
		super(properties);
	}

	/**
	 * Builds a single scroll holding spellId without checking the id; spellOf decides later
	 * whether it resolves to a crafted spell.
	 */
	public static ItemStack of(String spellId) {
		ItemStack stack = new ItemStack(SpellCraftingItems.INSCRIBED_SCROLL.get());
		CompoundTag tag = new CompoundTag();
		tag.putString(KEY, spellId);
		stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
		return stack;
	}

	public static CraftedSpell spellOf(ItemStack stack) {
		// copyTag hands back a copy, so reading here leaves the stack unchanged; a stack with no
		// custom data reads from the empty default.
		CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
		String id = tag.getString(KEY);
		// Anything that isn't a CraftedSpell, including null, becomes null, and callers treat null
		// as a blank scroll.
		return Spells.get(id) instanceof CraftedSpell crafted ? crafted : null;
	}

	@Override
	public Component getName(ItemStack stack) {
		CraftedSpell spell = spellOf(stack);
		// A scroll without a resolvable spell keeps the item's plain name.
		return spell == null ? super.getName(stack)
			: Component.translatable("hollowmancy.inscribed_scroll_item.scroll_of", spell.getName());
	}

	@Override
	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		// All checks and changes run on the server; the client side falls through to success.
		if (!level.isClientSide && player instanceof ServerPlayer serverPlayer) {
			CraftedSpell spell = spellOf(stack);
			// Each refusal below returns fail and leaves the stack whole, so a scroll is used up
			// only once every check passes.
			if (spell == null) return InteractionResultHolder.fail(stack);

			MagicData data = MagicHelper.get(serverPlayer);
			// Stage is compared by order, so any stage at or past ARCANE_ARTS may learn.
			if (data.stage() < MagicStage.ARCANE_ARTS) {
				player.displayClientMessage(
					Component.translatable("hollowmancy.inscribed_scroll_item.the_runes_swim_before_your_eyes")
						.withStyle(ChatFormatting.GRAY), true);
				return InteractionResultHolder.fail(stack);
			}
			// This runs before the cost check, so a player who already knows the spell isn't told
			// to gather Knowledge for it.
			if (data.learned().contains(spell.getId())) {
				player.displayClientMessage(Component.translatable("hollowmancy.inscribed_scroll_item.you_already_know", spell.getName())
					.withStyle(ChatFormatting.GRAY), true);
				return InteractionResultHolder.fail(stack);
			}
			// Example: 12 Knowledge against a cost of 10 passes and leaves 2 after the update
			// below, while 9 is refused.
			if (data.knowledge() < spell.scrollCost()) {
				player.displayClientMessage(Component.translatable("hollowmancy.inscribed_scroll_item.you_need_knowledge_to_understand_this", spell.scrollCost())
					.withStyle(ChatFormatting.RED), true);
				return InteractionResultHolder.fail(stack);
			}

			// Burn the knowledge in
			MagicHelper.set(serverPlayer, data.withKnowledge(data.knowledge() - spell.scrollCost())
				.withLearned(spell.getId()));
			// Creative players keep the scroll after learning from it.
			if (!player.getAbilities().instabuild) stack.shrink(1);
			serverPlayer.sendSystemMessage(
				Component.translatable("hollowmancy.inscribed_scroll_item.the_runes_burn_into_your_memory", spell.getName())
					.withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.ITALIC));
			// Reads the magic data again after the update, so the unlock test sees the new state;
			// the hint shows when the spell is learned but its school is not yet unlocked.
			if (!spell.getSchool().isUnlocked(MagicHelper.get(serverPlayer))) {
				serverPlayer.sendSystemMessage(
					Component.translatable("hollowmancy.inscribed_scroll_item.you_ll_be_able_to_cast", spell.getSchool().getDisplayName())
						.withStyle(ChatFormatting.GRAY));
			}
			level.playSound(null, player.getX(), player.getY(), player.getZ(),
				SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.PLAYERS, 1.0f, 0.9f);
			// consume marks the use as handled on the server once learning has succeeded.
			return InteractionResultHolder.consume(stack);
		}
		// Returned on the client so the hand swings at once, and also for a non-server player on
		// the server side.
		return InteractionResultHolder.success(stack);
	}

	/**
	 * Always shows the enchantment glint, blank scrolls included.
	 */
	@Override
	public boolean isFoil(ItemStack stack) { return true; }

	@Override
	public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
		CraftedSpell spell = spellOf(stack);
		// Blank or unresolved scrolls get no extra tooltip lines.
		if (spell == null) return;
		tooltip.add(Component.literal(spell.getDescription()).withStyle(ChatFormatting.GRAY));
		// The cooldown is stored in ticks and shown in seconds with one decimal: 50 ticks becomes
		// 2.5.
		tooltip.add(Component.translatable("hollowmancy.inscribed_scroll_item.mana_s_recharge",
			spell.getManaCost(),
			String.format("%.1f", spell.getCooldownTicks() / 20.0)).withStyle(ChatFormatting.BLUE));
		tooltip.add(Component.translatable("hollowmancy.inscribed_scroll_item.right_click_to_learn_knowledge", spell.scrollCost())
			.withStyle(ChatFormatting.LIGHT_PURPLE));
	}
}
