/*
 * Draws the Castellan boss mob. The constructor bakes the model layer, sets a 0.7 shadow radius
 * and stacks two render layers, and the texture and scale hooks both return fixed values.
 */
package com.dalravo.hollowmancy.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.dalravo.hollowmancy.client.model.BossGlowLayer;
import com.dalravo.hollowmancy.client.model.CastellanModel;
import com.dalravo.hollowmancy.entity.Castellan;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;

/**
 * Renders {@link Castellan} with {@link CastellanModel}, a boss glow layer and its held items,
 * at a fixed scale.
 */
public class CastellanRenderer extends MobRenderer<Castellan, CastellanModel> {
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("hollowmancy", "textures/entity/castellan.png");
    /**
     * A value of 1.0 keeps the model at its baked size, and scale() applies it equally on all
     * three axes.
     */
    private static final float SCALE = 1.0F;

    public CastellanRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new CastellanModel(ctx.bakeLayer(CastellanModel.LAYER)), 0.7f);
        // Layers are drawn in the order they are added, so the glow is drawn before the held
        // items.
        this.addLayer(new BossGlowLayer<>(this, "castellan"));
        this.addLayer(new ItemInHandLayer<>(this, ctx.getItemInHandRenderer()));
    }

    @Override
    public ResourceLocation getTextureLocation(Castellan entity) {
        return TEXTURE;
    }

    @Override
    protected void scale(Castellan entity, PoseStack matrix, float partialTickTime) {
        matrix.scale(SCALE, SCALE, SCALE);
    }
}
