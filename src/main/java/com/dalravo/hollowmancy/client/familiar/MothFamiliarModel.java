/*
 * Defines and animates the crystal moth's model. createBodyLayer builds a 64x64-textured mesh with
 * the body as the only root child. Head, abdomen and four wings hang off the body, and the
 * antennae hang off the head. The constructor must look up each part by the exact names used
 * there. setupAnim first resets every part to that built pose and then adds time-driven motion.
 * Because parts are nested, the body's bob and tilt carry the head, antennae and wings with them.
 */
package com.dalravo.hollowmancy.client.familiar;

import com.dalravo.hollowmancy.familiar.MothFamiliar;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * Crystal moth familiar -- two pairs of flapping wings, abdomen and antennae.
 * The renderer is bound in {@link HollowFamiliarRenderers}.
 */
public class MothFamiliarModel extends HierarchicalModel<MothFamiliar> {
	public static final ModelLayerLocation LAYER = new ModelLayerLocation(
			ResourceLocation.fromNamespaceAndPath("hollowmancy", "moth_familiar"), "main");

	private final ModelPart root;
	private final ModelPart body;
	private final ModelPart head;
	/**
	 * Part fields keep the mesh's snake_case names so each lookup string matches its field.
	 */
	private final ModelPart antenna_r;
	private final ModelPart antenna_l;
	private final ModelPart abdomen;
	private final ModelPart right_wing;
	private final ModelPart left_wing;
	private final ModelPart right_hindwing;
	private final ModelPart left_hindwing;

	/**
	 * The root passed in is expected to be baked from LAYER; any missing child name makes its
	 * getChild lookup fail.
	 */
	public MothFamiliarModel(ModelPart root) {
		this.root = root;
		body = root.getChild("body");
		head = body.getChild("head");
		antenna_r = head.getChild("antenna_r");
		antenna_l = head.getChild("antenna_l");
		abdomen = body.getChild("abdomen");
		right_wing = body.getChild("right_wing");
		left_wing = body.getChild("left_wing");
		right_hindwing = body.getChild("right_hindwing");
		left_hindwing = body.getChild("left_hindwing");
	}

	/**
	 * The no-argument form is what the layer registration uses, with no inflation.
	 */
	public static LayerDefinition createBodyLayer() {
		return createBodyLayer(0.0f);
	}

	/**
	 * grow inflates every cube by the same amount. The abdomen starts at -0.2, so with grow 0 it
	 * is drawn 0.2 thinner on every side than its 2x2x4 box.
	 */
	public static LayerDefinition createBodyLayer(float grow) {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.getRoot();
		PartDefinition body = root.addOrReplaceChild("body",
				CubeListBuilder.create().texOffs(0, 0).addBox(-1.0f, -1.0f, -2.0f, 2.0f, 2.0f, 4.0f,
						new CubeDeformation(grow)),
				PartPose.offset(0.0f, 20.0f, 0.0f));

		PartDefinition head = body.addOrReplaceChild("head", CubeListBuilder.create().texOffs(26, 6).addBox(-1.0f,
				-1.0f, -2.0f, 2.0f, 2.0f, 2.0f, new CubeDeformation(grow)), PartPose.offset(0.0f, -0.5f, -2.0f));

		head.addOrReplaceChild("antenna_r", CubeListBuilder.create().texOffs(34, 6).addBox(0.0f, -3.0f, 0.0f, 0.0f,
				3.0f, 1.0f, new CubeDeformation(grow)),
				PartPose.offsetAndRotation(-0.5f, -1.0f, -1.5f, -0.6109f, 0.0f, -0.3491f));

		head.addOrReplaceChild("antenna_l", CubeListBuilder.create().texOffs(36, 6).addBox(0.0f, -3.0f, 0.0f, 0.0f,
				3.0f, 1.0f, new CubeDeformation(grow)),
				PartPose.offsetAndRotation(0.5f, -1.0f, -1.5f, -0.6109f, 0.0f, 0.3491f));

		body.addOrReplaceChild("abdomen", CubeListBuilder.create().texOffs(12, 0).addBox(-0.8f, -0.8f, 0.0f, 2.0f, 2.0f,
				4.0f, new CubeDeformation(-0.2f + grow)), PartPose.offsetAndRotation(0.0f, 0.5f, 2.0f, -0.2094f, 0.0f, 0.0f));

		// The right wing's box spans x from -7 to 0 and the left's from 0 to 7. Both hinge on the
		// body edge, so opposite zRot signs give a mirrored flap.
		body.addOrReplaceChild("right_wing", CubeListBuilder.create().texOffs(24, 0).addBox(-7.0f, 0.0f, -3.0f, 7.0f,
				0.0f, 6.0f, new CubeDeformation(grow)), PartPose.offset(-1.0f, -1.0f, -0.5f));

		body.addOrReplaceChild("left_wing",
				CubeListBuilder.create().texOffs(0, 6).addBox(0.0f, 0.0f, -3.0f, 7.0f, 0.0f, 6.0f,
						new CubeDeformation(grow)),
				PartPose.offset(1.0f, -1.0f, -0.5f));

		body.addOrReplaceChild("right_hindwing", CubeListBuilder.create().texOffs(38, 6).addBox(-5.0f, 0.0f, 0.0f, 5.0f,
				0.0f, 4.0f, new CubeDeformation(grow)), PartPose.offset(-1.0f, -0.8f, 1.5f));

		body.addOrReplaceChild("left_hindwing", CubeListBuilder.create().texOffs(0, 12).addBox(0.0f, 0.0f, 0.0f, 5.0f,
				0.0f, 4.0f, new CubeDeformation(grow)), PartPose.offset(1.0f, -0.8f, 1.5f));

		// The 64x64 texture size must match the texture's real layout for the texOffs values to
		// line up.
		return LayerDefinition.create(mesh, 64, 64);
	}

	@Override
	public ModelPart root() {
		return root;
	}
	
	@Override
	public void setupAnim(MothFamiliar entity, float limbSwing, float limbSwingAmount, float ageInTicks,
			float netHeadYaw, float headPitch) {
		// Resetting first is needed because the lines below use += on the pose; without it offsets
		// would pile up every frame and the body would drift.
		this.root().getAllParts().forEach(ModelPart::resetPose);
		// Wing flapping -- fast
		float flap = Mth.sin(ageInTicks * 1.7f) * 0.9f;
		right_wing.zRot = -0.2f - flap;
		left_wing.zRot = 0.2f + flap;
		right_hindwing.zRot = -0.1f - flap * 0.8f;
		left_hindwing.zRot = 0.1f + flap * 0.8f;

		// Gentle hover / bob
		body.y += Mth.sin(ageInTicks * 0.25f) * 0.8f;

		// Slight forward tilt
		body.xRot = -0.15f + Mth.sin(ageInTicks * 0.1f) * 0.05f;

		// Head follows facing slightly
		head.yRot += netHeadYaw * (float) (Math.PI / 180.0) * 0.5f;

		// Abdomen subtle movement
		abdomen.xRot += Mth.sin(ageInTicks * 0.15f) * 0.1f;

		// Antennae twitch
		antenna_r.zRot += Mth.sin(ageInTicks * 0.3f) * 0.12f;
		// The opposite sign makes the antennae twitch in mirror, just as their rest poses tilt
		// ±0.3491 apart.
		antenna_l.zRot -= Mth.sin(ageInTicks * 0.3f) * 0.12f;
	}

}
