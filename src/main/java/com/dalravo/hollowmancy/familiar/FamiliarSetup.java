/*
 * On the mod bus's attribute-creation event, each familiar entity type gets its own freshly built
 * copy of FamiliarEntity's attribute set. As a result, all three start with the same health,
 * speeds, damage and follow range.
 */
package com.dalravo.hollowmancy.familiar;

import com.dalravo.hollowmancy.entity.ModEntities;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;

/**
 * Registers the attributes of the owl, wisp and golem familiars.
 */
@EventBusSubscriber(modid = "hollowmancy", bus = EventBusSubscriber.Bus.MOD)
public class FamiliarSetup {

    @SubscribeEvent
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(ModEntities.OWL_FAMILIAR.get(), FamiliarEntity.createAttributes().build());
        event.put(ModEntities.WISP_FAMILIAR.get(), FamiliarEntity.createAttributes().build());
        event.put(ModEntities.GOLEM_FAMILIAR.get(), FamiliarEntity.createAttributes().build());
    }
}
