/*
 * Moves mana between the player's own pool and a count kept on the item stack, at most TRANSFER
 * per use. Sneak-use charges the stack from the player and plain use draws it back; both change
 * state only on the server and both read the stack through getStored. The tooltip and the purple
 * item bar show that same stored value against CAPACITY.
 */
package com.dalravo.hollowmancy.item;

import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicHelper;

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
 * Stored mana. A blank charges from your own pool (sneak), and everything still reads as
 * void-purple — the stored mana comes from YOU, just banked.
 */
public class ManaCrystalItem extends Item {

	/**
	 * Ceiling for the stored count; charging clamps to CAPACITY - stored, so this class never
	 * writes a value above it.
	 */
	public static final int CAPACITY = 200;
	public static final int TRANSFER = 25;

	public ManaCrystalItem(Properties properties) {
		super(properties);
	}

	/**
	 * A stack that lacks the component reads as 0, so a new crystal starts empty without any
	 * setup.
	 */
	public static int getStored(ItemStack stack) {
		return stack.getOrDefault(ModComponents.STORED_MANA.get(), 0);
	}

	@Override
	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		// Only the server changes mana; the client falls through to success so the use still plays
		// its swing.
		if (!level.isClientSide && player instanceof ServerPlayer serverPlayer) {
			MagicData data = MagicHelper.get(serverPlayer);
			int stored = getStored(stack);
			if (player.isShiftKeyDown()) {
				// Charge from the player
				int amount = Math.min(TRANSFER, Math.min(data.mana(), CAPACITY - stored));
				if (amount <= 0) {
					// A zero amount has two causes; the full check comes first, so a full crystal
					// reports full even when the player also has no mana.
					player.displayClientMessage((stored >= CAPACITY
						? Component.translatable("hollowmancy.mana_crystal_item.the_crystal_is_full")
						: Component.translatable("hollowmancy.mana_crystal_item.you_have_no_mana_to_give")).withStyle(ChatFormatting.GRAY), true);
					return InteractionResultHolder.fail(stack);
				}
				// The stack gains and the player loses the same amount, so total mana is kept.
				stack.set(ModComponents.STORED_MANA.get(), stored + amount);
				MagicHelper.set(serverPlayer, data.withMana(data.mana() - amount));
				// Pitch 0.6 marks storing; drawing uses 1.4.
				level.playSound(null, player.getX(), player.getY(), player.getZ(),
					SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 1.0f, 0.6f);
			} else {
				// Draw into the player
				int amount = Math.min(TRANSFER, Math.min(stored, data.maxMana() - data.mana()));
				if (amount <= 0) {
					// Empty is checked before a full player pool, so an empty crystal reports
					// empty.
					player.displayClientMessage((stored <= 0
						? Component.translatable("hollowmancy.mana_crystal_item.the_crystal_is_empty")
						: Component.translatable("hollowmancy.mana_crystal_item.your_mana_is_already_full")).withStyle(ChatFormatting.GRAY), true);
					return InteractionResultHolder.fail(stack);
				}
				stack.set(ModComponents.STORED_MANA.get(), stored - amount);
				MagicHelper.set(serverPlayer, data.withMana(data.mana() + amount));
				level.playSound(null, player.getX(), player.getY(), player.getZ(),
					SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 1.0f, 1.4f);
			}
			return InteractionResultHolder.consume(stack);
		}
		return InteractionResultHolder.success(stack);
	}

	// Mana bar under the item
	@Override
	public boolean isBarVisible(ItemStack stack) { return true; }

	@Override
	public int getBarWidth(ItemStack stack) {
		// Scales the stored count to a 0..13 width; 100 of 200 gives 6.5, which rounds to 7.
		return Math.round(13.0f * getStored(stack) / (float) CAPACITY);
	}

	@Override
	public int getBarColor(ItemStack stack) { return 0x9B5DE5; }

	@Override
	public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
		tooltip.add(Component.translatable("hollowmancy.mana_crystal_item.stored_mana",
			getStored(stack), CAPACITY).withStyle(ChatFormatting.LIGHT_PURPLE));
		tooltip.add(Component.translatable("hollowmancy.mana_crystal_item.right_click_draw_mana", TRANSFER).withStyle(ChatFormatting.GRAY));
		tooltip.add(Component.translatable("hollowmancy.mana_crystal_item.sneak_right_click_store_mana", TRANSFER).withStyle(ChatFormatting.GRAY));
	}
}
