/*
 * Tells the client how to draw each of the mod's entity types, once, when the mod event bus fires
 * the renderer registration event on the client side only. Six entities get their own renderer
 * classes, and holy water reuses the vanilla thrown-item renderer. Six caster mobs share one
 * CasterRenderer that differs only in the textures the small texture helper resolves.
 */
package com.dalravo.hollowmancy.client;

import com.dalravo.hollowmancy.entity.ModEntities;

import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(modid = "hollowmancy", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ModEntityRenderers {

    @SubscribeEvent
    public static void register(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.HOLLOW_SOVEREIGN.get(), SovereignRenderer::new);
        event.registerEntityRenderer(ModEntities.AMETHYST_COLOSSUS.get(), ColossusRenderer::new);
        event.registerEntityRenderer(ModEntities.REVENANT_KING.get(), KingRenderer::new);
        event.registerEntityRenderer(ModEntities.CASTELLAN.get(), CastellanRenderer::new);
        event.registerEntityRenderer(ModEntities.LEVIATHAN.get(), LeviathanRenderer::new);
        event.registerEntityRenderer(ModEntities.LISTENER.get(), ListenerRenderer::new);
        // Holy water draws as its item's flat sprite, the way a thrown vanilla projectile does.
        event.registerEntityRenderer(ModEntities.HOLY_WATER.get(), ThrownItemRenderer::new);

        // Each caster factory passes a body texture and an eyes texture; the rogue apprentice
        // passes null for the eyes and is the only caster without one.
        event.registerEntityRenderer(ModEntities.ROGUE_APPRENTICE.get(),
                c -> new CasterRenderer<>(c, texture("rogue_apprentice"), null));
        event.registerEntityRenderer(ModEntities.HOLLOW_CULTIST.get(),
                c -> new CasterRenderer<>(c, texture("hollow_cultist"), texture("hollow_cultist_eyes")));
        event.registerEntityRenderer(ModEntities.TOWER_WIZARD.get(),
                c -> new CasterRenderer<>(c, texture("tower_wizard"), texture("tower_wizard_eyes")));
        event.registerEntityRenderer(ModEntities.FIRE_WIZARD.get(),
                c -> new CasterRenderer<>(c, texture("fire_wizard"), texture("fire_wizard_eyes")));
        event.registerEntityRenderer(ModEntities.FROST_WIZARD.get(),
                c -> new CasterRenderer<>(c, texture("frost_wizard"), texture("frost_wizard_eyes")));
        event.registerEntityRenderer(ModEntities.VOID_WIZARD.get(),
                c -> new CasterRenderer<>(c, texture("void_wizard"), texture("void_wizard_eyes")));
    }

    /**
     * Maps a bare name to the mod's entity texture path, so "fire_wizard" becomes
     * hollowmancy:textures/entity/fire_wizard.png.
     */
    private static ResourceLocation texture(String name) {
        return ResourceLocation.fromNamespaceAndPath("hollowmancy", "textures/entity/" + name + ".png");
    }
}
