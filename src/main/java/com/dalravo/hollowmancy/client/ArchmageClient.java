package com.dalravo.hollowmancy.client;

import com.dalravo.hollowmancy.archmage.ArchmageItems;
import com.dalravo.hollowmancy.item.WandMastery;

import net.minecraft.client.renderer.item.ItemProperties;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Client-only wiring for the Archmage staff: registers the "mastery" item property, the staff's
 * {@link WandMastery#level} as a 0-1 fraction of {@link WandMastery#MAX_LEVEL}, for its item model
 * to select on.
 */
@EventBusSubscriber(modid = "hollowmancy", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ArchmageClient {

    @SubscribeEvent
    public static void clientSetup(FMLClientSetupEvent event) {
        event.enqueueWork(() -> {
            ItemProperties.register(ArchmageItems.ARCHMAGE_STAFF.get(), WandMasteryClient.MASTERY,
                    (stack, level, entity, seed) -> (float) WandMastery.level(stack) / WandMastery.MAX_LEVEL);

        });
    }
}
