/*
 * Registers two menu types in the "hollowmancy" namespace through a deferred register. The entries
 * only reach the game's menu registry after register has attached that register to the mod event
 * bus.
 */
package com.dalravo.hollowmancy.menu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModMenus {
	public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "hollowmancy");

	/**
	 * The client-side factory ignores the extra buffer, so each menu is rebuilt from the window id
	 * and player inventory alone.
	 */
	public static final DeferredHolder<MenuType<?>, MenuType<ResearchMenu>> RESEARCH_TABLE = MENUS.register("research_table",
			() -> IMenuTypeExtension.create((id, inv, buf) -> new ResearchMenu(id, inv)));

	public static final DeferredHolder<MenuType<?>, MenuType<ManaBatteryMenu>> MANA_BATTERY = MENUS.register("mana_battery",
			() -> IMenuTypeExtension.create((id, inv, buf) -> new ManaBatteryMenu(id, inv)));

	/**
	 * Hooks the deferred register onto the mod bus so the holders above resolve when the registry
	 * event fires.
	 */
	public static void register(IEventBus modBus) {
		MENUS.register(modBus);
	}
}
