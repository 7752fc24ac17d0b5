/*
 * Renders the colossus by baking AmethystColossusModel from its registered layer and passing it to
 * MobRenderer. It adds a BossGlowLayer keyed by the "amethyst_colossus" name on top of the base
 * model. The base texture is the same for every colossus entity. The scale hook enlarges the model
 * uniformly each time it is drawn.
 */
package com.dalravo.hollowmancy.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.dalravo.hollowmancy.client.model.AmethystColossusModel;
import com.dalravo.hollowmancy.client.model.BossGlowLayer;
import com.dalravo.hollowmancy.entity.AmethystColossus;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * Renders {@link AmethystColossus} with {@link AmethystColossusModel} and a boss glow layer,
 * scaled up to a fixed size.
 */
public class ColossusRenderer extends MobRenderer<AmethystColossus, AmethystColossusModel> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "hollowmancy", "textures/entity/amethyst_colossus.png");

    private static final float SCALE = 1.3F;

    public ColossusRenderer(EntityRendererProvider.Context ctx) {
        // The third argument, 1.4f, is the shadow radius that MobRenderer uses for this mob.
        super(ctx, new AmethystColossusModel(ctx.bakeLayer(AmethystColossusModel.LAYER)), 1.4f);
        this.addLayer(new BossGlowLayer<>(this, "amethyst_colossus"));
    }

    @Override
    public ResourceLocation getTextureLocation(AmethystColossus entity) {
        return TEXTURE;
    }

    @Override
    protected void scale(AmethystColossus entity, PoseStack matrix, float partialTickTime) {
        // Scales all three axes by 1.3 on the pose stack, so a model two blocks tall is drawn
        // about 2.6 blocks tall.
        matrix.scale(SCALE, SCALE, SCALE);
    }
}
