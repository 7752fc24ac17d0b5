/*
 * Registers two armor materials in the hollowmancy namespace through one deferred register, which
 * must be attached to the mod event bus before either holder resolves. Both share enchantability
 * 25, the leather equip sound, purple wool as repair item and a single texture layer named after
 * the material. They differ in defense per slot and in toughness.
 */
package com.dalravo.hollowmancy.item;

import java.util.EnumMap;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModArmorMaterials {
	public static final DeferredRegister<ArmorMaterial> ARMOR_MATERIALS =
		DeferredRegister.create(Registries.ARMOR_MATERIAL, "hollowmancy");

	// Arcanist Robes — light arcane cloth
	public static final DeferredHolder<ArmorMaterial, ArmorMaterial> ARCANIST =
		ARMOR_MATERIALS.register("arcanist", () -> new ArmorMaterial(
			Util.make(new EnumMap<>(ArmorItem.Type.class), map -> {
				// Robes total 10 defense across helmet, chestplate, leggings and boots; BODY
				// matches the chestplate value.
				map.put(ArmorItem.Type.HELMET, 2);
				map.put(ArmorItem.Type.CHESTPLATE, 4);
				map.put(ArmorItem.Type.LEGGINGS, 3);
				map.put(ArmorItem.Type.BOOTS, 1);
				map.put(ArmorItem.Type.BODY, 4);
			}),
			25,
			SoundEvents.ARMOR_EQUIP_LEATHER,
			() -> Ingredient.of(Items.PURPLE_WOOL),
			List.of(new ArmorMaterial.Layer(
				ResourceLocation.fromNamespaceAndPath("hollowmancy", "arcanist"))),
			0.0f,
			0.0f));

	// Regalia — sturdier than the robes, with a point of toughness
	public static final DeferredHolder<ArmorMaterial, ArmorMaterial> ARCANIST_REGALIA =
		ARMOR_MATERIALS.register("arcanist_regalia", () -> new ArmorMaterial(
			Util.make(new EnumMap<>(ArmorItem.Type.class), map -> {
				// Regalia totals 16 across the four worn slots against 10 for the robes, and adds
				// 1.0 toughness where the robes have 0; knockback resistance is 0 for both.
				map.put(ArmorItem.Type.HELMET, 3);
				map.put(ArmorItem.Type.CHESTPLATE, 6);
				map.put(ArmorItem.Type.LEGGINGS, 5);
				map.put(ArmorItem.Type.BOOTS, 2);
				map.put(ArmorItem.Type.BODY, 6);
			}),
			25,
			SoundEvents.ARMOR_EQUIP_LEATHER,
			() -> Ingredient.of(Items.PURPLE_WOOL),
			List.of(new ArmorMaterial.Layer(
				ResourceLocation.fromNamespaceAndPath("hollowmancy", "arcanist_regalia"))),
			1.0f, 0.0f));

	/**
	 * Call once during mod setup with the mod bus; the registry entries are created only when the
	 * bus fires.
	 */
	public static void register(IEventBus modEventBus) {
		ARMOR_MATERIALS.register(modEventBus);
	}
}
