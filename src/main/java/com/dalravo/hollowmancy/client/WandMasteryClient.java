/*
 * Registers a mastery item property on three wands and adds mastery lines to wand tooltips on the
 * client. At client setup, the property registration is queued for the main thread, and the
 * tooltip listener is attached to the game event bus. The property reports a stack's mastery level
 * as a fraction of WandMastery.MAX_LEVEL. The tooltip reads that same level to choose which lines
 * to show and what colours to use.
 */
package com.dalravo.hollowmancy.client;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.item.WandMastery;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * Client wiring for focus-wand mastery: the `mastery` item property (0..1 up to
 * the max level) registered on every wand, and tooltip lines showing the current
 * standing, its bonus, and the progress to the next level.
 */
@EventBusSubscriber(modid = "hollowmancy", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class WandMasteryClient {

    public static final ResourceLocation MASTERY =
            ResourceLocation.fromNamespaceAndPath("hollowmancy", "mastery");

    @SubscribeEvent
    public static void clientSetup(FMLClientSetupEvent event) {
        event.enqueueWork(() -> {
            // Only these three items get the property, so a wand left out of this list has no
            // mastery property even if isWand accepts it for the tooltip.
            for (Item wand : List.of(
                    Hollowmancy.FOCUS_WAND.get(),
                    Hollowmancy.WELLSPRING_WAND.get(),
                    Hollowmancy.ABYSSAL_FOCUS.get())) {
                // The float cast makes this a fractional division, so a stack at half of MAX_LEVEL
                // yields 0.5 instead of truncating to 0.
                ItemProperties.register(wand, MASTERY,
                        (stack, level, entity, seed) ->
                                (float) WandMastery.level(stack) / WandMastery.MAX_LEVEL);
            }
        });

        // The class subscribes on the mod bus, so the tooltip event, which fires on the game bus,
        // is attached here by hand.
        NeoForge.EVENT_BUS.addListener(WandMasteryClient::tooltip);
    }

    private static void tooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        if (!WandMastery.isWand(stack)) return;
        int level = WandMastery.level(stack);
        List<Component> lines = event.getToolTip();

        // Each level needs its own translation key for its name. The line turns gold once the
        // level reaches MAX_LEVEL.
        lines.add(Component.translatable("hollowmancy.wand_mastery.tooltip.level",
                        Component.translatable("hollowmancy.wand_mastery.level." + level))
                .withStyle(level >= WandMastery.MAX_LEVEL ? ChatFormatting.GOLD : ChatFormatting.AQUA));

        if (level > 0) {
            // Per-level fractions are scaled to whole percent. For example, level 3 with a 0.05
            // fraction gives round(15.0) = 15.
            int costCut = Math.round(level * WandMastery.COST_PER_LEVEL * 100f);
            int cooldownCut = Math.round(level * WandMastery.COOLDOWN_PER_LEVEL * 100f);
            lines.add(Component.translatable("hollowmancy.wand_mastery.tooltip.bonus", costCut, cooldownCut)
                    .withStyle(ChatFormatting.GRAY));
        }

        // The progress line is skipped at the top level, since there is no next level to reach.
        if (level < WandMastery.MAX_LEVEL) {
            lines.add(Component.translatable("hollowmancy.wand_mastery.tooltip.next",
                            WandMastery.toNext(stack))
                    .withStyle(ChatFormatting.DARK_GRAY));
        }
    }
}
