/*
 * Builds and animates the Castellan's humanoid mesh: six parts hung directly under the root, which
 * the constructor fetches by the same names createBodyLayer gives them. Each frame setupAnim first
 * returns every part to its baked pose. It then adds, in order, head look, walk swing, the raised
 * shield and any attack swing. Because the offsets start from a reset each frame, they never pile
 * up. translateToHand reads the arm as posed, so held items follow the animation.
 */
package com.dalravo.hollowmancy.client.model;

import com.dalravo.hollowmancy.entity.Castellan;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.ArmedModel;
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
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;

/**
 * The Castellan: an armoured knight-captain with heavy pauldrons, sword in the right hand and shield in
 * the left. Armed, so the renderer's item layer puts both in his hands. Registered in
 * {@link BossModelLayers}.
 */
public class CastellanModel extends HierarchicalModel<Castellan> implements ArmedModel {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("hollowmancy", "castellan"), "main");

    private final ModelPart root, head, body, right_arm, left_arm, right_leg, left_leg;

    public CastellanModel(ModelPart root) {
        this.root = root;
        head = root.getChild("head");
        body = root.getChild("body");
        right_arm = root.getChild("right_arm");
        left_arm = root.getChild("left_arm");
        right_leg = root.getChild("right_leg");
        left_leg = root.getChild("left_leg");
    }

    /**
     * Heights line up: head and body pivot at y -2, the 13-tall body ends at y 11 where the legs
     * pivot, and the 13-long legs reach y 24, the floor line of entity models.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("head",
                CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-4.0f, -8.0f, -4.0f, 8.0f, 8.0f, 8.0f)
                        // helm crest
                        .texOffs(32, 0).addBox(-0.5f, -11.0f, -4.0f, 1.0f, 3.0f, 9.0f),
                PartPose.offset(0.0f, -2.0f, 0.0f));
        root.addOrReplaceChild("body",
                CubeListBuilder.create().texOffs(0, 16).addBox(-5.0f, 0.0f, -3.0f, 10.0f, 13.0f, 6.0f),
                PartPose.offset(0.0f, -2.0f, 0.0f));
        // The pauldron is 6 wide against the arm's 4 and starts 1 px higher, so it overhangs the
        // shoulder by 1 px on every side; the right arm's box spans x -3..1, the pauldron -4..2.
        root.addOrReplaceChild("right_arm",
                CubeListBuilder.create()
                        .texOffs(32, 16).addBox(-3.0f, -2.0f, -2.0f, 4.0f, 13.0f, 4.0f)
                        // pauldron
                        .texOffs(32, 35).addBox(-4.0f, -3.0f, -3.0f, 6.0f, 3.0f, 6.0f),
                PartPose.offset(-6.0f, 0.0f, 0.0f));
        // Mirrors the right arm about the body's centre (box x -1..3, pauldron -2..4), with its
        // own texture offsets so each side is painted separately.
        root.addOrReplaceChild("left_arm",
                CubeListBuilder.create()
                        .texOffs(48, 16).addBox(-1.0f, -2.0f, -2.0f, 4.0f, 13.0f, 4.0f)
                        .texOffs(32, 44).addBox(-2.0f, -3.0f, -3.0f, 6.0f, 3.0f, 6.0f),
                PartPose.offset(6.0f, 0.0f, 0.0f));
        root.addOrReplaceChild("right_leg",
                CubeListBuilder.create().texOffs(0, 35).addBox(-2.0f, 0.0f, -2.0f, 4.0f, 13.0f, 4.0f),
                PartPose.offset(-2.5f, 11.0f, 0.0f));
        root.addOrReplaceChild("left_leg",
                CubeListBuilder.create().texOffs(16, 35).addBox(-2.0f, 0.0f, -2.0f, 4.0f, 13.0f, 4.0f),
                PartPose.offset(2.5f, 11.0f, 0.0f));
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public ModelPart root() {
        return root;
    }

    @Override
    public void setupAnim(Castellan entity, float limbSwing, float limbSwingAmount, float ageInTicks,
            float netHeadYaw, float headPitch) {
        // Rotations below are added with += and -=, so without this reset they would pile onto
        // last frame's values and the limbs would spin away.
        root().getAllParts().forEach(ModelPart::resetPose);
        head.yRot += netHeadYaw * Mth.DEG_TO_RAD;
        head.xRot += headPitch * Mth.DEG_TO_RAD;

        // The walk phase: with limbSwingAmount 1 and the cosine at 1, the legs tilt ±1.4 rad and
        // the sword arm 0.8 rad, while the shield arm moves only 0.4.
        float step = Mth.cos(limbSwing * 0.6662f) * limbSwingAmount;
        right_leg.xRot += step * 1.4f;
        left_leg.xRot -= step * 1.4f;
        right_arm.xRot -= step * 0.8f;
        left_arm.xRot += step * 0.4f; // the shield arm stays close

        // In a fight the shield comes up across the body.
        if (entity.isAggressive()) {
            // Added on top of the walk swing, so the raised shield still moves a little with each
            // step.
            left_arm.xRot -= 0.7f;
            left_arm.yRot += 0.4f;
        }
        // A sword cut with the right arm, or a shield bash with the left (he swings his off hand to bash).
        if (attackTime > 0.0f) {
            // attackTime runs from 0 to 1 over a swing, so sin(attackTime·π) rises to 1 at the
            // midpoint and falls back. At attackTime 0.5 the sword arm lifts a further 1.6 rad and
            // the body turns 0.3 rad.
            float swing = Mth.sin(attackTime * Mth.PI);
            // Only OFF_HAND gives the shield bash; MAIN_HAND gives the sword cut. The body twists
            // the opposite way in each case, toward the swinging arm.
            if (entity.swingingArm == InteractionHand.OFF_HAND) {
                left_arm.xRot -= 0.9f * swing;
                body.yRot += 0.3f * swing;
            } else {
                right_arm.xRot -= 1.6f * swing;
                body.yRot -= 0.3f * swing;
            }
        }
    }

    /**
     * LEFT picks the shield arm and any other value the sword arm; the arm's current rotation goes
     * onto the pose stack, so items sit in the animated hand.
     */
    @Override
    public void translateToHand(HumanoidArm arm, PoseStack poseStack) {
        (arm == HumanoidArm.LEFT ? left_arm : right_arm).translateAndRotate(poseStack);
    }
}
