package com.dalravo.hollowmancy.client;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Drives the spellbook's `open` item property (0..1).
 *
 * Driven by the client screen: eases toward open while the spellbook screen is
 * up and back to closed once it isn't. The easing is advanced whenever the
 * property is queried for the local player.
 */
@EventBusSubscriber(modid = "hollowmancy", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class SpellbookOpening {

    /** Full open/close duration. */
    private static final float DURATION_MS = 500f;

    private static boolean open = false;
    private static float from = 0f;
    private static float current = 0f;
    private static long changedAt = 0L;

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        event.enqueueWork(() -> {
            Item book = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("hollowmancy", "spellbook"));
            if (book == Items.AIR) return;
            ItemProperties.register(book,
                    ResourceLocation.fromNamespaceAndPath("hollowmancy", "open"),
                    (stack, level, entity, seed) -> openness(entity));
        });
    }

    /** Current 0..1 openness, for the first-person hand pose. */
    public static float openness() {
        return current;
    }

    private static float openness(LivingEntity entity) {
        Minecraft mc = Minecraft.getInstance();
        if (entity == null || entity != mc.player) return 0f;

        boolean wantOpen = mc.screen instanceof SpellbookScreen;
        long now = Util.getMillis();
        if (wantOpen != open) {
            open = wantOpen;
            from = current;
            changedAt = now;
        }

        float t = Mth.clamp((now - changedAt) / DURATION_MS, 0f, 1f);
        t = t * t * (3f - 2f * t); // smoothstep
        current = Mth.lerp(t, from, wantOpen ? 1f : 0f);
        return current;
    }
}
