/*
 * Renders the Revenant King mob with a model baked from the model's own layer, one fixed texture,
 * a glow layer and held items, and scales it up uniformly before drawing.
 */
package com.dalravo.hollowmancy.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.dalravo.hollowmancy.client.model.BossGlowLayer;
import com.dalravo.hollowmancy.client.model.RevenantKingModel;
import com.dalravo.hollowmancy.entity.RevenantKing;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;

/** The Revenant King, slightly enlarged, with its glow layer and held items. */
public class KingRenderer extends MobRenderer<RevenantKing, RevenantKingModel> {

	private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hollowmancy",
			"textures/entity/revenant_king.png");

	/**
	 * Uniform factor applied in scale(), so 1.05 draws the king 5% larger on every axis.
	 */
	private static final float SCALE = 1.05f;

	public KingRenderer(EntityRendererProvider.Context context) {
		// The 0.9f argument is the shadow radius passed to MobRenderer.
		super(context, new RevenantKingModel(context.bakeLayer(RevenantKingModel.LAYER)), 0.9f);
		// Layers draw in the order added, so the glow layer is drawn before the held items.
		addLayer(new BossGlowLayer<>(this, "revenant_king"));
		addLayer(new ItemInHandLayer<>(this, context.getItemInHandRenderer()));
	}

	@Override
	public ResourceLocation getTextureLocation(RevenantKing entity) {
		return TEXTURE;
	}

	@Override
	protected void scale(RevenantKing entity, PoseStack poseStack, float partialTickTime) {
		poseStack.scale(SCALE, SCALE, SCALE);
	}
}
