/*
 * Builds the leviathan's cube mesh and poses it each frame from the entity's look angles, its age
 * and two animation values it exposes. createBodyLayer builds a body carrying a head with a jaw,
 * two side fins, six spikes and a three-segment tail ending in a fluke, each tail segment a child
 * of the one before. The constructor fetches the moving parts by those names. setupAnim resets
 * every part and then sets the body, tail, spike, fin and jaw transforms, reading the tail and
 * spike values at the current partial tick.
 */
package com.dalravo.hollowmancy.client.model;

import com.dalravo.hollowmancy.entity.Leviathan;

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

public class LeviathanModel extends HierarchicalModel<Leviathan>
{
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("hollowmancy", "leviathan"), "main");

    private final ModelPart root, body, jaw, right_fin, left_fin, spike0, spike1, spike2, spike3, spike4, spike5, tail1, tail2, tail3, fluke;

    public LeviathanModel(ModelPart root)
    {
        this.root = root;
        this.body = root.getChild("body");
        // The head itself is not kept, since only its jaw moves.
        this.jaw = body.getChild("head").getChild("jaw");
        this.right_fin = body.getChild("right_fin");
        this.left_fin = body.getChild("left_fin");
        this.spike0 = body.getChild("spike0");
        this.spike1 = body.getChild("spike1");
        this.spike2 = body.getChild("spike2");
        this.spike3 = body.getChild("spike3");
        this.spike4 = body.getChild("spike4");
        this.spike5 = body.getChild("spike5");
        this.tail1 = body.getChild("tail1");
        this.tail2 = tail1.getChild("tail2");
        this.tail3 = tail2.getChild("tail3");
        // tail1, tail2, tail3 and fluke form a chain of children, so each lookup has to go through
        // the previous segment.
        this.fluke = tail3.getChild("fluke");
    }

    public static LayerDefinition createBodyLayer()
    {
        return createBodyLayer(0f);
    }

    /**
     * Builds the layer with every cube inflated by the given grow amount.
     */
    public static LayerDefinition createBodyLayer(float grow)
    {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // The hull, the belly plate below it and the spine ridge above it all share this pivot, so
        // they turn together with the look angles.
        PartDefinition body = root.addOrReplaceChild("body",
                CubeListBuilder.create()
                        // body
                        .texOffs(0, 0)
                        .addBox(-7, -6, -9, 14, 12, 18, new CubeDeformation(grow))
                        // belly
                        .texOffs(0, 30)
                        .addBox(-6, 5, -8, 12, 2, 16, new CubeDeformation(grow))
                        // spine
                        .texOffs(56, 30)
                        .addBox(-1, -9, -7, 2, 3, 14, new CubeDeformation(grow)),
                PartPose.offset(0, 14, 0));

        // The head sits at z -9, the front face of the hull box that runs from z -9 to 9; tail1
        // sits at z 9, the back face.
        PartDefinition head = body.addOrReplaceChild("head",
                CubeListBuilder.create()
                        // head
                        .texOffs(88, 30)
                        .addBox(-6, -5, -8, 12, 8, 8, new CubeDeformation(grow))
                        .texOffs(0, 72)
                        .addBox(-2.5F, -4, -8.6F, 5, 5, 1, new CubeDeformation(grow))
                        .texOffs(12, 72)
                        .addBox(-5, -7, -6, 2, 3, 2, new CubeDeformation(grow))
                        .texOffs(20, 72)
                        .addBox(3, -7, -6, 2, 3, 2, new CubeDeformation(grow)),
                PartPose.offset(0, -1, -9));

        // jaw
        head.addOrReplaceChild("jaw",
                CubeListBuilder.create()
                        .texOffs(56, 48)
                        .addBox(-5.5F, 0, -7.5F, 11, 3, 8, new CubeDeformation(grow)),
                PartPose.offset(0, 3, 0));

        // right fin
        body.addOrReplaceChild("right_fin",
                CubeListBuilder.create()
                        .texOffs(94, 48)
                        .addBox(-9, -0.5F, 0, 9, 1, 8, new CubeDeformation(grow)),
                PartPose.offsetAndRotation(-7, 2, -3, 0, 0, -.4363f));

        // left fin
        body.addOrReplaceChild("left_fin",
                CubeListBuilder.create()
                        .texOffs(0, 63)
                        .addBox(0, -0.5F, 0, 9, 1, 8, new CubeDeformation(grow)),
                PartPose.offsetAndRotation(7, 2, -3, 0, 0, .4363f));

        // spike middle
        body.addOrReplaceChild("spike0",
                CubeListBuilder.create()
                        .texOffs(34, 63)
                        .addBox(-1, -6, -1, 2, 6, 2, new CubeDeformation(grow)),
                PartPose.offset(0, -6, -3));

        // spike back left
        body.addOrReplaceChild("spike1",
                CubeListBuilder.create()
                        .texOffs(42, 63)
                        .addBox(-1, -6, -1, 2, 6, 2, new CubeDeformation(grow)),
                PartPose.offsetAndRotation(-6, -5, 3, 0, 0, -.7854f));

        // spike back right
        body.addOrReplaceChild("spike2",
                CubeListBuilder.create()
                        .texOffs(50, 63)
                        .addBox(-1, -6, -1, 2, 6, 2, new CubeDeformation(grow)),
                PartPose.offsetAndRotation(6, -5, 3, 0, 0, .7854f));

        // spike left 1
        body.addOrReplaceChild("spike3",
                CubeListBuilder.create()
                        .texOffs(58, 63)
                        .addBox(-1, -6, -1, 2, 6, 2, new CubeDeformation(grow)),
                PartPose.offsetAndRotation(-7, 2, -5, 0, 0, -1.5708f));

        // spike right 1
        body.addOrReplaceChild("spike4",
                CubeListBuilder.create()
                        .texOffs(66, 63)
                        .addBox(-1, -6, -1, 2, 6, 2, new CubeDeformation(grow)),
                PartPose.offsetAndRotation(7, 2, -5, 0, 0, 1.5708f));

        // spike back
        body.addOrReplaceChild("spike5",
                CubeListBuilder.create()
                        .texOffs(74, 63)
                        .addBox(-1, -6, -1, 2, 6, 2, new CubeDeformation(grow)),
                PartPose.offset(0, -6, 5));

        // tail 1
        PartDefinition tail1 = body.addOrReplaceChild("tail1",
                CubeListBuilder.create()
                        .texOffs(64, 0)
                        .addBox(-5, -4.5F, 0, 10, 9, 10, new CubeDeformation(grow)),
                PartPose.offset(0, 0, 9));

        // tail 2
        PartDefinition tail2 = tail1.addOrReplaceChild("tail2",
                CubeListBuilder.create()
                        .texOffs(0, 48)
                        .addBox(-3.5F, -3, 0, 7, 6, 9, new CubeDeformation(grow)),
                PartPose.offset(0, 0, 10));

        // tail 3
        PartDefinition tail3 = tail2.addOrReplaceChild("tail3",
                CubeListBuilder.create()
                        .texOffs(32, 48)
                        .addBox(-2, -2, 0, 4, 4, 8, new CubeDeformation(grow)),
                PartPose.offset(0, 0, 9));

        // fluke
        tail3.addOrReplaceChild("fluke",
                CubeListBuilder.create()
                        .texOffs(82, 63)
                        .addBox(-7, -0.5F, 0, 14, 1, 7, new CubeDeformation(grow)),
                PartPose.offset(0, 0, 7));

        return LayerDefinition.create(mesh, 128, 128);
    }

    public ModelPart root()
    {
        return root;
    }

    @Override
    public void setupAnim(Leviathan entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch)
    {
        // The fins use += below, so without this reset their wave would pile up every frame
        // instead of swinging around the baked ±0.4363 rad angle.
        root().getAllParts().forEach(ModelPart::resetPose);

        // This is the fraction of a tick that ageInTicks runs ahead of tickCount, so the tail and
        // spike values are read between ticks rather than jumping once per tick.
        float partial = ageInTicks - entity.tickCount;

        // These assignments turn the whole body, not only the head, and replace the reset pose
        // rather than adding to it.
        body.yRot = netHeadYaw * Mth.DEG_TO_RAD;
        body.xRot = headPitch * Mth.DEG_TO_RAD;
        float tail = entity.getTailAnimation(partial);

        // All four share sin(tail) with factors of 0.05, 0.1, 0.15 and 0.1 PI, and each segment is
        // a child of the last, so the angles add up: at sin(tail) = 1, tail3 points 0.3 PI (about
        // 0.94 rad) off the body line and the fluke 0.4 PI.
        tail1.yRot = Mth.sin(tail) * (float) Math.PI * 0.05f;
        tail2.yRot = Mth.sin(tail) * (float) Math.PI * 0.1f;
        tail3.yRot = Mth.sin(tail) * (float) Math.PI * 0.15f;
        fluke.yRot = Mth.sin(tail) * (float) Math.PI * 0.1f;

        // Adds a slow up-and-down bob of up to 0.06 rad that does not depend on the tail value.
        tail2.xRot = Mth.sin(ageInTicks * 0.08f) * 0.06f;

        // Spikes grow longer as the spikes animation drops toward 0
        float animation = (1.0F - entity.getSpikesAnimation(partial)) * 1.4F;
        // A spikes value of 1 gives scale 0.45, 0.5 gives 1.15 and 0 gives 1.85. Each spike box
        // spans y -6 to 0 from its pivot, so the spikes stretch out from their base.
        float scale = 0.45F + animation;
        spike0.yScale = scale;
        spike1.yScale = scale;
        spike2.yScale = scale;
        spike3.yScale = scale;
        spike4.yScale = scale;
        spike5.yScale = scale;

        // The fins rest at -0.4363 and +0.4363 rad, so adding on the right and subtracting on the
        // left moves them as a mirrored pair, each ±0.25 rad.
        right_fin.zRot += Mth.sin(ageInTicks * 0.15F) * 0.25F;
        left_fin.zRot -= Mth.sin(ageInTicks * 0.15F) * 0.25F;

        // With a target, the jaw holds near 0.5 rad and chatters ±0.05 rad on a cycle of about
        // 10.5 ticks (2 PI / 0.6). Otherwise it drifts between 0.01 and 0.11 rad over about 126
        // ticks.
        if (entity.hasActiveAttackTarget())
        {
            jaw.xRot = 0.5F + (Mth.sin(ageInTicks * 0.6f) * 0.05f);

        } else
        {
            jaw.xRot = 0.06F + (Mth.sin(ageInTicks * 0.05f) * 0.05f);

        }
    }
}
