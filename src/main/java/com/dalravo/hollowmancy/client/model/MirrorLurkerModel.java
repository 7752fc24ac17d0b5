/*
 * Builds and animates a flat fish-like mesh in which head, fins and tail hang under the body and
 * the jaw hangs under the head. setupAnim resets the pose, then turns speed into a 0..1 dart
 * value. That value widens and quickens the fin beat and tail sweep and opens the jaw. On land the
 * whole body also rocks from side to side.
 */
package com.dalravo.hollowmancy.client.model;

import com.dalravo.hollowmancy.entity.hollow.MirrorLurker;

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
 * The Mirror Lurker: a flat, wide bottom-dweller with broad side fins, a gaping jaw and a tail.
 * At rest the fins barely stir; when it darts they beat hard and the jaw opens.
 */
public class MirrorLurkerModel extends HierarchicalModel<MirrorLurker> {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("hollowmancy", "mirror_lurker"), "main");

    private final ModelPart root, body, jaw, right_fin, left_fin, tail;

    public MirrorLurkerModel(ModelPart root) {
        this.root = root;
        body = root.getChild("body");
        // The head is reached only to get the jaw; it is not animated itself.
        jaw = body.getChild("head").getChild("jaw");
        right_fin = body.getChild("right_fin");
        left_fin = body.getChild("left_fin");
        tail = body.getChild("tail");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The body pivots at y 21 with a 4-tall box, so it spans y 19..23.
        PartDefinition body = root.addOrReplaceChild("body",
                CubeListBuilder.create().texOffs(0, 0).addBox(-6.0f, -2.0f, -7.0f, 12.0f, 4.0f, 14.0f),
                PartPose.offset(0.0f, 21.0f, 0.0f));
        PartDefinition head = body.addOrReplaceChild("head",
                CubeListBuilder.create().texOffs(0, 18).addBox(-4.0f, -2.0f, -4.0f, 8.0f, 3.0f, 4.0f),
                PartPose.offset(0.0f, 0.0f, -7.0f));
        head.addOrReplaceChild("jaw",
                CubeListBuilder.create().texOffs(24, 18).addBox(-4.0f, 0.0f, -4.0f, 8.0f, 1.0f, 4.0f),
                PartPose.offset(0.0f, 1.0f, 0.0f));
        // Zero height makes each fin a flat plane; both fins share one texture region.
        body.addOrReplaceChild("right_fin",
                CubeListBuilder.create().texOffs(0, 26).addBox(-6.0f, 0.0f, -5.0f, 6.0f, 0.0f, 10.0f),
                PartPose.offset(-6.0f, 0.0f, 0.0f));
        body.addOrReplaceChild("left_fin",
                CubeListBuilder.create().texOffs(0, 26).addBox(0.0f, 0.0f, -5.0f, 6.0f, 0.0f, 10.0f),
                PartPose.offset(6.0f, 0.0f, 0.0f));
        // The fluke is a zero-width vertical plane, 6 tall, near the tail's end from z 6 to 11.
        body.addOrReplaceChild("tail",
                CubeListBuilder.create()
                        .texOffs(32, 26).addBox(-1.5f, -1.0f, 0.0f, 3.0f, 2.0f, 8.0f)
                        .texOffs(54, 18).addBox(0.0f, -3.0f, 6.0f, 0.0f, 6.0f, 5.0f), // fluke
                PartPose.offset(0.0f, 0.0f, 7.0f));
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public ModelPart root() {
        return root;
    }

    @Override
    public void setupAnim(MirrorLurker entity, float limbSwing, float limbSwingAmount, float ageInTicks,
            float netHeadYaw, float headPitch) {
        root().getAllParts().forEach(ModelPart::resetPose);
        // Full speed is reached at half the usual motion: limbSwingAmount 0.25 gives dart 0.5, and
        // anything from 0.5 up caps at 1.
        float dart = Math.min(1.0f, limbSwingAmount * 2.0f);

        // At rest (dart 0) the fins beat slowly (frequency 0.15) by ±0.05 rad; at full dart they
        // beat at 0.5 by ±0.55 rad.
        float fins = Mth.sin(ageInTicks * (0.15f + dart * 0.35f)) * (0.05f + dart * 0.5f);
        right_fin.zRot += fins;
        left_fin.zRot -= fins;
        // The tail follows the same scheme, from ±0.05 rad at 0.1 up to ±0.45 rad at 0.5.
        tail.yRot += Mth.sin(ageInTicks * (0.1f + dart * 0.4f)) * (0.05f + dart * 0.4f);
        // The jaw opens up to 0.6 rad with speed, plus a ±0.05 rad idle working of the mouth.
        jaw.xRot += dart * 0.6f + Mth.sin(ageInTicks * 0.08f) * 0.05f;

        // Stranded out of water, it flops on its side.
        if (!entity.isInWater())
            body.zRot += Mth.sin(ageInTicks * 0.6f) * 0.25f;
    }
}
