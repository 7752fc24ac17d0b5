/*
 * Builds and animates one robed-caster mesh per kind string. createBodyLayer(kind) varies only the
 * hat child, and layer(kind) names the matching layer. The constructor takes the same kind, and
 * the kind decides the wizard flag, which switches on the hat wobble and the two-armed cast in
 * setupAnim. Both must be given the same kind string, or the flag will not match the built hat.
 * Each frame starts from a reset pose and adds look, walk, idle arm drift, the hat wobble and any
 * cast.
 */
package com.dalravo.hollowmancy.client.model;

import com.dalravo.hollowmancy.entity.SpellcasterMob;

import java.util.List;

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

/**
 * A robed spellcaster. Every kind shares the body; the headwear differs: wizards wear a pointed hat,
 * the cultist a hood, the apprentice goes bareheaded. Wizards cast with both arms raised, the others
 * thrust one hand forward. One layer per kind, registered in {@link BossModelLayers}.
 */
public class CasterModel<T extends SpellcasterMob> extends HierarchicalModel<T> {
    /** The kinds, named as their textures are. */
    public static final List<String> KINDS = List.of(
            "rogue_apprentice", "hollow_cultist", "tower_wizard", "fire_wizard", "frost_wizard", "void_wizard");

    private final ModelPart root, head, hat, body, right_arm, left_arm, right_leg, left_leg;
    /**
     * True for any kind ending in "_wizard", the same test createBodyLayer uses when it builds the
     * pointed hat.
     */
    private final boolean wizard;

    public CasterModel(ModelPart root, String kind) {
        this.root = root;
        head = root.getChild("head");
        // Never absent: createBodyLayer adds a hat child for every kind, even when it holds no
        // cubes.
        hat = head.getChild("hat");
        body = root.getChild("body");
        right_arm = root.getChild("right_arm");
        left_arm = root.getChild("left_arm");
        right_leg = root.getChild("right_leg");
        left_leg = root.getChild("left_leg");
        wizard = kind.endsWith("_wizard");
    }

    /**
     * One layer per kind, its path being the kind string itself, for example "fire_wizard".
     */
    public static ModelLayerLocation layer(String kind) {
        return new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("hollowmancy", kind), "main");
    }

    public static LayerDefinition createBodyLayer(String kind) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        PartDefinition head = root.addOrReplaceChild("head",
                CubeListBuilder.create().texOffs(0, 0).addBox(-4.0f, -8.0f, -4.0f, 8.0f, 8.0f, 8.0f),
                PartPose.ZERO);
        // Starts empty. The apprentice, and any kind neither a wizard nor the cultist, keeps it
        // empty, but it is still attached below so the constructor's lookup succeeds. The
        // cultist's hood repeats the head box inflated by 0.5, so it wraps just outside the head.
        // All of it hangs under the head and turns with it.
        CubeListBuilder hat = CubeListBuilder.create();
        if (kind.endsWith("_wizard"))
            hat.texOffs(0, 45).addBox(-5.0f, -9.0f, -5.0f, 10.0f, 1.0f, 10.0f) // brim
                    .texOffs(28, 32).addBox(-3.0f, -13.0f, -3.0f, 6.0f, 4.0f, 6.0f)
                    .texOffs(40, 45).addBox(-1.5f, -16.0f, -1.5f, 3.0f, 3.0f, 3.0f); // tip
        else if (kind.equals("hollow_cultist"))
            hat.texOffs(32, 0).addBox(-4.0f, -8.0f, -4.0f, 8.0f, 8.0f, 8.0f, new CubeDeformation(0.5f)); // hood
        head.addOrReplaceChild("hat", hat, PartPose.ZERO);
        // The skirt box is half a pixel wider than the torso on every side and spans y 12..20, so
        // it covers the tops of the legs.
        root.addOrReplaceChild("body",
                CubeListBuilder.create()
                        .texOffs(16, 16).addBox(-4.0f, 0.0f, -2.0f, 8.0f, 12.0f, 4.0f)
                        // the robe's skirt, down to the shins
                        .texOffs(0, 32).addBox(-4.5f, 12.0f, -2.5f, 9.0f, 8.0f, 5.0f),
                PartPose.ZERO);
        // Both arms take the same texture region (40, 16), so they are painted alike.
        root.addOrReplaceChild("right_arm",
                CubeListBuilder.create().texOffs(40, 16).addBox(-3.0f, -2.0f, -2.0f, 4.0f, 12.0f, 4.0f),
                PartPose.offset(-5.0f, 2.0f, 0.0f));
        root.addOrReplaceChild("left_arm",
                CubeListBuilder.create().texOffs(40, 16).addBox(-1.0f, -2.0f, -2.0f, 4.0f, 12.0f, 4.0f),
                PartPose.offset(5.0f, 2.0f, 0.0f));
        root.addOrReplaceChild("right_leg",
                CubeListBuilder.create().texOffs(0, 16).addBox(-2.0f, 0.0f, -2.0f, 4.0f, 12.0f, 4.0f),
                PartPose.offset(-1.9f, 12.0f, 0.0f));
        root.addOrReplaceChild("left_leg",
                CubeListBuilder.create().texOffs(0, 16).addBox(-2.0f, 0.0f, -2.0f, 4.0f, 12.0f, 4.0f),
                PartPose.offset(1.9f, 12.0f, 0.0f));
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public ModelPart root() {
        return root;
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
            float netHeadYaw, float headPitch) {
        // Every rotation below is added, so this reset keeps frames from compounding. It also
        // clears the hat's wobble from the last frame.
        root().getAllParts().forEach(ModelPart::resetPose);
        head.yRot += netHeadYaw * Mth.DEG_TO_RAD;
        head.xRot += headPitch * Mth.DEG_TO_RAD;

        // With limbSwingAmount 1 and the cosine at 1, legs swing ±1.2 rad and arms ±0.7 rad, each
        // arm opposite its leg.
        float step = Mth.cos(limbSwing * 0.6662f) * limbSwingAmount;
        right_leg.xRot += step * 1.2f;
        left_leg.xRot -= step * 1.2f;
        right_arm.xRot -= step * 0.7f;
        left_arm.xRot += step * 0.7f;
        // An idle drift: cos·0.05 + 0.05 stays between 0 and 0.1 rad. The left arm takes the same
        // value negated, so the two move as mirror images.
        right_arm.zRot += Mth.cos(ageInTicks * 0.09f) * 0.05f + 0.05f;
        left_arm.zRot -= Mth.cos(ageInTicks * 0.09f) * 0.05f + 0.05f;

        // Driven by time plus the walk phase, so the hat sways at rest and more while walking.
        if (wizard)
            hat.zRot += Mth.sin(ageInTicks * 0.05f) * 0.04f + step * 0.05f; // the tall hat wobbles
        // Casting (the caster swings its arm as it casts).
        if (attackTime > 0.0f) {
            // At attackTime 0.5 the cast peaks at 1. A wizard's two arms each lift 2.6 rad, nearly
            // overhead; other kinds lift only the right arm, by 1.5 rad.
            float cast = Mth.sin(attackTime * Mth.PI);
            right_arm.xRot -= (wizard ? 2.6f : 1.5f) * cast;
            if (wizard)
                left_arm.xRot -= 2.6f * cast;
        }
    }
}
