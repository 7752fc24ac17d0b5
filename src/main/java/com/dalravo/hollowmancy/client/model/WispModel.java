/*
 * Builds and animates a floating model whose only root child is core; shell and tail hang from it,
 * so the core's bob in setupAnim carries both. The shell spins from ageInTicks alone, while the
 * tail also responds to limbSwingAmount.
 */
package com.dalravo.hollowmancy.client.model;

import com.dalravo.hollowmancy.entity.hollow.Wisp;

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
 * The Hollow wisp: a bright core inside a slowly turning shell, trailing a wisp of light. The colour
 * is the texture's ({@code wisp_<variant>}); the shape is the same for every variant.
 */
public class WispModel extends HierarchicalModel<Wisp> {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("hollowmancy", "wisp"), "main");

    private final ModelPart root, core, shell, tail;

    public WispModel(ModelPart root) {
        this.root = root;
        core = root.getChild("core");
        shell = core.getChild("shell");
        tail = core.getChild("tail");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The core's 4-unit cube is centred on its pivot at y = 20.
        PartDefinition core = root.addOrReplaceChild("core",
                CubeListBuilder.create().texOffs(0, 0).addBox(-2.0f, -2.0f, -2.0f, 4.0f, 4.0f, 4.0f),
                PartPose.offset(0.0f, 20.0f, 0.0f));
        // PartPose.ZERO centres the 6-unit shell on the core's pivot, so it encloses the 4-unit
        // core.
        core.addOrReplaceChild("shell",
                CubeListBuilder.create().texOffs(0, 8).addBox(-3.0f, -3.0f, -3.0f, 6.0f, 6.0f, 6.0f),
                PartPose.ZERO);
        // The tail pivots 2 units behind the core's centre, and its box extends 5 units from there
        // toward +z.
        core.addOrReplaceChild("tail",
                CubeListBuilder.create().texOffs(16, 0).addBox(-1.0f, -1.0f, 0.0f, 2.0f, 2.0f, 5.0f),
                PartPose.offset(0.0f, 0.5f, 2.0f));
        return LayerDefinition.create(mesh, 32, 32);
    }

    @Override
    public ModelPart root() {
        return root;
    }

    @Override
    public void setupAnim(Wisp entity, float limbSwing, float limbSwingAmount, float ageInTicks,
            float netHeadYaw, float headPitch) {
        // core.y is added to below, so the pose is reset first; the rotations are assigned
        // outright.
        root().getAllParts().forEach(ModelPart::resetPose);
        // The core rises and falls ±1 unit over about 42 ticks (2π / 0.15).
        core.y += Mth.sin(ageInTicks * 0.15f) * 1.0f;
        // The angles come straight from the tick count, so the shell keeps turning: once about y
        // every ~126 ticks (2π / 0.05) and once about x every ~209 ticks (2π / 0.03).
        shell.yRot = ageInTicks * 0.05f;
        shell.xRot = ageInTicks * 0.03f;
        // The tail streams out behind as it moves and curls lazily when it hovers.
        tail.yRot = Mth.sin(ageInTicks * 0.2f) * 0.35f;
        // Tail pitch centres on -0.3 rad while hovering and on 0 at full movement (limbSwingAmount
        // 1), with ±0.15 rad of sway.
        tail.xRot = -0.3f + limbSwingAmount * 0.3f + Mth.cos(ageInTicks * 0.17f) * 0.15f;
    }
}
