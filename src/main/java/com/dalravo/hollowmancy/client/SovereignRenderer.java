/*
 * Draws the Hollow Sovereign on the client. It bakes the model from its layer location and adds
 * the glow layer. Every entity gets the same texture, and the pose stack is scaled evenly before
 * drawing.
 */
package com.dalravo.hollowmancy.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.dalravo.hollowmancy.client.model.BossGlowLayer;
import com.dalravo.hollowmancy.client.model.HollowSovereignModel;
import com.dalravo.hollowmancy.entity.HollowSovereign;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/** Renders the Hollow Sovereign with the family glow shell. */
public class SovereignRenderer
        extends MobRenderer<HollowSovereign, HollowSovereignModel> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("hollowmancy",
                    "textures/entity/hollow_sovereign.png");

    /** Uniform render scale. */
    private static final float SCALE = 1.0f;

    public SovereignRenderer(EntityRendererProvider.Context context) {
        // The 0.8f passed to MobRenderer is the shadow radius, set apart from SCALE.
        super(context, new HollowSovereignModel(
                context.bakeLayer(HollowSovereignModel.LAYER)), 0.8f);
        addLayer(new BossGlowLayer<>(this, "hollow_sovereign"));
    }

    @Override
    public ResourceLocation getTextureLocation(HollowSovereign entity) {
        return TEXTURE;
    }

    @Override
    protected void scale(HollowSovereign entity, PoseStack poseStack, float partialTickTime) {
        // With SCALE at 1.0 the model stays the same size. A value of 2.0 would double it on all
        // three axes, but the shadow would not change.
        poseStack.scale(SCALE, SCALE, SCALE);
    }
}
