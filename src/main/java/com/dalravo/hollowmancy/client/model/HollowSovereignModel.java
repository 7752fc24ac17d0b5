/*
 * Builds and animates a legless, robed humanoid in which head, robe and both arms are children of
 * the body. Moving or tilting the body therefore carries every other part with it. Each frame
 * setupAnim resets the pose, then adds head look, a bob and lean, an idle arm sway, a wider stance
 * while aggressive and a two-armed raise during an attack.
 */
package com.dalravo.hollowmancy.client.model;

import com.dalravo.hollowmancy.entity.HollowSovereign;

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
 * The Hollow Sovereign: a tall horned monarch whose long robe hides where legs should be; it glides
 * rather than walks. Registered in {@link BossModelLayers}.
 */
public class HollowSovereignModel extends HierarchicalModel<HollowSovereign> {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("hollowmancy", "hollow_sovereign"), "main");

    private final ModelPart root, body, head, robe, right_arm, left_arm;

    public HollowSovereignModel(ModelPart root) {
        this.root = root;
        body = root.getChild("body");
        head = body.getChild("head");
        robe = body.getChild("robe");
        right_arm = body.getChild("right_arm");
        left_arm = body.getChild("left_arm");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The body pivots at y 4 with its box rising 18 from there, so the torso spans y -14..4.
        PartDefinition body = root.addOrReplaceChild("body",
                CubeListBuilder.create().texOffs(0, 0).addBox(-6.0f, -18.0f, -3.5f, 12.0f, 18.0f, 7.0f),
                PartPose.offset(0.0f, 4.0f, 0.0f));
        // At y -18 relative to the body, the head sits on the torso's top face.
        body.addOrReplaceChild("head",
                CubeListBuilder.create()
                        .texOffs(38, 0).addBox(-4.5f, -9.0f, -4.5f, 9.0f, 9.0f, 9.0f)
                        // horns
                        .texOffs(74, 0).addBox(-6.0f, -14.0f, -1.0f, 2.0f, 7.0f, 2.0f)
                        .texOffs(82, 0).addBox(4.0f, -14.0f, -1.0f, 2.0f, 7.0f, 2.0f),
                PartPose.offset(0.0f, -18.0f, 0.0f));
        // Hangs from the body's pivot: 20 tall, from y 4 down to 24, the floor line. At 14 wide
        // against the torso's 12, it hides where legs would be.
        body.addOrReplaceChild("robe",
                CubeListBuilder.create().texOffs(0, 25).addBox(-7.0f, 0.0f, -4.5f, 14.0f, 20.0f, 9.0f),
                PartPose.offset(0.0f, 0.0f, 0.0f));
        // Pivots 2 px below the torso's top, so the 20-long arms hang from the shoulder almost to
        // the robe's hem.
        body.addOrReplaceChild("right_arm",
                CubeListBuilder.create().texOffs(46, 25).addBox(-4.0f, -2.0f, -2.5f, 4.0f, 20.0f, 5.0f),
                PartPose.offset(-6.0f, -16.0f, 0.0f));
        body.addOrReplaceChild("left_arm",
                CubeListBuilder.create().texOffs(64, 25).addBox(0.0f, -2.0f, -2.5f, 4.0f, 20.0f, 5.0f),
                PartPose.offset(6.0f, -16.0f, 0.0f));
        // 128 wide, since the horn boxes are painted at u 74 and 82, past a 64-wide sheet.
        return LayerDefinition.create(mesh, 128, 64);
    }

    @Override
    public ModelPart root() {
        return root;
    }

    @Override
    public void setupAnim(HollowSovereign entity, float limbSwing, float limbSwingAmount, float ageInTicks,
            float netHeadYaw, float headPitch) {
        // All motion below is added with += or -=, so this reset is what keeps frames from
        // compounding.
        root().getAllParts().forEach(ModelPart::resetPose);
        head.yRot += netHeadYaw * Mth.DEG_TO_RAD;
        head.xRot += headPitch * Mth.DEG_TO_RAD;

        // It glides: a slow rise and fall, the robe trailing back as it moves.
        body.y += Mth.sin(ageInTicks * 0.06f) * 0.8f;
        // At full speed (limbSwingAmount 1) the robe swings back 0.35 rad, plus a ±0.03 ripple at
        // any speed.
        robe.xRot += limbSwingAmount * 0.35f + Mth.sin(ageInTicks * 0.05f) * 0.03f;
        // Because head and arms are children, this lean tilts them too, on top of the head's own
        // pitch.
        body.xRot += limbSwingAmount * 0.1f;

        // One sway value for both arms, subtracted on the left, so the arms mirror. The right
        // arm's z rotation stays between 0.04 and 0.16 rad.
        float sway = Mth.sin(ageInTicks * 0.05f) * 0.06f;
        right_arm.zRot += 0.1f + sway;
        left_arm.zRot -= 0.1f + sway;

        // Arms spread wide while it fights; both are flung up when it strikes or calls its shades.
        if (entity.isAggressive()) {
            // Added on top of the idle sway, so a fighting Sovereign still sways while its arms
            // spread.
            right_arm.zRot += 0.5f;
            left_arm.zRot -= 0.5f;
            right_arm.xRot -= 0.4f;
            left_arm.xRot -= 0.4f;
        }
        if (attackTime > 0.0f) {
            // At attackTime 0.5 both arms lift 2.2 rad; with the aggressive -0.4 already applied
            // they reach -2.6 rad.
            float cast = Mth.sin(attackTime * Mth.PI);
            right_arm.xRot -= 2.2f * cast;
            left_arm.xRot -= 2.2f * cast;
        }
    }
}
