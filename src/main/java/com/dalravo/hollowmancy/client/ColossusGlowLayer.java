/*
 * Supplies a fixed glow texture to EyesLayer, which draws it over the parent model's geometry. Its
 * only change to the base layer is which render type renderType returns. The eyes render type
 * draws the texture at full brightness, so the overlay ignores world lighting.
 */
package com.dalravo.hollowmancy.client;

import com.dalravo.hollowmancy.entity.AmethystColossus;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;

/**
 * Renders the Amethyst Colossus's glow overlay from {@code amethyst_colossus_glow.png} as a
 * fullbright eyes-type layer over its {@link HumanoidModel}.
 */
public class ColossusGlowLayer extends EyesLayer<AmethystColossus, HumanoidModel<AmethystColossus>> {
    /**
     * Built once as a static because the texture never changes; renderType returns this same
     * instance on every call.
     */
    private static final RenderType GLOW = RenderType.eyes(
            ResourceLocation.fromNamespaceAndPath("hollowmancy", "textures/entity/amethyst_colossus_glow.png"));

    public ColossusGlowLayer(RenderLayerParent<AmethystColossus, HumanoidModel<AmethystColossus>> parent) {
        super(parent);
    }

    @Override
    public RenderType renderType() {
        return GLOW;
    }
}
