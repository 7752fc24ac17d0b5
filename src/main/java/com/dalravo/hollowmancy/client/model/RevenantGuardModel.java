/*
 * Builds and animates a thin-limbed humanoid with six parts directly under the root. Each frame
 * setupAnim resets the pose, adds head look and walk swing, then chooses one of two poses. While
 * aggressive and not holding an iron sword, the arms are set to aim along the gaze. Otherwise any
 * attack swings the right arm. translateToHand nudges each thin arm out to a full arm's hand
 * position for held items, and puts it back afterwards.
 */
package com.dalravo.hollowmancy.client.model;

import com.dalravo.hollowmancy.entity.castle.RevenantGuard;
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
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.Items;

/**
 * A revenant guard: a skeleton's frame, with thin limbs. It draws a bow on its foes, or swings the
 * sword it was armed with.
 */
public class RevenantGuardModel extends HierarchicalModel<RevenantGuard> implements ArmedModel {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("hollowmancy", "revenant_guard"), "main");

    private final ModelPart root, head, body, right_arm, left_arm, right_leg, left_leg;

    public RevenantGuardModel(ModelPart root) {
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
        root.addOrReplaceChild("head",
                CubeListBuilder.create().texOffs(0, 0).addBox(-4.0f, -8.0f, -4.0f, 8.0f, 8.0f, 8.0f),
                PartPose.ZERO);
        root.addOrReplaceChild("body",
                CubeListBuilder.create().texOffs(16, 16).addBox(-4.0f, 0.0f, -2.0f, 8.0f, 12.0f, 4.0f),
                PartPose.ZERO);
        // Arms and legs are 2 px square and centred on their pivots, the box running -1..1 in x
        // and z.
        root.addOrReplaceChild("right_arm",
                CubeListBuilder.create().texOffs(40, 16).addBox(-1.0f, -2.0f, -1.0f, 2.0f, 12.0f, 2.0f),
                PartPose.offset(-5.0f, 2.0f, 0.0f));
        root.addOrReplaceChild("left_arm",
                CubeListBuilder.create().texOffs(40, 16).addBox(-1.0f, -2.0f, -1.0f, 2.0f, 12.0f, 2.0f),
                PartPose.offset(5.0f, 2.0f, 0.0f));
        root.addOrReplaceChild("right_leg",
                CubeListBuilder.create().texOffs(0, 16).addBox(-1.0f, 0.0f, -1.0f, 2.0f, 12.0f, 2.0f),
                PartPose.offset(-2.0f, 12.0f, 0.0f));
        root.addOrReplaceChild("left_leg",
                CubeListBuilder.create().texOffs(0, 16).addBox(-1.0f, 0.0f, -1.0f, 2.0f, 12.0f, 2.0f),
                PartPose.offset(2.0f, 12.0f, 0.0f));
        // A 64x32 texture.
        return LayerDefinition.create(mesh, 64, 32);
    }

    @Override
    public ModelPart root() {
        return root;
    }

    @Override
    public void setupAnim(RevenantGuard entity, float limbSwing, float limbSwingAmount, float ageInTicks,
            float netHeadYaw, float headPitch) {
        root().getAllParts().forEach(ModelPart::resetPose);
        head.yRot += netHeadYaw * Mth.DEG_TO_RAD;
        head.xRot += headPitch * Mth.DEG_TO_RAD;

        // With limbSwingAmount 1 and the cosine at 1, legs swing ±1.4 rad and arms ±1 rad, each
        // arm opposite its leg.
        float step = Mth.cos(limbSwing * 0.6662f) * limbSwingAmount;
        right_leg.xRot += step * 1.4f;
        left_leg.xRot -= step * 1.4f;
        right_arm.xRot -= step;
        left_arm.xRot += step;

        // Any main-hand item other than an iron sword, an empty hand included, gives the aiming
        // pose while aggressive. With an iron sword, or while not aggressive, only the attack
        // swing below can apply.
        if (entity.isAggressive() && !entity.getMainHandItem().is(Items.IRON_SWORD)) {
            // Castle guards carry bows (only summoned ones get a sword): drawn, both arms along the line of sight.
            right_arm.xRot = head.xRot - Mth.HALF_PI;
            // These assignments replace the walk swing rather than add to it. head.xRot − π/2 aims
            // the arm along the gaze: with head pitch 0 it points straight ahead, and it drops as
            // the head looks down. The left arm is turned 0.5 rad from the head's yaw, the right
            // only -0.1.
            right_arm.yRot = head.yRot - 0.1f;
            left_arm.xRot = head.xRot - Mth.HALF_PI;
            left_arm.yRot = head.yRot + 0.5f;
        } else if (attackTime > 0.0f) {
            // At attackTime 0.5 the right arm lifts a further 1.4 rad and the body turns 0.2 rad.
            float swing = Mth.sin(attackTime * Mth.PI);
            right_arm.xRot -= 1.4f * swing;
            body.yRot -= 0.2f * swing;
        }
    }

    @Override
    public void translateToHand(HumanoidArm arm, PoseStack poseStack) {
        // The arms are 2 px thin: shift to where a full arm's hand would be, as skeletons do.
        float shift = arm == HumanoidArm.RIGHT ? 1.0f : -1.0f;
        ModelPart part = arm == HumanoidArm.LEFT ? left_arm : right_arm;
        // The right arm shifts +1 px and the left -1 px before the transform is read. The shift is
        // undone right after, so the arm's position is unchanged for drawing.
        part.x += shift;
        part.translateAndRotate(poseStack);
        part.x -= shift;
    }
}
