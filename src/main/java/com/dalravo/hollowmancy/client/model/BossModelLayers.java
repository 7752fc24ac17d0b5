package com.dalravo.hollowmancy.client.model;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Registers the layer definitions of the bosses and the spellcasters (the Hollow creatures, the
 * familiars and the revenant guard register their own).
 */
@EventBusSubscriber(modid = "hollowmancy", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class BossModelLayers {
    /** The Listener's energy shell: its own model, every cube inflated, as the wither's armour is. */
    public static final ModelLayerLocation LISTENER_SHELL = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("hollowmancy", "listener"), "shell");

    @SubscribeEvent
    public static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(LeviathanModel.LAYER, LeviathanModel::createBodyLayer);
        event.registerLayerDefinition(ListenerModel.LAYER, ListenerModel::createBodyLayer);
        event.registerLayerDefinition(LISTENER_SHELL, () -> ListenerModel.createBodyLayer(0.5f));
        event.registerLayerDefinition(AmethystColossusModel.LAYER, AmethystColossusModel::createBodyLayer);
        event.registerLayerDefinition(RevenantKingModel.LAYER, RevenantKingModel::createBodyLayer);
        event.registerLayerDefinition(CastellanModel.LAYER, CastellanModel::createBodyLayer);
        event.registerLayerDefinition(HollowSovereignModel.LAYER, HollowSovereignModel::createBodyLayer);
        for (String kind : CasterModel.KINDS)
            event.registerLayerDefinition(CasterModel.layer(kind), () -> CasterModel.createBodyLayer(kind));
    }

    private BossModelLayers() {
    }
}
