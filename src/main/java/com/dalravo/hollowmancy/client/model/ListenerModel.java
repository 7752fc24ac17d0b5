/*
 * Builds and animates the client-side three-headed Listener model. createBodyLayer lays out a tree
 * of named cubes on a 128 by 128 texture under one "body" part, and the constructor reaches the
 * baked parts through those same names, so a renamed part must change in both places. Each frame,
 * prepareMobModel turns the two side heads' look angles into radians and stores them in fields.
 * setupAnim then reads those fields, so it must run after prepareMobModel, as vanilla
 * living-entity renderers call them. setupAnim resets every part to its defined pose and adds head
 * tracking and time-driven sway, pulse and twitch.
 */
package com.dalravo.hollowmancy.client.model;

import com.dalravo.hollowmancy.entity.Listener;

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

public class ListenerModel extends HierarchicalModel<Listener> {
    
    /**
     * Key for this model's layer definition: namespace "hollowmancy", path "listener", layer name
     * "main".
     */
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("hollowmancy", "listener"), "main");
    
    private final ModelPart root;
    /**
     * Parent of every animated part, so moving its y offset in setupAnim carries the whole model
     * up and down.
     */
    private final ModelPart body;
    
    private final ModelPart heart;
    private final ModelPart mantle;
    
    private final ModelPart head;
    private final ModelPart head_earr;
    private final ModelPart head_earl;
    private final ModelPart right_head;
    private final ModelPart left_head;
    
    private final ModelPart right_arm;
    private final ModelPart right_forearm;
    private final ModelPart right_finger0;
    private final ModelPart right_finger1;
    private final ModelPart right_finger2;
    private final ModelPart left_arm;
    private final ModelPart left_forearm;
    private final ModelPart left_finger0;
    private final ModelPart left_finger1;
    private final ModelPart left_finger2;
    
    /**
     * Each tip is a child of its segment, so a tip's rotation is added to the segment's rotation.
     */
    private final ModelPart tendril0;
    private final ModelPart tendril0_tip;
    private final ModelPart tendril1;
    private final ModelPart tendril1_tip;
    private final ModelPart tendril2;
    private final ModelPart tendril2_tip;
    
    /**
     * Radians written by prepareMobModel and read by setupAnim in the same frame; they hold the
     * side heads' yaw relative to the body and their pitch.
     */
    private float rightHeadY;
    private float rightHeadX;
    private float leftHeadY;
    private float leftHeadX;
    
    /**
     * The root must be baked from createBodyLayer's definition. Every name looked up here is added
     * there, and each finger is reached through its hand part, which is not kept as a field.
     */
    public ListenerModel(ModelPart root) {
        this.root = root;
        this.body = root.getChild("body");
        
        // Body parts
        this.heart = body.getChild("heart");
        this.mantle = body.getChild("mantle");
        
        // Head
        this.head = body.getChild("head");
        this.head_earr = head.getChild("head_earr");
        this.head_earl = head.getChild("head_earl");
        this.right_head = body.getChild("right_head");
        this.left_head = body.getChild("left_head");
        
        // Arms and fingers
        this.right_arm = body.getChild("right_arm");
        this.right_forearm = right_arm.getChild("right_forearm");
        this.right_finger0 = right_forearm.getChild("right_hand").getChild("right_finger0");
        this.right_finger1 = right_forearm.getChild("right_hand").getChild("right_finger1");
        this.right_finger2 = right_forearm.getChild("right_hand").getChild("right_finger2");
        this.left_arm = body.getChild("left_arm");
        this.left_forearm = left_arm.getChild("left_forearm");
        this.left_finger0 = left_forearm.getChild("left_hand").getChild("left_finger0");
        this.left_finger1 = left_forearm.getChild("left_hand").getChild("left_finger1");
        this.left_finger2 = left_forearm.getChild("left_hand").getChild("left_finger2");
        
        // Tendrils
        this.tendril0 = body.getChild("tendril0");
        this.tendril0_tip = tendril0.getChild("tendril0_tip");
        this.tendril1 = body.getChild("tendril1");
        this.tendril1_tip = tendril1.getChild("tendril1_tip");
        this.tendril2 = body.getChild("tendril2");
        this.tendril2_tip = tendril2.getChild("tendril2_tip");
    }

    /**
     * Same layout with no inflation.
     */
    public static LayerDefinition createBodyLayer() {
        return createBodyLayer(0.0F);
    }
    
    /**
     * grow pushes each face of every cube outward by that amount; for example, 0.5 turns the
     * 3-wide body column into 4 wide. Texture offsets are not affected.
     */
    public static LayerDefinition createBodyLayer(float grow) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        
        // The body sits at the origin with a column spanning y -15 to 10 and a crossbar from x -14
        // to 14 at y -18 to -14. All other parts hang from this pivot.
        PartDefinition body = root.addOrReplaceChild("body",
                CubeListBuilder.create()
                .texOffs(0, 0).addBox(-1.5F, -15.0F, -1.5F, 3.0F, 25.0F, 3.0F, new CubeDeformation(grow))
                .texOffs(56, 46).addBox(-14.0F, -18.0F, -3.0F, 28.0F, 4.0F, 6.0F, new CubeDeformation(grow)),
                PartPose.offset(0.0F, 0.0F, 0.0F));
        
        // With the offset of -13, the cage box covers y -13 to -1 in body space.
        body.addOrReplaceChild("cage",
                CubeListBuilder.create()
                .texOffs(62, 0).addBox(-6.0F, 0.0F, -4.0F, 12.0F, 12.0F, 8.0F, new CubeDeformation(grow)),
                PartPose.offset(0.0F, -13.0F, 0.0F));
        
        // The box is centred on its pivot at y -8, so the scaling in setupAnim swells the heart
        // about its own centre.
        body.addOrReplaceChild("heart",
                CubeListBuilder.create()
                .texOffs(24, 60).addBox(-2.0F, -2.0F, -2.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(grow)),
                PartPose.offset(0.0F, -8.0F, 0.0F));
        
        // Mantle
        body.addOrReplaceChild("mantle",
                CubeListBuilder.create()
                .texOffs(12, 0).addBox(-12.0F, 0.0F, 0.0F, 24.0F, 26.0F, 1.0F, new CubeDeformation(grow)),
                PartPose.offsetAndRotation(0.0F, -16.0F, 3.2F, 0.1396F, 0.0F, 0.0F));
        
        // Main upper head
        PartDefinition head = body.addOrReplaceChild("head",
                CubeListBuilder.create()
                .texOffs(0, 28).addBox(-4.5F, -9.0F, -4.5F, 9.0F, 9.0F, 9.0F, new CubeDeformation(grow)),
                PartPose.offset(0.0F, -18.0F, 0.0F));
        
        // Main head ears
        head.addOrReplaceChild("head_earr",
                CubeListBuilder.create()
                .texOffs(8, 46).addBox(-0.5F, -7.0F, -1.5F, 1.0F, 8.0F, 3.0F, new CubeDeformation(grow)),
                PartPose.offsetAndRotation(-4.5F, -7.0F, 0.0F, 0.0F, 0.0F, -0.384F));
        // Mirrors head_earr: offset to the head's side faces at x ±4.5, with z rotations of ±0.384
        // rad tipping each ear outward.
        head.addOrReplaceChild("head_earl",
                CubeListBuilder.create()
                .texOffs(16, 46).addBox(-0.5F, -7.0F, -1.5F, 1.0F, 8.0F, 3.0F, new CubeDeformation(grow)),
                PartPose.offsetAndRotation(4.5F, -7.0F, 0.0F, 0.0F, 0.0F, 0.384F));
        
        // Right side head
        PartDefinition right_head = body.addOrReplaceChild("right_head",
                CubeListBuilder.create()
                .texOffs(60, 28).addBox(-3.5F, -7.0F, -3.5F, 7.0F, 7.0F, 7.0F, new CubeDeformation(grow)),
                PartPose.offsetAndRotation(-11.0F, -17.0F, 0.0F, 0.0F, 0.0F, -0.1047F));
        
        // Anchored at the side faces of the 7-wide side head. setupAnim gives these ears no motion
        // of their own, so they only follow right_head's rotation.
        right_head.addOrReplaceChild("right_head_earr",
                CubeListBuilder.create()
                .texOffs(24, 46).addBox(-0.5F, -7.0F, -1.5F, 1.0F, 8.0F, 3.0F, new CubeDeformation(grow)),
                PartPose.offsetAndRotation(-3.5F, -5.0F, 0.0F, 0.0F, 0.0F, -0.384F));
        // The mirror of right_head_earr, tipped the other way by +0.384 rad.
        right_head.addOrReplaceChild("right_head_earl",
                CubeListBuilder.create()
                .texOffs(32, 46).addBox(-0.5F, -7.0F, -1.5F, 1.0F, 8.0F, 3.0F, new CubeDeformation(grow)),
                PartPose.offsetAndRotation(3.5F, -5.0F, 0.0F, 0.0F, 0.0F, 0.384F));
        
        // Left side head
        PartDefinition left_head = body.addOrReplaceChild("left_head",
                CubeListBuilder.create()
                .texOffs(88, 28).addBox(-3.5F, -7.0F, -3.5F, 7.0F, 7.0F, 7.0F, new CubeDeformation(grow)),
                PartPose.offsetAndRotation(11.0F, -17.0F, 0.0F, 0.0F, 0.0F, 0.1047F));
        
        // Same offsets as the right head's ears; here the parent's tilt is +0.1047 rad instead of
        // -0.1047.
        left_head.addOrReplaceChild("left_head_earr",
                CubeListBuilder.create()
                .texOffs(40, 46).addBox(-0.5F, -7.0F, -1.5F, 1.0F, 8.0F, 3.0F, new CubeDeformation(grow)),
                PartPose.offsetAndRotation(-3.5F, -5.0F, 0.0F, 0.0F, 0.0F, -0.384F));
        left_head.addOrReplaceChild("left_head_earl",
                CubeListBuilder.create()
                .texOffs(48, 46).addBox(-0.5F, -7.0F, -1.5F, 1.0F, 8.0F, 3.0F, new CubeDeformation(grow)),
                PartPose.offsetAndRotation(3.5F, -5.0F, 0.0F, 0.0F, 0.0F, 0.384F));
        
        // Right arm and hand
        PartDefinition right_arm = body.addOrReplaceChild("right_arm",
                CubeListBuilder.create()
                .texOffs(36, 28).addBox(-1.5F, -1.0F, -1.5F, 3.0F, 14.0F, 3.0F, new CubeDeformation(grow)),
                PartPose.offsetAndRotation(-8.5F, -14.0F, 0.0F, 0.0F, 0.0F, 0.1745F));
        
        // The pivot at y 13 is the lower end of the arm box, which spans -1 to 13. An x rotation
        // of -0.3491 rad bends the forearm at that joint.
        PartDefinition right_forearm = right_arm.addOrReplaceChild("right_forearm",
                CubeListBuilder.create()
                .texOffs(116, 28).addBox(-1.0F, 0.0F, -1.0F, 2.0F, 12.0F, 2.0F, new CubeDeformation(grow)),
                PartPose.offsetAndRotation(0.0F, 13.0F, 0.0F, -0.3491F, 0.0F, 0.0F));
        
        // Placed at the forearm's end (its box spans 0 to 12) with no rotation of its own.
        PartDefinition right_hand = right_forearm.addOrReplaceChild("right_hand",
                CubeListBuilder.create()
                .texOffs(76, 60).addBox(-1.5F, 0.0F, -1.5F, 3.0F, 2.0F, 3.0F, new CubeDeformation(grow)),
                PartPose.offset(0.0F, 12.0F, 0.0F));
        
        // Fingers hang from the hand's underside at y 2. The outer two splay by ±0.2094 rad in z,
        // and all three share a -0.1745 rad x bend.
        right_hand.addOrReplaceChild("right_finger0",
                CubeListBuilder.create()
                .texOffs(52, 60).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 6.0F, 1.0F, new CubeDeformation(grow)),
                PartPose.offsetAndRotation(-1.5F, 2.0F, -0.5F, -0.1745F, 0.0F, -0.2094F));
        right_hand.addOrReplaceChild("right_finger1",
                CubeListBuilder.create()
                .texOffs(56, 60).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 6.0F, 1.0F, new CubeDeformation(grow)),
                PartPose.offsetAndRotation(0.0F, 2.0F, -0.5F, -0.1745F, 0.0F, 0.0F));
        right_hand.addOrReplaceChild("right_finger2",
                CubeListBuilder.create()
                .texOffs(60, 60).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 6.0F, 1.0F, new CubeDeformation(grow)),
                PartPose.offsetAndRotation(1.5F, 2.0F, -0.5F, -0.1745F, 0.0F, 0.2094F));
        
        // Left arm and hand
        PartDefinition left_arm = body.addOrReplaceChild("left_arm",
                CubeListBuilder.create()
                .texOffs(48, 28).addBox(-1.5F, -1.0F, -1.5F, 3.0F, 14.0F, 3.0F, new CubeDeformation(grow)),
                PartPose.offsetAndRotation(8.5F, -14.0F, 0.0F, 0.0F, 0.0F, -0.1745F));
        
        // Same joint pose as the right forearm; only the texture offset differs. The left arm's z
        // tilt has the opposite sign to the right arm's.
        PartDefinition left_forearm = left_arm.addOrReplaceChild("left_forearm",
                CubeListBuilder.create()
                .texOffs(0, 46).addBox(-1.0F, 0.0F, -1.0F, 2.0F, 12.0F, 2.0F, new CubeDeformation(grow)),
                PartPose.offsetAndRotation(0.0F, 13.0F, 0.0F, -0.3491F, 0.0F, 0.0F));
        
        PartDefinition left_hand = left_forearm.addOrReplaceChild("left_hand",
                CubeListBuilder.create()
                .texOffs(88, 60).addBox(-1.5F, 0.0F, -1.5F, 3.0F, 2.0F, 3.0F, new CubeDeformation(grow)),
                PartPose.offset(0.0F, 12.0F, 0.0F));
        
        left_hand.addOrReplaceChild("left_finger0",
                CubeListBuilder.create()
                .texOffs(64, 60).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 6.0F, 1.0F, new CubeDeformation(grow)),
                PartPose.offsetAndRotation(-1.5F, 2.0F, -0.5F, -0.1745F, 0.0F, -0.2094F));
        left_hand.addOrReplaceChild("left_finger1",
                CubeListBuilder.create()
                .texOffs(68, 60).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 6.0F, 1.0F, new CubeDeformation(grow)),
                PartPose.offsetAndRotation(0.0F, 2.0F, -0.5F, -0.1745F, 0.0F, 0.0F));
        left_hand.addOrReplaceChild("left_finger2",
                CubeListBuilder.create()
                .texOffs(72, 60).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 6.0F, 1.0F, new CubeDeformation(grow)),
                PartPose.offsetAndRotation(1.5F, 2.0F, -0.5F, -0.1745F, 0.0F, 0.2094F));
        
        // Tendrils
        PartDefinition tendril0 = body.addOrReplaceChild("tendril0",
                CubeListBuilder.create()
                .texOffs(0, 60).addBox(-1.0F, 0.0F, -1.0F, 2.0F, 8.0F, 2.0F, new CubeDeformation(grow)),
                PartPose.offset(-3.0F, 9.0F, 0.0F));
        // The tip pivot at y 8 is the end of the 8-long segment, so the tip bends at that joint.
        tendril0.addOrReplaceChild("tendril0_tip",
                CubeListBuilder.create()
                .texOffs(40, 60).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 7.0F, 1.0F, new CubeDeformation(grow)),
                PartPose.offset(0.0F, 8.0F, 0.0F));
        
        // The three tendrils hang from y 9, near the column's bottom (y 10). The outer two sit at
        // x ±3, and this middle one is pushed back 0.5 in z.
        PartDefinition tendril1 = body.addOrReplaceChild("tendril1",
                CubeListBuilder.create()
                .texOffs(8, 60).addBox(-1.0F, 0.0F, -1.0F, 2.0F, 8.0F, 2.0F, new CubeDeformation(grow)),
                PartPose.offset(0.0F, 9.0F, 0.5F));
        tendril1.addOrReplaceChild("tendril1_tip",
                CubeListBuilder.create()
                .texOffs(44, 60).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 7.0F, 1.0F, new CubeDeformation(grow)),
                PartPose.offset(0.0F, 8.0F, 0.0F));
        
        PartDefinition tendril2 = body.addOrReplaceChild("tendril2",
                CubeListBuilder.create()
                .texOffs(16, 60).addBox(-1.0F, 0.0F, -1.0F, 2.0F, 8.0F, 2.0F, new CubeDeformation(grow)),
                PartPose.offset(3.0F, 9.0F, 0.0F));
        tendril2.addOrReplaceChild("tendril2_tip",
                CubeListBuilder.create()
                .texOffs(48, 60).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 7.0F, 1.0F, new CubeDeformation(grow)),
                PartPose.offset(0.0F, 8.0F, 0.0F));
        
        // Every texture offset must fit in 128 by 128. For example, the forearm at u 116 with a 2
        // by 12 by 2 box needs u up to 116 + 2 * (2 + 2) = 124.
        return LayerDefinition.create(mesh, 128, 128);
    }
    
    @Override
    public ModelPart root() {
        return this.root;
    }
    
    /**
     * Side-head yaw is taken relative to the body yaw because the heads are children of the body.
     * For example, a head yaw of 100° on a body at 70° gives 30°, which becomes 0.5236 rad. Head
     * indices 0 and 1 feed the right and left heads.
     */
    @Override
    public void prepareMobModel(Listener entity, float limbSwing, float limbSwingAmount, float partialTick) {
        // Calculate head look angles for the side heads
        this.rightHeadY = (entity.getHeadYRot(0) - entity.yBodyRot) * ((float)Math.PI / 180F);
        this.rightHeadX = entity.getHeadXRot(0) * ((float)Math.PI / 180F);
        this.leftHeadY = (entity.getHeadYRot(1) - entity.yBodyRot) * ((float)Math.PI / 180F);
        this.leftHeadX = entity.getHeadXRot(1) * ((float)Math.PI / 180F);
    }
    
    /**
     * Resetting first is required because most steps below add with +=; without the reset, each
     * frame would build on the last and parts would drift. The body then bobs by up to ±1.5 units
     * over about 105 ticks (2π / 0.06). The mantle sways by ±0.06 rad, plus limbSwingAmount * 0.4,
     * so a full swing amount of 1.0 lifts it an extra 0.4 rad.
     */
    @Override
    public void setupAnim(Listener entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Reset all parts to default pose
        this.root().getAllParts().forEach(ModelPart::resetPose);
        
        // Head movement based on entity's look direction
        this.head.yRot += netHeadYaw * ((float)Math.PI / 180F);
        // The yaw and pitch arrive in degrees and are converted to radians. They are added to the
        // head's rest rotation, which is zero.
        this.head.xRot += headPitch * ((float)Math.PI / 180F);
        
        // Apply look rotation to side heads from their own look angles
        this.right_head.yRot += this.rightHeadY;
        // Only x and y are changed, so each side head keeps its ±0.1047 rad z tilt from the
        // definition.
        this.right_head.xRot += this.rightHeadX;
        this.left_head.yRot += this.leftHeadY;
        this.left_head.xRot += this.leftHeadX;
        
        // Float gently up and down
        this.body.y += Mth.sin(ageInTicks * 0.06F) * 1.5F;
        
        // Mantle sway
        this.mantle.xRot += Mth.sin(ageInTicks * 0.05F) * 0.06F + limbSwingAmount * 0.4F;
        
        // Heart pulse
        float heartScale = 1.0F + Mth.sin(ageInTicks * 0.25F) * 0.15F;
        // heartScale swings between 0.85 and 1.15 with a period of about 25 ticks (2π / 0.25); for
        // example, at an age of 6.28 ticks sin(1.57) is 1, giving 1.15. The same value goes to all
        // three axes so the cube grows evenly.
        this.heart.xScale = heartScale;
        this.heart.yScale = heartScale;
        this.heart.zScale = heartScale;
        
        // Ear twitch
        this.head_earr.zRot += Mth.sin(ageInTicks * 0.11F) * 0.08F;
        // Same phase but opposite sign: when the right ear tilts further out from its -0.384 rest,
        // the left ear tilts the other way from its +0.384 rest.
        this.head_earl.zRot -= Mth.sin(ageInTicks * 0.11F) * 0.08F;
        
        // Arm sway
        this.right_arm.zRot += Mth.cos(ageInTicks * 0.05F) * 0.08F;
        // The one-radian phase offset and the flipped sign keep the two arms from swaying in
        // lockstep; each moves by at most 0.08 rad.
        this.left_arm.zRot -= Mth.cos(ageInTicks * 0.05F + 1.0F) * 0.08F;
        
        // Forearm movement
        this.right_forearm.xRot += Mth.sin(ageInTicks * 0.07F) * 0.15F;
        // Adds ±0.15 to the -0.3491 bend, so each forearm's x rotation ranges from about -0.499 to
        // -0.199. The left forearm runs two radians out of phase.
        this.left_forearm.xRot += Mth.sin(ageInTicks * 0.07F + 2.0F) * 0.15F;
        
        // Finger twitch
        float fingerMove = Mth.sin(ageInTicks * 0.09F) * 0.25F;
        // fingerMove spans ±0.25 rad. The right fingers subtract it and the left ones add it, so
        // the two hands curl in opposite x directions.
        this.right_finger0.xRot -= fingerMove;
        this.right_finger1.xRot -= fingerMove;
        this.right_finger2.xRot -= fingerMove;
        this.left_finger0.xRot += fingerMove;
        this.left_finger1.xRot += fingerMove;
        this.left_finger2.xRot += fingerMove;
        
        // Tendril sway animation
        this.tendril0.xRot = Mth.sin(ageInTicks * 0.1F) * 0.25F + limbSwingAmount * 0.5F;
        // These use = rather than +=, which is equivalent here because the tendrils' rest xRot is
        // zero. Phases of 0, 1 and 2 rad make a wave across them. For example, at age 0 with no
        // movement the x rotations are 0, about 0.21 and about 0.23.
        this.tendril1.xRot = Mth.sin(ageInTicks * 0.1F + 1.0F) * 0.25F + limbSwingAmount * 0.5F;
        this.tendril2.xRot = Mth.sin(ageInTicks * 0.1F + 2.0F) * 0.25F + limbSwingAmount * 0.5F;
        
        // Slightly twist the outer tendrils
        this.tendril0.zRot = Mth.cos(ageInTicks * 0.08F) * 0.15F;
        // Only the outer tendrils twist in z; tendril1 keeps the zero zRot restored by the reset.
        this.tendril2.zRot = Mth.cos(ageInTicks * 0.08F + 2.0F) * 0.15F;
        
        // Tendril tip wiggle
        this.tendril0_tip.xRot = Mth.sin(ageInTicks * 0.1F + 1.0F) * 0.35F;
        // Each tip runs one radian ahead of its segment's phase. Because tip rotation is relative
        // to the parent, the two bends combine along the tendril.
        this.tendril1_tip.xRot = Mth.sin(ageInTicks * 0.1F + 2.0F) * 0.35F;
        this.tendril2_tip.xRot = Mth.sin(ageInTicks * 0.1F + 3.0F) * 0.35F;
    }
}
