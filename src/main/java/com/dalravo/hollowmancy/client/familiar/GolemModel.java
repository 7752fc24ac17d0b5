/*
 * Builds and animates the golem familiar's six-part mesh. createBodyLayer defines the head, body,
 * two arms and two legs as direct children of the root on a 64x64 texture, and the constructor
 * looks each one up by the same name, so a rename must be made in both places. Each frame,
 * setupAnim first resets every part to its baked pose and then adds head look, a walk cycle and a
 * punch on top. The reset is what keeps the additive += steps from building up across frames.
 */
package com.dalravo.hollowmancy.client.familiar;

import com.dalravo.hollowmancy.familiar.GolemFamiliar;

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
 * Golem familiar -- a small, broad stone golem with long arms and stubby legs. Its eyes are drawn a
 * second time by the renderer's eyes layer. The renderer is bound in {@link FamiliarRenderers}.
 */
public class GolemModel extends HierarchicalModel<GolemFamiliar> {
	public static final ModelLayerLocation LAYER = new ModelLayerLocation(
			ResourceLocation.fromNamespaceAndPath("hollowmancy", "golem_familiar"), "main");

	private final ModelPart root;
	private final ModelPart head;
	private final ModelPart body;
	private final ModelPart right_arm;
	private final ModelPart left_arm;
	private final ModelPart right_leg;
	private final ModelPart left_leg;

	public GolemModel(ModelPart root) {
		this.root = root;
		head = root.getChild("head");
		body = root.getChild("body");
		right_arm = root.getChild("right_arm");
		left_arm = root.getChild("left_arm");
		right_leg = root.getChild("right_leg");
		left_leg = root.getChild("left_leg");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.getRoot();
		// The head pivot sits at y 8, the top of the body, and its 6x5x6 box rises from there (y
		// -5 to 0). The nose box at z -4 pokes one unit out of the face, which is at z -3.
		root.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 0).addBox(-3.0f, -5.0f, -3.0f, 6.0f, 5.0f,
				6.0f)
				// nose
				.texOffs(24, 0).addBox(-0.5f, -2.0f, -4.0f, 1.0f, 2.0f, 1.0f), PartPose.offset(0.0f, 8.0f, -1.0f));

		// The body spans y 8 to 18 (offset 8, height 10), which is where the legs' pivots at y 18
		// begin.
		root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 11).addBox(-5.0f, 0.0f, -3.0f, 10.0f,
				10.0f, 6.0f), PartPose.offset(0.0f, 8.0f, 0.0f));

		// The arm pivots sit at the body's sides (x ±5), one unit below its top. The box grows
		// outward from the pivot, x -3 to 0 for the right arm, so the arm swings from its inner
		// top corner. Being 12 long, the arms reach y 20, past the hips.
		root.addOrReplaceChild("right_arm", CubeListBuilder.create().texOffs(32, 11).addBox(-3.0f, -1.0f, -1.5f,
				3.0f, 12.0f, 3.0f), PartPose.offset(-5.0f, 9.0f, 0.0f));

		root.addOrReplaceChild("left_arm", CubeListBuilder.create().texOffs(44, 11).addBox(0.0f, -1.0f, -1.5f,
				3.0f, 12.0f, 3.0f), PartPose.offset(5.0f, 9.0f, 0.0f));

		// Legs 6 tall from pivot y 18 end at y 24, the model's ground line.
		root.addOrReplaceChild("right_leg", CubeListBuilder.create().texOffs(0, 27).addBox(-1.5f, 0.0f, -1.5f,
				3.0f, 6.0f, 3.0f), PartPose.offset(-2.5f, 18.0f, 0.0f));

		root.addOrReplaceChild("left_leg", CubeListBuilder.create().texOffs(12, 27).addBox(-1.5f, 0.0f, -1.5f,
				3.0f, 6.0f, 3.0f), PartPose.offset(2.5f, 18.0f, 0.0f));

		return LayerDefinition.create(mesh, 64, 64);
	}

	@Override
	public ModelPart root() {
		return root;
	}

	@Override
	public void setupAnim(GolemFamiliar entity, float limbSwing, float limbSwingAmount, float ageInTicks,
			float netHeadYaw, float headPitch) {
		// Without this reset, the += rotations below would add onto last frame's pose and the
		// limbs would spin away.
		this.root().getAllParts().forEach(ModelPart::resetPose);
		// The head angles arrive in degrees, while part rotations are in radians.
		head.yRot += netHeadYaw * Mth.DEG_TO_RAD;
		head.xRot += headPitch * Mth.DEG_TO_RAD;

		// A short, rolling waddle: stubby legs, long arms swinging against them.
		float step = Mth.cos(limbSwing * 0.9f) * limbSwingAmount;
		// step swings between -limbSwingAmount and +limbSwingAmount, so a golem standing still
		// (amount 0) holds its baked pose. Legs get 1.2x and arms 0.8x, and each arm has the
		// opposite sign to the leg on its side, so they move against each other.
		right_leg.xRot += step * 1.2f;
		left_leg.xRot -= step * 1.2f;
		right_arm.xRot -= step * 0.8f;
		left_arm.xRot += step * 0.8f;
		// At a full stride (step 1), the body rolls 0.05 rad, about 3 degrees.
		body.zRot += step * 0.05f;

		// Both fists come up together in a punch.
		if (attackTime > 0.0f) {
			// sin(attackTime·π) rises from 0 to 1 and back across the swing. At attackTime 0.5
			// both arms get a further 1.8 rad (about 103 degrees), on top of whatever the walk
			// cycle gave them.
			float punch = Mth.sin(attackTime * Mth.PI);
			right_arm.xRot -= 1.8f * punch;
			left_arm.xRot -= 1.8f * punch;
		}
	}
}
