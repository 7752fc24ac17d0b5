/*
 * Builds and animates a humanoid boss model. createBodyLayer defines the mesh, the constructor
 * binds the baked parts by name, and setupAnim poses them every frame from the walk, the look,
 * aggression and attack progress. translateToHand then places the held item at the posed arm, so
 * the item follows the swing only when it runs after setupAnim.
 */
package com.dalravo.hollowmancy.client.model;

import com.dalravo.hollowmancy.entity.RevenantKing;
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

/**
 * The Revenant King: a tall crowned skeleton in a cape. Armed, so the renderer's item layer puts his
 * sword in his hand. Registered in {@link BossModelLayers}.
 */
public class RevenantKingModel extends HierarchicalModel<RevenantKing> implements ArmedModel {
    /**
     * Layer key under which createBodyLayer's definition is registered and the baked root for the
     * constructor is looked up.
     */
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("hollowmancy", "revenant_king"), "main");

    private final ModelPart root, head, body, cape, right_arm, left_arm, right_leg, left_leg;

    /**
     * The child names must match those added in createBodyLayer; cape is looked up under body,
     * where it is defined, not under root.
     */
    public RevenantKingModel(ModelPart root) {
        this.root = root;
        head = root.getChild("head");
        body = root.getChild("body");
        cape = body.getChild("cape");
        right_arm = root.getChild("right_arm");
        left_arm = root.getChild("left_arm");
        right_leg = root.getChild("right_leg");
        left_leg = root.getChild("left_leg");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The head pivots at y = -8, the top of the body, and both boxes rise from it, so the
        // crown box (y -13 to -10) sits directly on the skull box (y -10 to 0).
        root.addOrReplaceChild("head",
                CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-5.0f, -10.0f, -5.0f, 10.0f, 10.0f, 10.0f)
                        // crown
                        .texOffs(40, 0).addBox(-5.0f, -13.0f, -5.0f, 10.0f, 3.0f, 10.0f),
                PartPose.offset(0.0f, -8.0f, 0.0f));
        PartDefinition body = root.addOrReplaceChild("body",
                CubeListBuilder.create().texOffs(0, 20).addBox(-5.0f, 0.0f, -3.0f, 10.0f, 16.0f, 6.0f),
                PartPose.offset(0.0f, -8.0f, 0.0f));
        // The cape is a child of body and pivots at the body's back face (z = 3), so it turns with
        // any body rotation.
        body.addOrReplaceChild("cape",
                CubeListBuilder.create().texOffs(32, 20).addBox(-6.0f, 0.0f, 0.0f, 12.0f, 28.0f, 1.0f),
                PartPose.offset(0.0f, 0.0f, 3.0f));
        root.addOrReplaceChild("right_arm",
                CubeListBuilder.create().texOffs(0, 42).addBox(-2.0f, -2.0f, -2.0f, 4.0f, 16.0f, 4.0f),
                PartPose.offset(-7.0f, -6.0f, 0.0f));
        root.addOrReplaceChild("left_arm",
                CubeListBuilder.create().texOffs(16, 42).addBox(-2.0f, -2.0f, -2.0f, 4.0f, 16.0f, 4.0f),
                PartPose.offset(7.0f, -6.0f, 0.0f));
        // Legs pivot at y = 8, the body's lower edge, and their 16-unit boxes end at y = 24.
        root.addOrReplaceChild("right_leg",
                CubeListBuilder.create().texOffs(60, 20).addBox(-2.0f, 0.0f, -2.0f, 4.0f, 16.0f, 4.0f),
                PartPose.offset(-2.5f, 8.0f, 0.0f));
        root.addOrReplaceChild("left_leg",
                CubeListBuilder.create().texOffs(76, 20).addBox(-2.0f, 0.0f, -2.0f, 4.0f, 16.0f, 4.0f),
                PartPose.offset(2.5f, 8.0f, 0.0f));
        // 128 by 64 is the texture size that the offsets above are laid out in.
        return LayerDefinition.create(mesh, 128, 64);
    }

    @Override
    public ModelPart root() {
        return root;
    }

    @Override
    public void setupAnim(RevenantKing entity, float limbSwing, float limbSwingAmount, float ageInTicks,
            float netHeadYaw, float headPitch) {
        // Every rotation below is added with +=, so each part first returns to its defined pose;
        // without this the angles would pile up across frames.
        root().getAllParts().forEach(ModelPart::resetPose);
        head.yRot += netHeadYaw * Mth.DEG_TO_RAD;
        head.xRot += headPitch * Mth.DEG_TO_RAD;

        // Example: at limbSwing 0 and limbSwingAmount 1, step is 1, so the right leg gets +1.2
        // rad, the left leg -1.2, the right arm -0.8 and the left arm +0.8; each arm swings
        // opposite to the leg on its own side.
        float step = Mth.cos(limbSwing * 0.6662f) * limbSwingAmount;
        right_leg.xRot += step * 1.2f;
        left_leg.xRot -= step * 1.2f;
        right_arm.xRot -= step * 0.8f;
        left_arm.xRot += step * 0.8f;

        // The cape trails out behind him as he walks, and stirs when he stands.
        cape.xRot += 0.08f + limbSwingAmount * 0.6f + Mth.sin(ageInTicks * 0.07f) * 0.04f;

        // Sword held ready while he fights; the swing cuts down and across.
        if (entity.isAggressive())
            right_arm.xRot -= 0.5f;
        // attackTime is the inherited swing progress from 0 to 1, and sin(attackTime·π) peaks at
        // 0.5. At mid-swing the right arm gains -1.6 rad of pitch and 0.4 rad of yaw, and the body
        // gains -0.2 rad of yaw. The arms are root children, so the body twist carries the cape
        // but not the arms.
        if (attackTime > 0.0f) {
            float swing = Mth.sin(attackTime * Mth.PI);
            right_arm.xRot -= 1.6f * swing;
            right_arm.yRot += 0.4f * swing;
            body.yRot -= 0.2f * swing;
        }
    }

    /**
     * translateAndRotate applies the chosen arm's pivot and its current rotation to the pose
     * stack; the extra shift then moves the grip along the arm's local y axis.
     */
    @Override
    public void translateToHand(HumanoidArm arm, PoseStack poseStack) {
        (arm == HumanoidArm.LEFT ? left_arm : right_arm).translateAndRotate(poseStack);
        poseStack.translate(0.0f, 0.25f, 0.0f); // his arms are 4 px longer than a player's
    }
}
