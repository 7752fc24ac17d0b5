/*
 * Builds the hollow shade's cube mesh and poses it each frame from the entity's movement, age and
 * combat state. createBodyLayer builds a tree: the head, both arms and the trail hang off the
 * body, each forearm hangs off its arm with three claws, and the hood tip and trail tip hang off
 * their parents. The constructor looks up the animated parts by those same names. setupAnim first
 * restores every part to its baked pose and then adds offsets, so each frame's transforms start
 * fresh and a parent's rotation carries into its children.
 */
package com.dalravo.hollowmancy.client.model;

import com.dalravo.hollowmancy.entity.hollow.HollowShade;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class HollowShadeModel extends HierarchicalModel<HollowShade>
{
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("hollowmancy", "hollow_shade"), "main");

    private final ModelPart root, body, head, hood_tip, right_arm, right_forearm, left_arm, left_forearm, trail, trail_tip;

    public HollowShadeModel(ModelPart root)
    {
        this.root = root;
        // Each getChild name must match a name given in createBodyLayer and be looked up from its
        // real parent (forearms under arms, tips under trail and head), or construction fails.
        this.body = root.getChild("body");
        this.head = body.getChild("head");
        this.hood_tip = head.getChild("hood_tip");
        this.right_arm = body.getChild("right_arm");
        this.right_forearm = right_arm.getChild("right_forearm");
        this.left_arm = body.getChild("left_arm");
        this.left_forearm = left_arm.getChild("left_forearm");
        this.trail = body.getChild("trail");
        this.trail_tip = trail.getChild("trail_tip");
    }

    public static LayerDefinition createBodyLayer()
    {
        // Even with grow 0 the fixed extra deformations below still apply: the hood base stays 0.1
        // larger, and the forearms and claws stay thinner.
        return createBodyLayer(0f);
    }

    /**
     * Builds the layer with every cube inflated by the given grow amount.
     */
    public static LayerDefinition createBodyLayer(float grow)
    {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // The trail is hung at y 13 in body space, the bottom edge of this 13-tall torso box, so
        // it starts where the torso ends.
        PartDefinition body = root.addOrReplaceChild("body",
                CubeListBuilder.create()
                        // Torso
                        .texOffs(0, 0)
                        .addBox(-4.0f, 0.0f, -2.0f, 8.0f, 13.0f, 4.0f, new CubeDeformation(grow)),
                PartPose.offset(0.0f, -2.0f, 0.0f));

        // The extra 0.1 on the hood base puts its faces just outside the face cube it overlaps,
        // for example 8.2 wide at grow 0 against the face's 7.
        PartDefinition head = body.addOrReplaceChild("head",
                CubeListBuilder.create()
                        .texOffs(0, 17)
                        .addBox(-3.5f, -7.0f, -3.5f, 7.0f, 7.0f, 7.0f, new CubeDeformation(grow)) // face/neck
                        .texOffs(28, 17)
                        .addBox(-4.0f, -8.0f, -4.0f, 8.0f, 6.0f, 8.0f, new CubeDeformation(0.1f + grow)), // hood base
                PartPose.offset(0.0f, 0.0f, 0.0f));

        // Hinged at the top-back of the hood (y -8, z 3) and tilted 0.6981 rad, about 40 degrees;
        // setupAnim flutters it around this resting angle.
        head.addOrReplaceChild("hood_tip",
                CubeListBuilder.create()
                        .texOffs(36, 31)
                        .addBox(-2.0f, -1.0f, 0.0f, 4.0f, 2.0f, 5.0f, new CubeDeformation(grow)),
                PartPose.offsetAndRotation(0.0f, -8.0f, 3.0f, 0.6981f, 0.0f, 0.0f));

        // Right arm + claws
        PartDefinition rightArm = body.addOrReplaceChild("right_arm",
                CubeListBuilder.create()
                        .texOffs(24, 0)
                        .addBox(-1.0f, -1.0f, -1.0f, 2.0f, 15.0f, 2.0f, new CubeDeformation(grow)),
                PartPose.offsetAndRotation(-5.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0698f));

        // The pivot at y 14 is the lower end of the arm box, which runs from -1 to 14, so the
        // forearm bends at the arm's tip.
        PartDefinition rightForearm = rightArm.addOrReplaceChild("right_forearm",
                CubeListBuilder.create()
                        .texOffs(0, 31)
                        .addBox(-1.0f, 0.0f, -1.0f, 2.0f, 10.0f, 2.0f, new CubeDeformation(-0.1f + grow)),
                PartPose.offset(0.0f, 14.0f, 0.0f));

        // The three claws hang from the forearm's end at y 10, 0.7 apart in x, and fan out in z by
        // -0.2443, 0 and 0.2443 rad.
        rightForearm.addOrReplaceChild("right_claw0",
                CubeListBuilder.create()
                        .texOffs(14, 43)
                        .addBox(-0.3f, 0.0f, -0.3f, 1.0f, 3.0f, 1.0f, new CubeDeformation(-0.2f + grow)),
                PartPose.offsetAndRotation(-0.7f, 10.0f, -0.5f, -0.2618f, 0.0f, -0.2443f));

        rightForearm.addOrReplaceChild("right_claw1",
                CubeListBuilder.create()
                        .texOffs(18, 43)
                        .addBox(-0.3f, 0.0f, -0.3f, 1.0f, 3.0f, 1.0f, new CubeDeformation(-0.2f + grow)),
                PartPose.offsetAndRotation(0.0f, 10.0f, -0.5f, -0.2618f, 0.0f, 0.0f));

        rightForearm.addOrReplaceChild("right_claw2",
                CubeListBuilder.create()
                        .texOffs(22, 43)
                        .addBox(-0.3f, 0.0f, -0.3f, 1.0f, 3.0f, 1.0f, new CubeDeformation(-0.2f + grow)),
                PartPose.offsetAndRotation(0.7f, 10.0f, -0.5f, -0.2618f, 0.0f, 0.2443f));

        // Left arm + claws
        PartDefinition leftArm = body.addOrReplaceChild("left_arm",
                CubeListBuilder.create()
                        .texOffs(32, 0)
                        .addBox(-1.0f, -1.0f, -1.0f, 2.0f, 15.0f, 2.0f, new CubeDeformation(grow)),
                PartPose.offsetAndRotation(5.0f, 1.0f, 0.0f, 0.0f, 0.0f, -0.0698f));

        // Mirrors the right side: the arm sits at x 5 instead of -5 with the opposite z tilt, and
        // the forearm and claws reuse the same offsets with their own texture slots.
        PartDefinition leftForearm = leftArm.addOrReplaceChild("left_forearm",
                CubeListBuilder.create()
                        .texOffs(8, 31)
                        .addBox(-1.0f, 0.0f, -1.0f, 2.0f, 10.0f, 2.0f, new CubeDeformation(-0.1f + grow)),
                PartPose.offset(0.0f, 14.0f, 0.0f));

        leftForearm.addOrReplaceChild("left_claw0",
                CubeListBuilder.create()
                        .texOffs(26, 43)
                        .addBox(-0.3f, 0.0f, -0.3f, 1.0f, 3.0f, 1.0f, new CubeDeformation(-0.2f + grow)),
                PartPose.offsetAndRotation(-0.7f, 10.0f, -0.5f, -0.2618f, 0.0f, -0.2443f));

        leftForearm.addOrReplaceChild("left_claw1",
                CubeListBuilder.create()
                        .texOffs(30, 43)
                        .addBox(-0.3f, 0.0f, -0.3f, 1.0f, 3.0f, 1.0f, new CubeDeformation(-0.2f + grow)),
                PartPose.offsetAndRotation(0.0f, 10.0f, -0.5f, -0.2618f, 0.0f, 0.0f));

        leftForearm.addOrReplaceChild("left_claw2",
                CubeListBuilder.create()
                        .texOffs(34, 43)
                        .addBox(-0.3f, 0.0f, -0.3f, 1.0f, 3.0f, 1.0f, new CubeDeformation(-0.2f + grow)),
                PartPose.offsetAndRotation(0.7f, 10.0f, -0.5f, -0.2618f, 0.0f, 0.2443f));

        // Lower trail + trail_tip
        PartDefinition trail = body.addOrReplaceChild("trail",
                CubeListBuilder.create()
                        .texOffs(16, 31)
                        .addBox(-3.5f, 0.0f, -1.5f, 7.0f, 6.0f, 3.0f, new CubeDeformation(grow)),
                PartPose.offset(0.0f, 13.0f, 0.0f));

        // Hung at y 6, the trail box's bottom, so any trail rotation swings the tip too, and the
        // tip's own rotation adds on top.
        trail.addOrReplaceChild("trail_tip",
                CubeListBuilder.create()
                        .texOffs(0, 43)
                        .addBox(-2.5f, 0.0f, -1.0f, 5.0f, 4.0f, 2.0f, new CubeDeformation(grow)),
                PartPose.offset(0.0f, 6.0f, 0.0f));

        return LayerDefinition.create(mesh, 64, 64);
    }

    public ModelPart root()
    {
        return root;
    }

    /**
     * After the reset, offsets are added in a fixed order; the aggro and attack blocks come last
     * so they stack on the movement pose instead of replacing it.
     */
    @Override
    public void setupAnim(HollowShade entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch)
    {
        // Reset all transforms each frame
        root().getAllParts().forEach(ModelPart::resetPose);

        // Look direction from vanilla inputs
        this.head.yRot += netHeadYaw * Mth.DEG_TO_RAD;
        // Because the head is a child of the body, these look angles ride on top of the body's
        // lean and bob.
        this.head.xRot += headPitch * Mth.DEG_TO_RAD;

        // Idle drift (hover-like float)
        this.body.y += Mth.sin(ageInTicks * 0.08f) * 1.0f;

        // Lean forward with movement speed
        this.body.xRot += limbSwingAmount * 0.25f;

        // Arm idle sway + movement swing (opposite phase like a vanilla biped)
        this.right_arm.xRot += Mth.cos(limbSwing * 0.5f + Mth.PI) * 0.4f * limbSwingAmount + Mth.sin(ageInTicks * 0.06f) * 0.05f;
        // cos(x + PI) equals -cos(x), so the right arm swings opposite the left; at
        // limbSwingAmount 1 each arm reaches ±0.4 rad, plus ±0.05 rad of idle sway with a 1 rad
        // phase gap.
        this.left_arm.xRot += Mth.cos(limbSwing * 0.5f) * 0.4f * limbSwingAmount + Mth.sin(ageInTicks * 0.06f + 1.0f) * 0.05f;

        // Lower arms tend to angle dragging downward
        this.right_forearm.xRot -= 0.15f + Mth.sin(ageInTicks * 0.07f) * 0.06f;
        // Each forearm is pulled by 0.15 ± 0.06 rad, so by 0.09 to 0.21 rad; sin on the right and
        // cos on the left keep the two a quarter cycle apart.
        this.left_forearm.xRot -= 0.15f + Mth.cos(ageInTicks * 0.07f) * 0.06f;

        // Trail undulation + tip lag
        this.trail.xRot += limbSwingAmount * 0.6f + Mth.sin(ageInTicks * 0.1f) * 0.08f;
        // trail_tip's angle adds to the trail's; its 1 rad phase lag and larger 0.12 amplitude
        // make the tip follow behind the base.
        this.trail_tip.xRot += limbSwingAmount * 0.4f + Mth.sin(ageInTicks * 0.1f + 1f) * 0.12f;

        // Subtle hood tip flutter
        this.hood_tip.xRot += Mth.sin(ageInTicks * 0.09f) * 0.06f;

        // Aggro pose: reach forward + slight open
        if (entity.isAggressive())
        {
            // The mirrored ±0.25 z offsets spread the reaching arms apart; because these add to
            // the swing above, the arms still sway while reaching.
            this.right_arm.xRot -= 1.10f;
            this.left_arm.xRot -= 1.10f;
            this.right_arm.zRot -= 0.25f;
            this.left_arm.zRot += 0.25f;
        }

        // Attack swipe (uses the inherited attackTime field)
        if (this.attackTime > 0.0f)
        {
            // sin(attackTime * PI) is 0 at attackTime 0 and 1 and peaks at 0.5, where the right
            // arm moves 1.2 rad, the left 0.6 rad and the body 0.2 rad; attackTime 0.25 gives
            // about 0.71 of that.
            float swipe = Mth.sin(this.attackTime * Mth.PI);
            this.right_arm.xRot -= 1.2f * swipe;
            this.left_arm.xRot -= 0.6f * swipe;
            this.body.xRot += 0.2f * swipe;
        }
    }
}
