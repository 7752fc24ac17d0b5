package com.dalravo.hollowmancy.menu;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.block.ManaBatteryBlockEntity;
import com.dalravo.hollowmancy.item.ManaVessels;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * The mana battery's menu: the charge and drain vessel slots, the player's inventory, the battery's mana and
 * capacity as data slots, and buttons 0-5 that move mana between the player and the battery (see
 * {@link ManaBatteryBlockEntity#handleButton}).
 */
public class ManaBatteryMenu extends AbstractContainerMenu {
	private final ContainerData data;
	private final ContainerLevelAccess access;
	/** The battery itself; null on the client. */
	private final ManaBatteryBlockEntity battery;

	/** Client side, opened from the server's packet. */
	public ManaBatteryMenu(int id, Inventory inventory) {
		this(id, inventory, new SimpleContainer(2), new SimpleContainerData(2), ContainerLevelAccess.NULL, null);
	}

	public ManaBatteryMenu(int id, Inventory inventory, SimpleContainer items, ContainerData data,
			ContainerLevelAccess access, ManaBatteryBlockEntity battery) {
		super(ModMenus.MANA_BATTERY.get(), id);
		this.data = data;
		this.access = access;
		this.battery = battery;
		addSlot(new VesselSlot(items, ManaBatteryBlockEntity.CHARGE_SLOT, 136, 28));
		addSlot(new VesselSlot(items, ManaBatteryBlockEntity.DRAIN_SLOT, 136, 68));
		for (int row = 0; row < 3; row++)
			for (int col = 0; col < 9; col++)
				addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 114 + row * 18));
		for (int col = 0; col < 9; col++)
			addSlot(new Slot(inventory, col, 8 + col * 18, 172));
		addDataSlots(data);
	}

	public int getMana() {
		return data.get(0);
	}

	public int getCapacity() {
		return data.get(1);
	}

	@Override
	public boolean clickMenuButton(Player player, int id) {
		if (battery == null || id < 0 || id > 5 || !(player instanceof ServerPlayer serverPlayer))
			return false;
		battery.handleButton(serverPlayer, id);
		return true;
	}

	/** Shift-click: vessels go to the first free vessel slot; anything in a vessel slot goes to the inventory. */
	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		Slot slot = slots.get(index);
		if (!slot.hasItem())
			return ItemStack.EMPTY;
		ItemStack stack = slot.getItem();
		ItemStack original = stack.copy();
		if (index < 2 ? !moveItemStackTo(stack, 2, slots.size(), true) : !moveItemStackTo(stack, 0, 2, false))
			return ItemStack.EMPTY;
		if (stack.isEmpty())
			slot.set(ItemStack.EMPTY);
		else
			slot.setChanged();
		return original;
	}

	@Override
	public boolean stillValid(Player player) {
		return stillValid(access, player, Hollowmancy.MANA_BATTERY.get());
	}

	/** Holds only mana vessels. */
	private static class VesselSlot extends Slot {
		VesselSlot(Container container, int slot, int x, int y) {
			super(container, slot, x, y);
		}

		@Override
		public boolean mayPlace(ItemStack stack) {
			return ManaVessels.isVessel(stack);
		}
	}
}
