package com.dalravo.hollowmancy.client;

import com.dalravo.hollowmancy.client.model.CasterModel;
import com.dalravo.hollowmancy.entity.SpellcasterMob;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;

/**
 * Renders a Spellcaster with {@link CasterModel}, the model kind taken from the texture's own name.
 *
 * <p>Optionally adds a fullbright glow pass; callers pass {@code null} as the glow texture for
 * casters that have none.
 */
public class CasterRenderer<T extends SpellcasterMob> extends MobRenderer<T, CasterModel<T>> {
    private final ResourceLocation texture;

    public CasterRenderer(EntityRendererProvider.Context ctx, ResourceLocation texture,
                          ResourceLocation glowTexture) {
        // the model kind comes from the texture's own name
        super(ctx, new CasterModel<>(ctx.bakeLayer(CasterModel.layer(kindOf(texture))), kindOf(texture)), 0.5f);
        this.texture = texture;
        if (glowTexture != null) {
            RenderType glow = RenderType.eyes(glowTexture);
            this.addLayer(new EyesLayer<T, CasterModel<T>>(this) {
                @Override
                public RenderType renderType() {
                    return glow;
                }
            });
        }
    }

    /** The first {@link CasterModel#KINDS} entry contained in the texture path, or
     *  {@code tower_wizard} when none matches. */
    private static String kindOf(ResourceLocation texture) {
        String path = texture.getPath();
        for (String kind : CasterModel.KINDS) if (path.contains(kind)) return kind;
        return "tower_wizard";
    }

    @Override
    public ResourceLocation getTextureLocation(T entity) {
        return texture;
    }
}
