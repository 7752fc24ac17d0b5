/*
 * Draws the revenant guard on the client and hooks it into client startup. The constructor bakes
 * the model from its layer location, adds a glow layer and a held-item layer, and every guard gets
 * the same texture. The nested Registration class listens on the mod bus, on the client only: it
 * registers the layer definition and binds the renderer factory to the entity type. The
 * constructor can only bake the model once registerLayers has added that definition.
 */
package com.dalravo.hollowmancy.client;

import com.dalravo.hollowmancy.client.model.BossGlowLayer;
import com.dalravo.hollowmancy.client.model.RevenantGuardModel;
import com.dalravo.hollowmancy.entity.castle.CastleGuards;
import com.dalravo.hollowmancy.entity.castle.RevenantGuard;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/** Revenant guard rendering: humanoid model with the family glow shell.
 *  Items in the hands render via the stock ItemInHandLayer. */
public class RevenantGuardRenderer
        extends MobRenderer<RevenantGuard, RevenantGuardModel> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("hollowmancy",
                    "textures/entity/revenant_guard.png");

    public RevenantGuardRenderer(EntityRendererProvider.Context context) {
        // The 0.5f passed to MobRenderer is the shadow radius; it does not follow the model's
        // size.
        super(context, new RevenantGuardModel(
                context.bakeLayer(RevenantGuardModel.LAYER)), 0.5f);
        // Layers draw in the order they are added, so the glow shell is drawn before the held
        // items.
        addLayer(new BossGlowLayer<>(this, "revenant_guard"));
        addLayer(new ItemInHandLayer<>(this, context.getItemInHandRenderer()));
    }

    @Override
    public ResourceLocation getTextureLocation(RevenantGuard entity) {
        return TEXTURE;
    }

    @EventBusSubscriber(modid = "hollowmancy", bus = EventBusSubscriber.Bus.MOD,
            value = Dist.CLIENT)
    public static class Registration {
        /**
         * Ties the model's layer location to the method that builds its geometry; bakeLayer looks
         * this up later.
         */
        @SubscribeEvent
        public static void registerLayers(
                EntityRenderersEvent.RegisterLayerDefinitions event) {
            event.registerLayerDefinition(RevenantGuardModel.LAYER,
                    RevenantGuardModel::createBodyLayer);
        }

        @SubscribeEvent
        public static void registerRenderers(
                EntityRenderersEvent.RegisterRenderers event) {
            // The constructor reference acts as the factory; it is called with the context when
            // renderers are built.
            event.registerEntityRenderer(CastleGuards.REVENANT_GUARD.get(),
                    RevenantGuardRenderer::new);
        }
    }
}
