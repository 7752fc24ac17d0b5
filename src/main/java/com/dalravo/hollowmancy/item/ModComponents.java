/*
 * Declares the stored_mana integer component, saved with Codec.INT and sent to clients as a
 * VarInt, which the mana crystal reads and writes on its stacks.
 */
package com.dalravo.hollowmancy.item;

import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModComponents {
	/**
	 * STORED_MANA.get() works only after register has been called with the mod bus.
	 */
	public static final DeferredRegister<DataComponentType<?>> COMPONENTS =
		DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "hollowmancy");

	// Mana held in a crystal or wand
	public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> STORED_MANA =
		COMPONENTS.register("stored_mana", () -> DataComponentType.<Integer>builder()
			.persistent(Codec.INT)
			.networkSynchronized(ByteBufCodecs.VAR_INT)
			.build());

	public static void register(IEventBus modEventBus) {
		COMPONENTS.register(modEventBus);
	}
}
