/*
 * Provides the Hollow Sovereign's eye overlay as a render layer. It draws one texture over the
 * parent's humanoid model, in the model's current pose.
 */
package com.dalravo.hollowmancy.client;

import com.dalravo.hollowmancy.entity.HollowSovereign;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;

/** Renders the Hollow Sovereign's glowing eyes overlay. */
public class SovereignEyesLayer extends EyesLayer<HollowSovereign,
        HumanoidModel<HollowSovereign>> {

    /**
     * Built once and shared by every instance. The eyes render type draws at full brightness
     * whatever the world light.
     */
    private static final RenderType EYES = RenderType.eyes(
            ResourceLocation.fromNamespaceAndPath("hollowmancy",
                    "textures/entity/hollow_sovereign_eyes.png"));

    public SovereignEyesLayer(RenderLayerParent<HollowSovereign,
            HumanoidModel<HollowSovereign>> parent) {
        super(parent);
    }

    @Override
    public RenderType renderType() {
        return EYES;
    }
}
