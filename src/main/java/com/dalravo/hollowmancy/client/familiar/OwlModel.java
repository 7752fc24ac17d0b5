/*
 * Builds and animates the owl familiar. The head and body are siblings under the root, both
 * pivoted at y 14, while the wings and tail are children of the body, so they follow any bob or
 * tilt given to the body and the head does not. setupAnim resets every part each frame, turns the
 * head with the look angles, then picks a pose by whether the entity is on the ground. On the
 * ground it gives a slow vertical bob; in the air it gives flapping wings, a forward tilt and a
 * flicking tail.
 */
package com.dalravo.hollowmancy.client.familiar;

import com.dalravo.hollowmancy.familiar.OwlFamiliar;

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
 * Owl familiar -- round body, big tufted head that turns to watch, wings that beat while it hovers
 * and fold when it stands. The renderer is bound in {@link FamiliarRenderers}.
 */
public class OwlModel extends HierarchicalModel<OwlFamiliar> {
	public static final ModelLayerLocation LAYER = new ModelLayerLocation(
			ResourceLocation.fromNamespaceAndPath("hollowmancy", "owl_familiar"), "main");

	private final ModelPart root;
	private final ModelPart body;
	private final ModelPart head;
	private final ModelPart right_wing;
	private final ModelPart left_wing;
	private final ModelPart tail;

	public OwlModel(ModelPart root) {
		this.root = root;
		body = root.getChild("body");
		head = root.getChild("head");
		// The wings and tail are looked up on body, not root, matching where createBodyLayer
		// attaches them; looking them up on root would fail.
		right_wing = body.getChild("right_wing");
		left_wing = body.getChild("left_wing");
		tail = body.getChild("tail");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.getRoot();
		// The body hangs from its pivot at y 14 down to y 22, and the two foot boxes fill y 22 to
		// 24, reaching the ground line.
		PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 0).addBox(-3.0f,
				0.0f, -2.5f, 6.0f, 8.0f, 5.0f)
				// feet
				.texOffs(22, 0).addBox(-2.0f, 8.0f, -1.5f, 1.0f, 2.0f, 1.0f)
				.texOffs(22, 0).addBox(1.0f, 8.0f, -1.5f, 1.0f, 2.0f, 1.0f), PartPose.offset(0.0f, 14.0f, 0.0f));

		// The head box rises from the shared pivot to y -6. The ear tufts sit above its two top
		// corners (y -8 to -6), and the beak at z -4 sticks out of the face, which is at z -3.
		root.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 13).addBox(-3.5f, -6.0f, -3.0f, 7.0f, 6.0f,
				6.0f)
				// ear tufts and beak
				.texOffs(26, 13).addBox(-3.5f, -8.0f, -1.0f, 1.0f, 2.0f, 1.0f)
				.texOffs(26, 13).addBox(2.5f, -8.0f, -1.0f, 1.0f, 2.0f, 1.0f)
				.texOffs(30, 13).addBox(-0.5f, -3.0f, -4.0f, 1.0f, 2.0f, 1.0f), PartPose.offset(0.0f, 14.0f, 0.0f));

		// The wings pivot on the body's sides (x ±3), one unit below its top, with no baked
		// rotation. That zero zRot is the folded pose that a grounded owl keeps.
		body.addOrReplaceChild("right_wing", CubeListBuilder.create().texOffs(0, 25).addBox(-1.0f, 0.0f, -2.0f, 1.0f,
				7.0f, 4.0f), PartPose.offset(-3.0f, 1.0f, 0.0f));

		body.addOrReplaceChild("left_wing", CubeListBuilder.create().texOffs(10, 25).addBox(0.0f, 0.0f, -2.0f, 1.0f,
				7.0f, 4.0f), PartPose.offset(3.0f, 1.0f, 0.0f));

		// The tail pivots at the lower back edge (y 7, z 2.5, the body's rear face) and is baked
		// tilted 0.6 rad, about 34 degrees.
		body.addOrReplaceChild("tail", CubeListBuilder.create().texOffs(22, 3).addBox(-2.0f, 0.0f, 0.0f, 4.0f, 3.0f,
				1.0f), PartPose.offsetAndRotation(0.0f, 7.0f, 2.5f, 0.6f, 0.0f, 0.0f));

		return LayerDefinition.create(mesh, 64, 64);
	}

	@Override
	public ModelPart root() {
		return root;
	}

	@Override
	public void setupAnim(OwlFamiliar entity, float limbSwing, float limbSwingAmount, float ageInTicks,
			float netHeadYaw, float headPitch) {
		// Resetting here also restores the wings' zRot to 0. That is why the grounded branch can
		// leave the wings alone and still show them folded after a flight.
		this.root().getAllParts().forEach(ModelPart::resetPose);
		// The head turns to watch; the body follows only a little.
		head.yRot += netHeadYaw * Mth.DEG_TO_RAD;
		head.xRot += headPitch * Mth.DEG_TO_RAD;

		// The choice between poses follows the entity's on-ground flag rather than its speed, so a
		// grounded owl that is walking still keeps its wings folded.
		if (entity.onGround()) {
			// Standing: wings folded, a slight bob.
			body.y += Mth.sin(ageInTicks * 0.1f) * 0.2f;
		} else {
			// Hovering: steady wingbeats, the body tipped forward as it flies.
			float flap = Mth.sin(ageInTicks * 0.9f) * 0.9f;
			// Wing angles are assigned rather than added, swinging through 0.6 ± 0.9, i.e. -0.3 to
			// 1.5 rad. The left wing takes the same value with the sign flipped, so the two mirror
			// each other.
			right_wing.zRot = 0.6f + flap;
			left_wing.zRot = -0.6f - flap;
			// The forward tilt grows with speed: 0.2 rad when hovering in place, up to 0.6 at
			// limbSwingAmount 1.
			body.xRot += 0.2f + limbSwingAmount * 0.4f;
			// The tail uses the same 0.9 rate as the flap, so it stays in step with the wingbeat,
			// moving ±0.1 rad around its baked 0.6.
			tail.xRot += Mth.sin(ageInTicks * 0.9f) * 0.1f;
		}
	}
}
