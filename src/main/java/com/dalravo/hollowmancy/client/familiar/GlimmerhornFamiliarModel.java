/*
 * Gives the glimmerhorn familiar the wild glimmerhorn's mesh and motion. The layer definition and
 * every pose update are handed to GlimmerhornModel, and this class only keeps the baked root part
 * and registers the result under its own layer location.
 */
package com.dalravo.hollowmancy.client.familiar;

import com.dalravo.hollowmancy.client.model.GlimmerhornModel;
import com.dalravo.hollowmancy.familiar.GlimmerhornFamiliar;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.ResourceLocation;

/**
 * The glimmerhorn familiar: it wears the wild glimmerhorn's texture, so it takes
 * {@link GlimmerhornModel}'s geometry and walk as they are.
 */
public class GlimmerhornFamiliarModel extends HierarchicalModel<GlimmerhornFamiliar> {
	/**
	 * This is a separate layer name, but createBodyLayer returns GlimmerhornModel's definition, so
	 * both layers bake from the same geometry.
	 */
	public static final ModelLayerLocation LAYER = new ModelLayerLocation(
			ResourceLocation.fromNamespaceAndPath("hollowmancy", "glimmerhorn_familiar"), "main");

	private final ModelPart root;

	public GlimmerhornFamiliarModel(ModelPart root) {
		this.root = root;
	}

	public static LayerDefinition createBodyLayer() {
		return GlimmerhornModel.createBodyLayer();
	}

	@Override
	public ModelPart root() {
		return root;
	}

	@Override
	public void setupAnim(GlimmerhornFamiliar entity, float limbSwing, float limbSwingAmount, float ageInTicks,
			float netHeadYaw, float headPitch) {
		// The entity argument is dropped and only the motion values are passed on, so nothing
		// about the familiar itself changes the pose.
		GlimmerhornModel.animate(root, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
	}
}
