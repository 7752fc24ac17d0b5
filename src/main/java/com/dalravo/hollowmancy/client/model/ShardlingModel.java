/*
 * Builds and animates a four-legged crawler model: createBodyLayer defines the mesh, the
 * constructor binds the baked parts by name, and setupAnim re-poses them every frame. Head and
 * shards are children of body, so the idle bob and any body rotation carry them. The four legs
 * hang off root and move only by their own swing.
 */
package com.dalravo.hollowmancy.client.model;

import com.dalravo.hollowmancy.entity.hollow.Shardling;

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
 * The Shardling: a low crystal-shelled crawler on four splayed legs, shards jutting from its back.
 * It scuttles like a spider and snaps with its head.
 */
public class ShardlingModel extends HierarchicalModel<Shardling> {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("hollowmancy", "shardling"), "main");

    private final ModelPart root, body, head, shards, right_front_leg, left_front_leg, right_hind_leg, left_hind_leg;

    public ShardlingModel(ModelPart root) {
        this.root = root;
        body = root.getChild("body");
        // head and shards are looked up under body, where createBodyLayer places them.
        head = body.getChild("head");
        shards = body.getChild("shards");
        right_front_leg = root.getChild("right_front_leg");
        left_front_leg = root.getChild("left_front_leg");
        right_hind_leg = root.getChild("right_hind_leg");
        left_hind_leg = root.getChild("left_hind_leg");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The body pivots at y = 17, and its box runs from -3 to 3, so it spans y 14 to 20.
        PartDefinition body = root.addOrReplaceChild("body",
                CubeListBuilder.create().texOffs(0, 0).addBox(-5.0f, -3.0f, -6.0f, 10.0f, 6.0f, 12.0f),
                PartPose.offset(0.0f, 17.0f, 0.0f));
        body.addOrReplaceChild("head",
                CubeListBuilder.create().texOffs(0, 18).addBox(-3.0f, -2.5f, -4.0f, 6.0f, 5.0f, 4.0f),
                PartPose.offset(0.0f, 0.5f, -6.0f));
        // Both shards rise from the body's top face (y = -3 relative), and the whole group is
        // tilted -0.2 rad about x at rest.
        body.addOrReplaceChild("shards",
                CubeListBuilder.create()
                        .texOffs(44, 0).addBox(-3.0f, -6.0f, -2.0f, 2.0f, 6.0f, 2.0f)
                        .texOffs(44, 8).addBox(0.0f, -8.0f, 0.0f, 3.0f, 8.0f, 3.0f),
                PartPose.offsetAndRotation(0.0f, -3.0f, 0.0f, -0.2f, 0.0f, 0.0f));
        // Each builder serves a front leg and a hind leg. The right box runs from the pivot toward
        // -x and the left toward +x, so every leg reaches outward from the body's sides at x = ±5.
        CubeListBuilder right = CubeListBuilder.create().texOffs(20, 18).addBox(-8.0f, -1.0f, -1.0f, 8.0f, 2.0f, 2.0f);
        CubeListBuilder left = CubeListBuilder.create().texOffs(20, 18).addBox(0.0f, -1.0f, -1.0f, 8.0f, 2.0f, 2.0f);
        // The poses are mirrored: roll is -0.6 on the right and +0.6 on the left, and yaw changes
        // sign between front and hind so the pairs splay apart.
        root.addOrReplaceChild("right_front_leg", right, PartPose.offsetAndRotation(-5.0f, 19.0f, -4.0f, 0.0f, 0.4f, -0.6f));
        root.addOrReplaceChild("left_front_leg", left, PartPose.offsetAndRotation(5.0f, 19.0f, -4.0f, 0.0f, -0.4f, 0.6f));
        root.addOrReplaceChild("right_hind_leg", right, PartPose.offsetAndRotation(-5.0f, 19.0f, 4.0f, 0.0f, -0.4f, -0.6f));
        root.addOrReplaceChild("left_hind_leg", left, PartPose.offsetAndRotation(5.0f, 19.0f, 4.0f, 0.0f, 0.4f, 0.6f));
        return LayerDefinition.create(mesh, 64, 32);
    }

    @Override
    public ModelPart root() {
        return root;
    }

    @Override
    public void setupAnim(Shardling entity, float limbSwing, float limbSwingAmount, float ageInTicks,
            float netHeadYaw, float headPitch) {
        // The animation below adds to the defined rest angles, so the parts are reset each frame;
        // without it the offsets would accumulate.
        root().getAllParts().forEach(ModelPart::resetPose);
        // Head yaw and pitch are halved, so a 60° look turns the head only 30°.
        head.yRot += netHeadYaw * Mth.DEG_TO_RAD * 0.5f;
        head.xRot += headPitch * Mth.DEG_TO_RAD * 0.5f;

        // Scuttle: the diagonal pairs sweep against each other, each leg lifting as it swings.
        float sweep = Mth.cos(limbSwing * 1.3f) * 0.5f * limbSwingAmount;
        // liftA follows |sin| and liftB |cos| of the same phase, so one diagonal pair lifts while
        // the other stays down. At phase 0, sweep is 0.5·amount, liftA is 0 and liftB is
        // 0.4·amount. At phase π/2, sweep is 0, liftA is 0.4·amount and liftB is 0.
        float liftA = Math.abs(Mth.sin(limbSwing * 1.3f)) * 0.4f * limbSwingAmount;
        float liftB = Math.abs(Mth.cos(limbSwing * 1.3f)) * 0.4f * limbSwingAmount;
        right_front_leg.yRot -= sweep;
        left_hind_leg.yRot -= sweep;
        left_front_leg.yRot += sweep;
        right_hind_leg.yRot += sweep;
        // The signs flip with the side, so each lift pulls the leg's roll back toward zero from
        // its resting -0.6 or +0.6.
        right_front_leg.zRot += liftA;
        left_hind_leg.zRot -= liftA;
        left_front_leg.zRot -= liftB;
        right_hind_leg.zRot += liftB;

        // Shards bristle when it is angry; the bite snaps the head up and down.
        if (entity.isAggressive())
            shards.xRot += Mth.sin(ageInTicks * 1.5f) * 0.05f;
        // The bite peaks at attackTime 0.5, pitching the head by -0.7 rad, and the head is back at
        // rest at 1.
        if (attackTime > 0.0f)
            head.xRot -= Mth.sin(attackTime * Mth.PI) * 0.7f;
        // The bob is ±0.3 units over about 63 ticks (2π / 0.1). It moves the head and shards with
        // the body but leaves the legs in place.
        body.y += Mth.sin(ageInTicks * 0.1f) * 0.3f;
    }
}
