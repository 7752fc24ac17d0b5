package com.dalravo.hollowmancy.client.model;

import com.dalravo.hollowmancy.client.familiar.MothFamiliarModel;
import com.dalravo.hollowmancy.entity.hollow.CrystalMoth;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * The wild crystal moth. It wears the same texture as the moth familiar, so it takes the familiar's
 * geometry ({@link MothFamiliarModel}) as it is; only the motion differs: a wilder, quicker flutter.
 */
public class CrystalMothModel extends HierarchicalModel<CrystalMoth> {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("hollowmancy", "crystal_moth"), "main");

    private final ModelPart root, body, antenna_r, antenna_l, right_wing, left_wing, right_hindwing, left_hindwing;

    public CrystalMothModel(ModelPart root) {
        this.root = root;
        body = root.getChild("body");
        antenna_r = body.getChild("head").getChild("antenna_r");
        antenna_l = body.getChild("head").getChild("antenna_l");
        right_wing = body.getChild("right_wing");
        left_wing = body.getChild("left_wing");
        right_hindwing = body.getChild("right_hindwing");
        left_hindwing = body.getChild("left_hindwing");
    }

    public static LayerDefinition createBodyLayer() {
        return MothFamiliarModel.createBodyLayer();
    }

    @Override
    public ModelPart root() {
        return root;
    }

    @Override
    public void setupAnim(CrystalMoth entity, float limbSwing, float limbSwingAmount, float ageInTicks,
            float netHeadYaw, float headPitch) {
        root().getAllParts().forEach(ModelPart::resetPose);
        // Fast flapping with a flicker on top, so a swarm never beats in step.
        float flap = Mth.sin(ageInTicks * 2.1f + entity.getId()) * 0.9f + Mth.sin(ageInTicks * 0.7f) * 0.15f;
        right_wing.zRot = -0.2f - flap;
        left_wing.zRot = 0.2f + flap;
        right_hindwing.zRot = -0.1f - flap * 0.8f;
        left_hindwing.zRot = 0.1f + flap * 0.8f;

        // Bob, and dip the nose the faster it flies.
        body.y += Mth.sin(ageInTicks * 0.3f) * 1.0f;
        body.xRot = -0.1f + limbSwingAmount * 0.4f;

        antenna_r.zRot += Mth.sin(ageInTicks * 0.4f) * 0.15f;
        antenna_l.zRot -= Mth.sin(ageInTicks * 0.4f) * 0.15f;
    }
}
