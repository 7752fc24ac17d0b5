/*
 * Registers the crystal moth and glimmerhorn familiars on the client mod bus, first their model
 * meshes and then their renderers. Both renderers are built from the shared
 * HollowCreatureRenderers.Creature class, each given its own baked model, its own numeric and
 * boolean settings and a fixed name.
 */
package com.dalravo.hollowmancy.client.familiar;

import com.dalravo.hollowmancy.client.HollowCreatureRenderers;
import com.dalravo.hollowmancy.familiar.HollowFamiliars;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Registers the layer definitions and renderers for the moth and glimmerhorn
 * familiars from
 * {@link com.dalravo.hollowmancy.familiar.HollowFamiliars}.
 */
@EventBusSubscriber(modid = "hollowmancy", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class HollowFamiliarRenderers {

	@SubscribeEvent
	public static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
		// These keys must be registered because the renderer lambdas below bake exactly these
		// layers.
		event.registerLayerDefinition(MothFamiliarModel.LAYER, MothFamiliarModel::createBodyLayer);
		event.registerLayerDefinition(GlimmerhornFamiliarModel.LAYER, GlimmerhornFamiliarModel::createBodyLayer);
	}

	/**
	 * Lambdas are used instead of constructor references because Creature takes a model and extra
	 * settings. Each name lambda ignores its entity, so every instance gets the same name.
	 */
	@SubscribeEvent
	public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
		// Crystal moth.
		event.registerEntityRenderer(HollowFamiliars.MOTH_FAMILIAR.get(),
				ctx -> new HollowCreatureRenderers.Creature<>(ctx,
						new MothFamiliarModel(ctx.bakeLayer(MothFamiliarModel.LAYER)), 0.15f, 1.0f, true,
						e -> "crystal_moth"));

		// Glimmerhorn.
		event.registerEntityRenderer(HollowFamiliars.GLIMMERHORN_FAMILIAR.get(),
				ctx -> new HollowCreatureRenderers.Creature<>(ctx,
						new GlimmerhornFamiliarModel(ctx.bakeLayer(GlimmerhornFamiliarModel.LAYER)), 0.60f, 1.0f, false,
						e -> "glimmerhorn"));
	}
}
