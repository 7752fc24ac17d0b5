/*
 * Builds and animates the wisp familiar: a core cube carrying a halo plane and two small motes as
 * children, on a 32x32 texture. Because the halo and motes hang off the core, the core's hover
 * carries them all. setupAnim then spins the halo and places the motes afresh each frame from
 * ageInTicks alone, so walking and look input have no effect on this model.
 */
package com.dalravo.hollowmancy.client.familiar;

import com.dalravo.hollowmancy.familiar.WispFamiliar;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * Wisp familiar -- a glowing core under a flat halo, with two motes circling it. Not the Hollow's wild
 * wisp ({@link com.dalravo.hollowmancy.client.model.WispModel}). The renderer is bound in
 * {@link FamiliarRenderers}.
 */
public class WispModel extends HierarchicalModel<WispFamiliar> {
	public static final ModelLayerLocation LAYER = new ModelLayerLocation(
			ResourceLocation.fromNamespaceAndPath("hollowmancy", "wisp_familiar"), "main");

	private final ModelPart root;
	private final ModelPart core;
	private final ModelPart halo;
	private final ModelPart mote0;
	private final ModelPart mote1;

	public WispModel(ModelPart root) {
		this.root = root;
		core = root.getChild("core");
		// The halo and motes are children of core, not root, so they inherit its bob.
		halo = core.getChild("halo");
		mote0 = core.getChild("mote0");
		mote1 = core.getChild("mote1");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.getRoot();
		// The core is a 5x5x5 cube centred on its pivot at y 18.
		PartDefinition core = root.addOrReplaceChild("core", CubeListBuilder.create().texOffs(0, 0).addBox(-2.5f,
				-2.5f, -2.5f, 5.0f, 5.0f, 5.0f), PartPose.offset(0.0f, 18.0f, 0.0f));

		// A box of zero height is a single flat 8x8 square. It sits 4 units above the core's
		// centre, 1.5 above its top face.
		core.addOrReplaceChild("halo", CubeListBuilder.create().texOffs(0, 10).addBox(-4.0f, 0.0f, -4.0f, 8.0f, 0.0f,
				8.0f), PartPose.offset(0.0f, -4.0f, 0.0f));

		// The baked mote offsets of ±4 match the orbit at angle 0, because cos 0 · 4 = 4.
		core.addOrReplaceChild("mote0", CubeListBuilder.create().texOffs(20, 0).addBox(-0.5f, -0.5f, -0.5f, 1.0f,
				1.0f, 1.0f), PartPose.offset(4.0f, 0.0f, 0.0f));

		core.addOrReplaceChild("mote1", CubeListBuilder.create().texOffs(20, 0).addBox(-0.5f, -0.5f, -0.5f, 1.0f,
				1.0f, 1.0f), PartPose.offset(-4.0f, 0.0f, 0.0f));

		// The texture is 32x32, smaller than the other familiars' 64x64; the texture offsets above
		// must stay inside it.
		return LayerDefinition.create(mesh, 32, 32);
	}

	@Override
	public ModelPart root() {
		return root;
	}

	@Override
	public void setupAnim(WispFamiliar entity, float limbSwing, float limbSwingAmount, float ageInTicks,
			float netHeadYaw, float headPitch) {
		// The reset comes first so the core's bob, added with += on the next line, starts from the
		// baked y 18 each frame instead of drifting. The bob itself moves ±1.2 units.
		this.root().getAllParts().forEach(ModelPart::resetPose);
		// Gentle hover and a slowly turning halo.
		core.y += Mth.sin(ageInTicks * 0.12f) * 1.2f;
		// The halo angle is assigned and grows with age, giving one full turn every 2π/0.04, about
		// 157 ticks.
		halo.yRot = ageInTicks * 0.04f;

		// The motes circle the core on opposite sides, rising and dipping.
		float a = ageInTicks * 0.15f;
		// The motes orbit at 0.15 rad per tick, one loop about every 42 ticks, at radius 4. Height
		// uses 2a, so each mote rises and dips twice per loop, within ±1.5. For example, at a =
		// π/4, x = z ≈ 2.83 and y = 1.5.
		mote0.x = Mth.cos(a) * 4.0f;
		mote0.z = Mth.sin(a) * 4.0f;
		mote0.y = Mth.sin(a * 2.0f) * 1.5f;
		// Negating all three coordinates keeps mote1 exactly opposite mote0 across the core, so
		// one is low while the other is high.
		mote1.x = -mote0.x;
		mote1.z = -mote0.z;
		mote1.y = -mote0.y;
	}
}
