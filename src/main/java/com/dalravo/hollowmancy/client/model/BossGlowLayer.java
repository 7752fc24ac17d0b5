package com.dalravo.hollowmancy.client.model;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/**
 * The family glow shell every boss wears: its own model drawn a second time, self-lit, from
 * {@code textures/entity/<name>_glow.png}. Pixels the glow texture leaves transparent stay unlit.
 */
public class BossGlowLayer<T extends LivingEntity, M extends EntityModel<T>> extends EyesLayer<T, M> {
    private final RenderType glow;

    public BossGlowLayer(RenderLayerParent<T, M> parent, String name) {
        super(parent);
        glow = RenderType.eyes(ResourceLocation.fromNamespaceAndPath("hollowmancy",
                "textures/entity/" + name + "_glow.png"));
    }

    @Override
    public RenderType renderType() {
        return glow;
    }
}
