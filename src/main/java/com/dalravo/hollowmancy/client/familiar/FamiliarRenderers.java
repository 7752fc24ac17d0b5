/*
 * Registers the client-side models and renderers for the owl, wisp and golem familiars on the mod
 * event bus. The layer event adds each model's mesh under its LAYER key. The renderer event then
 * binds each entity type to a renderer constructor, and that constructor bakes the same key
 * through ctx.bakeLayer. Every renderer draws one fixed texture built by texture(), whatever the
 * entity's state. The wisp is always drawn at full block light, and the golem adds an emissive
 * eyes overlay.
 */
package com.dalravo.hollowmancy.client.familiar;

import com.dalravo.hollowmancy.entity.ModEntities;
import com.dalravo.hollowmancy.familiar.GolemFamiliar;
import com.dalravo.hollowmancy.familiar.OwlFamiliar;
import com.dalravo.hollowmancy.familiar.WispFamiliar;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Registers the layer definitions + renderers for familiar entities.
 */
@EventBusSubscriber(modid = "hollowmancy", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class FamiliarRenderers {

	/**
	 * Maps a short name to a texture under the familiar folder, e.g. "owl" gives
	 * hollowmancy:textures/entity/familiar/owl.png, so every name must match a file of that name.
	 */
	private static ResourceLocation texture(String name) {
		return ResourceLocation.fromNamespaceAndPath("hollowmancy", "textures/entity/familiar/" + name + ".png");
	}

	@SubscribeEvent
	public static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
		// Each LAYER key registered here is the one its renderer's constructor bakes; a model left
		// out here cannot be baked when its renderer is built.
		event.registerLayerDefinition(OwlModel.LAYER, OwlModel::createBodyLayer);
		event.registerLayerDefinition(WispModel.LAYER, WispModel::createBodyLayer);
		event.registerLayerDefinition(GolemModel.LAYER, GolemModel::createBodyLayer);
	}

	@SubscribeEvent
	public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
		// The constructor references act as factories that the game calls with a renderer context
		// when it builds renderers.
		event.registerEntityRenderer(ModEntities.OWL_FAMILIAR.get(), OwlRenderer::new);
		event.registerEntityRenderer(ModEntities.WISP_FAMILIAR.get(), WispRenderer::new);
		event.registerEntityRenderer(ModEntities.GOLEM_FAMILIAR.get(), GolemRenderer::new);
	}

	// --- Owl -----------------------------------------------------------------

	public static class OwlRenderer extends MobRenderer<OwlFamiliar, OwlModel> {
		/**
		 * Built once and shared, so every owl looks the same regardless of state.
		 */
		private static final ResourceLocation TEXTURE = texture("owl");

		public OwlRenderer(EntityRendererProvider.Context ctx) {
			// The last argument is the shadow radius in blocks, a small 0.25 shadow for the owl.
			super(ctx, new OwlModel(ctx.bakeLayer(OwlModel.LAYER)), 0.25f);
		}

		@Override
		public ResourceLocation getTextureLocation(OwlFamiliar entity) {
			return TEXTURE;
		}
	}

	// --- Wisp ----------------------------------------------------------------

	public static class WispRenderer extends MobRenderer<WispFamiliar, WispModel> {
		private static final ResourceLocation TEXTURE = texture("wisp");

		public WispRenderer(EntityRendererProvider.Context ctx) {
			// A shadow radius of 0 means the wisp casts no shadow.
			super(ctx, new WispModel(ctx.bakeLayer(WispModel.LAYER)), 0.0f);
		}

		@Override
		public ResourceLocation getTextureLocation(WispFamiliar entity) {
			return TEXTURE;
		}

		// Full-bright: always use max block light so the wisp is not darkened
		// by its surroundings.
		@Override
		protected int getBlockLightLevel(WispFamiliar entity, BlockPos pos) {
			// Only block light is overridden with the maximum of 15; sky light still comes from
			// the base renderer.
			return 15;
		}
	}

	// --- Golem ---------------------------------------------------------------

	public static class GolemRenderer extends MobRenderer<GolemFamiliar, GolemModel> {
		private static final ResourceLocation TEXTURE = texture("golem");
		/**
		 * The eyes render type is created once and reused by every golem renderer through the
		 * layer below.
		 */
		private static final RenderType EYES = RenderType.eyes(texture("golem_eyes"));

		public GolemRenderer(EntityRendererProvider.Context ctx) {
			// A larger shadow radius of 0.45 matches the bulkier golem.
			super(ctx, new GolemModel(ctx.bakeLayer(GolemModel.LAYER)), 0.45f);
			// Glowing eyes overlay.
			this.addLayer(new EyesLayer<>(this) {
				// The anonymous layer only supplies the render type; the base EyesLayer draws the
				// golem model again with the eyes texture.
				@Override
				public RenderType renderType() {
					return EYES;
				}
			});
		}

		@Override
		public ResourceLocation getTextureLocation(GolemFamiliar entity) {
			return TEXTURE;
		}
	}
}
