/*
 * Builds a four-legged antlered mesh with root children named body, head, tail and four legs. The
 * constructor keeps only the root, and setupAnim hands everything to the static animate. That
 * method looks the parts up by name each frame, so it can pose any root whose children carry those
 * names. Each call resets the pose, then adds head look, a diagonal walk and a tail flick.
 */
package com.dalravo.hollowmancy.client.model;

import com.dalravo.hollowmancy.entity.hollow.Glimmerhorn;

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
 * The Glimmerhorn: a slender antlered grazer. The familiar wears the same texture, so
 * {@code GlimmerhornFamiliarModel} takes this geometry and this walk as they are.
 */
public class GlimmerhornModel extends HierarchicalModel<Glimmerhorn> {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("hollowmancy", "glimmerhorn"), "main");

    private final ModelPart root;

    public GlimmerhornModel(ModelPart root) {
        this.root = root;
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("body",
                CubeListBuilder.create().texOffs(0, 0).addBox(-4.0f, -4.0f, -8.0f, 8.0f, 8.0f, 16.0f),
                PartPose.offset(0.0f, 10.0f, 0.0f));
        // Neck, skull and both antlers are one part, so looking around turns them together about
        // the pivot at the body's front, (0, 9, -7).
        root.addOrReplaceChild("head",
                CubeListBuilder.create()
                        .texOffs(24, 24).addBox(-1.5f, -8.0f, -1.5f, 3.0f, 9.0f, 3.0f) // neck
                        .texOffs(0, 24).addBox(-2.5f, -11.0f, -5.0f, 5.0f, 4.0f, 7.0f)
                        // antlers
                        .texOffs(36, 24).addBox(-4.0f, -17.0f, -1.0f, 1.0f, 6.0f, 1.0f)
                        .texOffs(40, 24).addBox(3.0f, -17.0f, -1.0f, 1.0f, 6.0f, 1.0f),
                PartPose.offset(0.0f, 9.0f, -7.0f));
        // The tail rests tilted 0.5 rad; the reset returns it there, and the flick turns it
        // sideways from that tilt.
        root.addOrReplaceChild("tail",
                CubeListBuilder.create().texOffs(48, 0).addBox(-1.0f, 0.0f, 0.0f, 2.0f, 4.0f, 1.0f),
                PartPose.offsetAndRotation(0.0f, 7.0f, 8.0f, 0.5f, 0.0f, 0.0f));
        // One builder serves all four legs. The body pivots at y 10 with a box from -4 to 4, so
        // its underside is at y 14, where the legs start; 10 long, they reach y 24.
        CubeListBuilder leg = CubeListBuilder.create().texOffs(0, 40).addBox(-1.0f, 0.0f, -1.0f, 2.0f, 10.0f, 2.0f);
        root.addOrReplaceChild("right_hind_leg", leg, PartPose.offset(-2.5f, 14.0f, 6.0f));
        root.addOrReplaceChild("left_hind_leg", leg, PartPose.offset(2.5f, 14.0f, 6.0f));
        root.addOrReplaceChild("right_front_leg", leg, PartPose.offset(-2.5f, 14.0f, -6.0f));
        root.addOrReplaceChild("left_front_leg", leg, PartPose.offset(2.5f, 14.0f, -6.0f));
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public ModelPart root() {
        return root;
    }

    @Override
    public void setupAnim(Glimmerhorn entity, float limbSwing, float limbSwingAmount, float ageInTicks,
            float netHeadYaw, float headPitch) {
        animate(root, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
    }

    /** The walk of both glimmerhorn models: diagonal legs in step, head looking round, tail flicking. */
    public static void animate(ModelPart root, float limbSwing, float limbSwingAmount, float ageInTicks,
            float netHeadYaw, float headPitch) {
        // Restores baked poses, including the tail's tilt; the += below would otherwise accumulate
        // across frames.
        root.getAllParts().forEach(ModelPart::resetPose);
        // Requires a child named "head" directly under the root, as do the leg and tail lookups
        // below.
        ModelPart head = root.getChild("head");
        head.yRot += netHeadYaw * Mth.DEG_TO_RAD;
        head.xRot += headPitch * Mth.DEG_TO_RAD;

        // With limbSwingAmount 1 and the cosine at 1, step is 1.4 rad. Right hind and left front
        // take +1.4 and the other pair -1.4, so the diagonal legs move together.
        float step = Mth.cos(limbSwing * 0.6662f) * 1.4f * limbSwingAmount;
        root.getChild("right_hind_leg").xRot += step;
        root.getChild("left_front_leg").xRot += step;
        root.getChild("left_hind_leg").xRot -= step;
        root.getChild("right_front_leg").xRot -= step;

        // Depends only on time, not speed, so the tail flicks ±0.15 rad even when standing.
        root.getChild("tail").yRot += Mth.sin(ageInTicks * 0.2f) * 0.15f;
    }
}
