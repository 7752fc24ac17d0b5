package com.dalravo.hollowmancy.item;

import com.dalravo.hollowmancy.Hollowmancy;

import net.minecraft.world.item.ItemStack;

/**
 * Which items store mana, and how much. All vessels use the shared STORED_MANA component.
 */
public class ManaVessels {

	/** Mana a vessel can hold — 0 means it isn't one. The Wellspring vessel holds more. */
	public static int capacity(ItemStack stack) {
		// Any item other than these two reports 0 and counts as no vessel.
		if (stack.is(Hollowmancy.MANA_CRYSTAL.get())) return ManaCrystalItem.CAPACITY;
		if (stack.is(Hollowmancy.WELLSPRING_WAND.get())) return 300;
		return 0;
	}

	public static boolean isVessel(ItemStack stack) {
		return capacity(stack) > 0;
	}

	public static int stored(ItemStack stack) {
		// A stack without the component reads as holding 0.
		return stack.getOrDefault(ModComponents.STORED_MANA.get(), 0);
	}

	public static void setStored(ItemStack stack, int amount) {
		// Stores the amount as given. Nothing here bounds it by capacity.
		stack.set(ModComponents.STORED_MANA.get(), amount);
	}
}
