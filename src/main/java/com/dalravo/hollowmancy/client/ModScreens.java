/*
 * Binds the research table and mana battery menu types to the screens the client builds for them,
 * registered once on the client mod bus. Without this the client would have no screen to show when
 * the server opens either menu.
 */
package com.dalravo.hollowmancy.client;

import com.dalravo.hollowmancy.menu.ModMenus;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(modid = "hollowmancy", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ModScreens {

    @SubscribeEvent
    public static void register(RegisterMenuScreensEvent event) {
        event.register(ModMenus.RESEARCH_TABLE.get(),
                (menu, playerInventory, title) -> new ResearchScreen(menu, playerInventory, title));
        event.register(ModMenus.MANA_BATTERY.get(),
                (menu, playerInventory, title) -> new ManaBatteryScreen(menu, playerInventory, title));
    }
}
