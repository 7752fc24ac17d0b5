/*
 * Builds and animates the Amethyst Colossus on a 128x64 texture. The legs hang straight from the
 * root, while the head, arms and back crystals are children of the body, so any turn or tilt given
 * to the body carries them along. setupAnim resets every part each frame and then layers, in
 * order, head look, a walk cycle, a raised guard while aggressive, a two-fisted slam and a pulsing
 * scale on the crystals. Each arm rotation adds to the ones before it.
 */
package com.dalravo.hollowmancy.client.model;

import com.dalravo.hollowmancy.entity.AmethystColossus;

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
 * The Amethyst Colossus: a heavy crystal golem with long arms and a ridge of amethyst on its back.
 * Registered in {@link BossModelLayers}.
 */
public class AmethystColossusModel extends HierarchicalModel<AmethystColossus> {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("hollowmancy", "amethyst_colossus"), "main");

    private final ModelPart root, body, head, crystals, right_arm, left_arm, right_leg, left_leg;

    public AmethystColossusModel(ModelPart root) {
        this.root = root;
        body = root.getChild("body");
        // The head, crystals and arms are looked up on body, matching where createBodyLayer
        // attaches them; only the legs come from root.
        head = body.getChild("head");
        crystals = body.getChild("crystals");
        right_arm = body.getChild("right_arm");
        left_arm = body.getChild("left_arm");
        right_leg = root.getChild("right_leg");
        left_leg = root.getChild("left_leg");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The body hinges at the waist, so the arms, head and crystals lean with it.
        PartDefinition body = root.addOrReplaceChild("body",
                CubeListBuilder.create().texOffs(0, 0).addBox(-9.0f, -18.0f, -5.0f, 18.0f, 18.0f, 10.0f),
                PartPose.offset(0.0f, 6.0f, 0.0f));
        // Offsets from here on are relative to the body's waist pivot at y 6, and its box rises 18
        // units above that. The head pivot sits at the body's top (-18), moved 2 units forward.
        body.addOrReplaceChild("head",
                CubeListBuilder.create().texOffs(56, 0).addBox(-5.0f, -9.0f, -5.0f, 10.0f, 10.0f, 10.0f),
                PartPose.offset(0.0f, -18.0f, -2.0f));
        // The crystal ridge pivots near the upper back, 3 units behind the centre, inside the rear
        // face at z 5. It is baked tilted -0.35 rad, about 20 degrees. Its two boxes, 8 and 10
        // tall, rise from that pivot.
        body.addOrReplaceChild("crystals",
                CubeListBuilder.create()
                        .texOffs(96, 0).addBox(-6.0f, -8.0f, 0.0f, 4.0f, 8.0f, 4.0f)
                        .texOffs(104, 20).addBox(1.0f, -10.0f, 0.0f, 5.0f, 10.0f, 5.0f),
                PartPose.offsetAndRotation(0.0f, -15.0f, 3.0f, -0.35f, 0.0f, 0.0f));
        // The arms pivot at the shoulders (x ±9, 3 below the body's top) and are 26 long. That
        // lets them hang well past the waist, since they are hung from the body rather than the
        // root.
        body.addOrReplaceChild("right_arm",
                CubeListBuilder.create().texOffs(0, 28).addBox(-6.0f, -2.0f, -3.0f, 6.0f, 26.0f, 6.0f),
                PartPose.offset(-9.0f, -15.0f, 0.0f));
        body.addOrReplaceChild("left_arm",
                CubeListBuilder.create().texOffs(24, 28).addBox(0.0f, -2.0f, -3.0f, 6.0f, 26.0f, 6.0f),
                PartPose.offset(9.0f, -15.0f, 0.0f));
        // The legs pivot at the waist (y 6) and are 18 tall, ending at y 24, the ground line, at x
        // ±4.5.
        root.addOrReplaceChild("right_leg",
                CubeListBuilder.create().texOffs(48, 28).addBox(-3.5f, 0.0f, -3.5f, 7.0f, 18.0f, 7.0f),
                PartPose.offset(-4.5f, 6.0f, 0.0f));
        root.addOrReplaceChild("left_leg",
                CubeListBuilder.create().texOffs(76, 28).addBox(-3.5f, 0.0f, -3.5f, 7.0f, 18.0f, 7.0f),
                PartPose.offset(4.5f, 6.0f, 0.0f));
        // The texture is 128 wide because the crystal boxes start at u 96 and 104; the texture
        // offsets must stay within 128x64.
        return LayerDefinition.create(mesh, 128, 64);
    }

    @Override
    public ModelPart root() {
        return root;
    }

    @Override
    public void setupAnim(AmethystColossus entity, float limbSwing, float limbSwingAmount, float ageInTicks,
            float netHeadYaw, float headPitch) {
        // The reset makes each frame start from the baked pose, so the stacked += arm rotations
        // below stay bounded.
        root().getAllParts().forEach(ModelPart::resetPose);
        head.yRot += netHeadYaw * Mth.DEG_TO_RAD;
        head.xRot += headPitch * Mth.DEG_TO_RAD;

        // A slow, heavy gait: long strides, arms swinging against the legs, the body rolling with each step.
        float step = Mth.cos(limbSwing * 0.45f) * limbSwingAmount;
        // The 0.45 rate is half the golem familiar's 0.9, so each stride covers twice the
        // limbSwing. Legs get the full step, and the arms get 0.7 of it against the leg on their
        // side.
        right_leg.xRot += step;
        left_leg.xRot -= step;
        right_arm.xRot -= step * 0.7f;
        left_arm.xRot += step * 0.7f;
        // At a full stride the body twists 0.08 rad about its vertical axis, taking the arms, head
        // and crystals with it.
        body.yRot += step * 0.08f;

        // Fists raised while it fights; both come down together in a slam.
        if (entity.isAggressive()) {
            // While aggressive, both arms hold a constant extra 0.4 rad, about 23 degrees, on top
            // of the walk swing.
            right_arm.xRot -= 0.4f;
            left_arm.xRot -= 0.4f;
        }
        if (attackTime > 0.0f) {
            // The slam follows sin(attackTime·π), peaking at attackTime 0.5. There each arm gets a
            // further 1.8 rad (2.2 with the guard) and the waist hinge pitches the upper body 0.25
            // rad.
            float slam = Mth.sin(attackTime * Mth.PI);
            right_arm.xRot -= 1.8f * slam;
            left_arm.xRot -= 1.8f * slam;
            body.xRot += 0.25f * slam;
        }

        // The amethyst hums.
        float hum = 1.0f + Mth.sin(ageInTicks * 0.1f) * 0.05f;
        // hum moves between 0.95 and 1.05 with a period of 2π/0.1, about 63 ticks. It is assigned
        // on all three axes, so the ridge swells evenly about its own pivot.
        crystals.xScale = hum;
        crystals.yScale = hum;
        crystals.zScale = hum;
    }
}
