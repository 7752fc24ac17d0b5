// Stand-in for Minecraft's HumanoidModel: the biped parts (head, hat, body, arms, legs), the biped mesh, and a plain
// biped pose: head follows the look, arms and legs swing with the walk, the attacking arm swings down.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import java.util.function.Function;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends AgeableListModel<T> implements ArmedModel {
    public final ModelPart head, hat, body, rightArm, leftArm, rightLeg, leftLeg;

    public HumanoidModel(ModelPart root) { this(root, RenderType::entityCutoutNoCull); }

    public HumanoidModel(ModelPart root, Function<ResourceLocation, RenderType> renderType) {
        super(renderType);
        head = root.getChild("head");
        hat = root.getChild("hat");
        body = root.getChild("body");
        rightArm = root.getChild("right_arm");
        leftArm = root.getChild("left_arm");
        rightLeg = root.getChild("right_leg");
        leftLeg = root.getChild("left_leg");
    }

    public static MeshDefinition createMesh(CubeDeformation grow, float yOffset) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // Boxes get no texture offsets or mirroring here, unlike Minecraft's mesh, where the arms
        // and legs read from their own areas of the skin and the left limbs are mirrored.
        root.addOrReplaceChild("head", CubeListBuilder.create().addBox(-4, -8, -4, 8, 8, 8, grow), PartPose.offset(0, yOffset, 0));
        root.addOrReplaceChild("hat", CubeListBuilder.create().addBox(-4, -8, -4, 8, 8, 8, grow.extend(0.5F)), PartPose.offset(0, yOffset, 0));
        root.addOrReplaceChild("body", CubeListBuilder.create().addBox(-4, 0, -2, 8, 12, 4, grow), PartPose.offset(0, yOffset, 0));
        root.addOrReplaceChild("right_arm", CubeListBuilder.create().addBox(-3, -2, -2, 4, 12, 4, grow), PartPose.offset(-5, 2 + yOffset, 0));
        root.addOrReplaceChild("left_arm", CubeListBuilder.create().addBox(-1, -2, -2, 4, 12, 4, grow), PartPose.offset(5, 2 + yOffset, 0));
        root.addOrReplaceChild("right_leg", CubeListBuilder.create().addBox(-2, 0, -2, 4, 12, 4, grow), PartPose.offset(-1.9F, 12 + yOffset, 0));
        root.addOrReplaceChild("left_leg", CubeListBuilder.create().addBox(-2, 0, -2, 4, 12, 4, grow), PartPose.offset(1.9F, 12 + yOffset, 0));
        return mesh;
    }

    @Override protected Iterable<ModelPart> headParts() { return List.of(head); }
    @Override protected Iterable<ModelPart> bodyParts() { return List.of(body, rightArm, leftArm, rightLeg, leftLeg, hat); }

    /**
     * ageInTicks is ignored here, while Minecraft's pose also bobs the arms with it and handles
     * crouching, riding, swimming and the arm poses for held items.
     */
    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        head.yRot = netHeadYaw * Mth.DEG_TO_RAD;
        head.xRot = headPitch * Mth.DEG_TO_RAD;
        float swing = limbSwing * 0.6662F;
        rightArm.xRot = Mth.cos(swing + Mth.PI) * limbSwingAmount;
        leftArm.xRot = Mth.cos(swing) * limbSwingAmount;
        rightArm.zRot = leftArm.zRot = 0;
        rightLeg.xRot = Mth.cos(swing) * 1.4F * limbSwingAmount;
        leftLeg.xRot = Mth.cos(swing + Mth.PI) * 1.4F * limbSwingAmount;
        if (attackTime > 0) {
            ModelPart arm = getArm(entity.getMainArm());
            float f = 1 - attackTime;
            f = 1 - f * f * f * f;
            arm.xRot -= Mth.sin(f * Mth.PI) * 1.2F + Mth.sin(attackTime * Mth.PI) * -(head.xRot - 0.7F) * 0.75F;
            arm.zRot += Mth.sin(attackTime * Mth.PI) * -0.4F;
        }
        hat.copyFrom(head);
    }

    protected ModelPart getArm(HumanoidArm side) { return side == HumanoidArm.LEFT ? leftArm : rightArm; }

    @Override public void translateToHand(HumanoidArm side, PoseStack pose) { getArm(side).translateAndRotate(pose); }
}
