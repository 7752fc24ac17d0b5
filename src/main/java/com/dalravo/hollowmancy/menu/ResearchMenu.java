package com.dalravo.hollowmancy.menu;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicHelper;
import com.dalravo.hollowmancy.magic.MagicStage;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * The research table's menu: one Dull Shard slot over the player's inventory. Button 0, "Study", spends
 * {@value #SHARD_COST} shards and {@value #MANA_COST} mana for {@value #KNOWLEDGE_GAIN} Knowledge; an awakened
 * player's first study makes them an Apprentice. The table keeps nothing, so the shards come back on close.
 */
public class ResearchMenu extends AbstractContainerMenu {
	public static final int SHARD_COST = 4;
	public static final int MANA_COST = 50;
	public static final int KNOWLEDGE_GAIN = 3;

	private final SimpleContainer shards = new SimpleContainer(1);
	private final ContainerLevelAccess access;

	/** Client side, opened from the server's packet. */
	public ResearchMenu(int id, Inventory inventory) {
		this(id, inventory, ContainerLevelAccess.NULL);
	}

	public ResearchMenu(int id, Inventory inventory, ContainerLevelAccess access) {
		super(ModMenus.RESEARCH_TABLE.get(), id);
		this.access = access;
		addSlot(new Slot(shards, 0, 28, 35) {
			@Override
			public boolean mayPlace(ItemStack stack) {
				return stack.is(Hollowmancy.DULL_SHARD.get());
			}
		});
		for (int row = 0; row < 3; row++)
			for (int col = 0; col < 9; col++)
				addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
		for (int col = 0; col < 9; col++)
			addSlot(new Slot(inventory, col, 8 + col * 18, 142));
	}

	/** True if the stack holds enough Dull Shards for one study. */
	public static boolean hasEnoughShards(ItemStack stack) {
		return stack.is(Hollowmancy.DULL_SHARD.get()) && stack.getCount() >= SHARD_COST;
	}

	@Override
	public boolean clickMenuButton(Player player, int id) {
		if (id != 0 || !(player instanceof ServerPlayer serverPlayer))
			return false;
		ItemStack stack = shards.getItem(0);
		MagicData data = MagicHelper.get(serverPlayer);
		if (!hasEnoughShards(stack) || data.mana() < MANA_COST)
			return false;
		stack.shrink(SHARD_COST);
		shards.setChanged();
		MagicData studied = data.withMana(data.mana() - MANA_COST).withKnowledge(data.knowledge() + KNOWLEDGE_GAIN);
		// Studying is what turns the awakened into an Apprentice.
		boolean promoted = data.stage() == MagicStage.AWAKENING;
		if (promoted)
			studied = studied.withStage(MagicStage.APPRENTICE);
		MagicHelper.set(serverPlayer, studied);
		serverPlayer.displayClientMessage(Component.translatable("hollowmancy.research_menu.knowledge", KNOWLEDGE_GAIN)
				.withStyle(ChatFormatting.GRAY), true);
		if (promoted)
			serverPlayer.sendSystemMessage(Component.translatable("hollowmancy.research_menu.the_notes_fall_into_place_you")
					.withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.ITALIC));
		access.execute((level, pos) -> level.playSound(null, pos,
				promoted ? SoundEvents.PLAYER_LEVELUP : SoundEvents.BOOK_PAGE_TURN, SoundSource.BLOCKS, 1F, 1F));
		return true;
	}

	/** Shift-click: shards go into the shard slot; the shard slot empties into the inventory. */
	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		Slot slot = slots.get(index);
		if (!slot.hasItem())
			return ItemStack.EMPTY;
		ItemStack stack = slot.getItem();
		ItemStack original = stack.copy();
		if (index == 0 ? !moveItemStackTo(stack, 1, slots.size(), true) : !moveItemStackTo(stack, 0, 1, false))
			return ItemStack.EMPTY;
		if (stack.isEmpty())
			slot.set(ItemStack.EMPTY);
		else
			slot.setChanged();
		return original;
	}

	@Override
	public boolean stillValid(Player player) {
		return stillValid(access, player, Hollowmancy.RESEARCH_TABLE.get());
	}

	@Override
	public void removed(Player player) {
		super.removed(player);
		access.execute((level, pos) -> clearContainer(player, shards));
	}
}
