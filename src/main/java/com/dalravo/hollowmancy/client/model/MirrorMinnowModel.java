/*
 * Builds a small fish mesh whose body carries a top fin and a tail fin, and beats only the tail
 * fin in setupAnim. The constructor keeps just the root and the tail fin, and the top fin keeps
 * its baked pose.
 */
package com.dalravo.hollowmancy.client.model;

import com.dalravo.hollowmancy.entity.hollow.MirrorMinnow;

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

/** The Mirror Minnow: a small silver fish with a top fin and a forked tail that beats as it swims. */
public class MirrorMinnowModel extends HierarchicalModel<MirrorMinnow> {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("hollowmancy", "mirror_minnow"), "main");

    private final ModelPart root, tail_fin;

    public MirrorMinnowModel(ModelPart root) {
        this.root = root;
        tail_fin = root.getChild("body").getChild("tail_fin");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The body pivots at y 22 with a 4-tall box, spanning y 20..24, so it rests on the floor
        // line. The head box sits in front of it, at z -5..-3.
        PartDefinition body = root.addOrReplaceChild("body",
                CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-1.0f, -2.0f, -3.0f, 2.0f, 4.0f, 6.0f)
                        .texOffs(0, 10).addBox(-1.0f, -1.5f, -5.0f, 2.0f, 3.0f, 2.0f), // head
                PartPose.offset(0.0f, 22.0f, 0.0f));
        body.addOrReplaceChild("top_fin",
                CubeListBuilder.create().texOffs(16, 0).addBox(0.0f, -2.0f, 0.0f, 0.0f, 2.0f, 4.0f),
                PartPose.offset(0.0f, -2.0f, -2.0f));
        body.addOrReplaceChild("tail_fin",
                CubeListBuilder.create().texOffs(16, 6).addBox(0.0f, -2.5f, 0.0f, 0.0f, 5.0f, 4.0f),
                PartPose.offset(0.0f, 0.0f, 3.0f));
        // A 32x32 texture, enough for the few small boxes.
        return LayerDefinition.create(mesh, 32, 32);
    }

    @Override
    public ModelPart root() {
        return root;
    }

    @Override
    public void setupAnim(MirrorMinnow entity, float limbSwing, float limbSwingAmount, float ageInTicks,
            float netHeadYaw, float headPitch) {
        // The reset restores the tail fin's baked pose; the tail fin's yaw is then assigned
        // outright below.
        root().getAllParts().forEach(ModelPart::resetPose);
        // The tail beats steadily, and thrashes harder out of water.
        float beat = entity.isInWater() ? 0.45f : 0.7f;
        // sin(0.6·ageInTicks) repeats about every 10.5 ticks (2π/0.6). The fin swings ±0.45 rad in
        // water and ±0.7 rad out of it.
        tail_fin.yRot = -beat * Mth.sin(0.6f * ageInTicks);
    }
}
