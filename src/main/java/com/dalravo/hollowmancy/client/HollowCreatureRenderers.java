package com.dalravo.hollowmancy.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.dalravo.hollowmancy.client.model.CrystalMothModel;
import com.dalravo.hollowmancy.client.model.GlimmerhornModel;
import com.dalravo.hollowmancy.client.model.HollowShadeModel;
import com.dalravo.hollowmancy.client.model.MirrorLurkerModel;
import com.dalravo.hollowmancy.client.model.MirrorMinnowModel;
import com.dalravo.hollowmancy.client.model.ShardlingModel;
import com.dalravo.hollowmancy.client.model.WispModel;
import com.dalravo.hollowmancy.entity.hollow.HollowCreatures;
import com.dalravo.hollowmancy.entity.hollow.MirrorMinnow;

import java.util.function.Function;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Registers and wires up the renderer for each of the Hollow creatures:
 * model layer definitions, the entity renderers, and the two reusable
 * building blocks they share — {@link Creature} (handles the baby taper and
 * texture lookup) and {@link Glow} (the vanilla glowing-eyes treatment,
 * pointed at a paired {@code _glow} texture).
 *
 * <p>Each creature's texture lives at
 * {@code textures/entity/hollow/<name>.png}, with its glow overlay at
 * {@code textures/entity/hollow/<name>_glow.png}. Entries flagged
 * {@code fullBright} draw the whole body at maximum block light level.
 */
@EventBusSubscriber(modid = "hollowmancy", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class HollowCreatureRenderers {

	@SubscribeEvent
	public static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
		event.registerLayerDefinition(WispModel.LAYER, WispModel::createBodyLayer);
		event.registerLayerDefinition(CrystalMothModel.LAYER, CrystalMothModel::createBodyLayer);
		event.registerLayerDefinition(MirrorMinnowModel.LAYER, MirrorMinnowModel::createBodyLayer);
		event.registerLayerDefinition(GlimmerhornModel.LAYER, GlimmerhornModel::createBodyLayer);
		event.registerLayerDefinition(HollowShadeModel.LAYER, HollowShadeModel::createBodyLayer);
		event.registerLayerDefinition(ShardlingModel.LAYER, ShardlingModel::createBodyLayer);
		event.registerLayerDefinition(MirrorLurkerModel.LAYER, MirrorLurkerModel::createBodyLayer);
	}

	@SubscribeEvent
	public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
		// WISP: no shadow, texture chosen by variant, and rendered fully bright.
		event.registerEntityRenderer(HollowCreatures.WISP.get(),
				ctx -> new Creature<>(ctx, new WispModel(ctx.bakeLayer(WispModel.LAYER)), 0f, 1f, true,
						wisp -> "wisp_" + wisp.getVariant()));
		
		event.registerEntityRenderer(HollowCreatures.CRYSTAL_MOTH.get(),
				ctx -> new Creature<>(ctx, new CrystalMothModel(ctx.bakeLayer(CrystalMothModel.LAYER)), 0.15f, 1f, false,
						e -> "crystal_moth"));
		
		event.registerEntityRenderer(HollowCreatures.MIRROR_MINNOW.get(), MinnowRenderer::new);

		event.registerEntityRenderer(HollowCreatures.GLIMMERHORN.get(),
				ctx -> new Creature<>(ctx, new GlimmerhornModel(ctx.bakeLayer(GlimmerhornModel.LAYER)), 0.6f, 1f, false,
						e -> "glimmerhorn"));
		
		event.registerEntityRenderer(HollowCreatures.HOLLOW_SHADE.get(),
				ctx -> new Creature<>(ctx, new HollowShadeModel(ctx.bakeLayer(HollowShadeModel.LAYER)), 0.5f, 1.25f, false,
						e -> "hollow_shade"));
		
		event.registerEntityRenderer(HollowCreatures.SHARDLING.get(),
				ctx -> new Creature<>(ctx, new ShardlingModel(ctx.bakeLayer(ShardlingModel.LAYER)), 0.5f, 1f, false,
						e -> "shardling"));
		
		event.registerEntityRenderer(HollowCreatures.MIRROR_LURKER.get(),
				ctx -> new Creature<>(ctx, new MirrorLurkerModel(ctx.bakeLayer(MirrorLurkerModel.LAYER)), 0.5f, 1f, false,
						e -> "mirror_lurker"));
	}

	/** Shared texture-path builder; every Hollow creature follows the same layout. */
	static ResourceLocation texture(String name) {
		return ResourceLocation.fromNamespaceAndPath("hollowmancy",
				"textures/entity/hollow/" + name + ".png");
	}

	/**
	 * Renderer base shared by every creature here: a fixed model-scale multiplier,
	 * the baby taper, per-entity texture lookup, optional full-bright lighting and
	 * the glow layer.
	 */
	public static class Creature<T extends Mob, M extends EntityModel<T>> extends MobRenderer<T, M> {
		private final float scale;
		private final boolean fullBright;
		private final Function<T, String> name;

		public Creature(EntityRendererProvider.Context ctx, M model, float shadow, float scale, boolean fullBright,
				Function<T, String> name) {
			super(ctx, model, shadow);
			this.scale = scale;
			this.fullBright = fullBright;
			this.name = name;
			addLayer(new Glow<>(this, name));
		}

		@Override
		public ResourceLocation getTextureLocation(T entity) {
			return texture(name.apply(entity));
		}

		@Override
		protected void scale(T entity, PoseStack pose, float partialTick) {
			float s = entity.isBaby() ? scale * 0.55f : scale;
			pose.scale(s, s, s);
		}

		@Override
		protected int getBlockLightLevel(T entity, BlockPos pos) {
			return fullBright ? 15 : super.getBlockLightLevel(entity, pos);
		}
	}

	/**
	 * The Mirror Minnow rendered like vanilla's cod: a constant side-to-side
	 * waggle, and lying on its side when out of water.
	 */
	public static class MinnowRenderer extends Creature<MirrorMinnow, MirrorMinnowModel> {
		public MinnowRenderer(EntityRendererProvider.Context ctx) {
			super(ctx, new MirrorMinnowModel(ctx.bakeLayer(MirrorMinnowModel.LAYER)), 0.2f, 1f, false,
					e -> "mirror_minnow");
		}

		@Override
		protected void setupRotations(MirrorMinnow entity, PoseStack pose, float bob, float yBodyRot,
				float partialTick, float scale) {
			super.setupRotations(entity, pose, bob, yBodyRot, partialTick, scale);
			pose.mulPose(Axis.YP.rotationDegrees(4.3f * Mth.sin(0.6f * bob)));
			if (!entity.isInWater()) {
				pose.translate(0.1f, 0.1f, -0.1f);
				pose.mulPose(Axis.ZP.rotationDegrees(90f)); // lies on its side, like cod out of water
			}
		}
	}

	/**
	 * The "glow from within" layer: a second pass over the same model, sampled
	 * from the {@code <name>_glow.png} overlay and drawn through
	 * {@code RenderType.eyes} so it reads as self-lit — the same technique
	 * vanilla's spider-eyes/enderman-eyes layers use.
	 */
	public static class Glow<T extends Mob, M extends EntityModel<T>> extends RenderLayer<T, M> {
		private final Function<T, String> name;

		public Glow(RenderLayerParent<T, M> parent, Function<T, String> name) {
			super(parent);
			this.name = name;
		}

		@Override
		public void render(PoseStack pose, MultiBufferSource buffers, int light, T entity, float limbSwing,
				float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
			VertexConsumer consumer = buffers.getBuffer(RenderType.eyes(texture(name.apply(entity) + "_glow")));
			// draw the model again, from the glow texture, at full sky light
			getParentModel().renderToBuffer(pose, consumer, 0xF00000, OverlayTexture.NO_OVERLAY);
		}
	}
}
