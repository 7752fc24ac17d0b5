/*
 * Draws a channel progress bar with the spell's icon and a translated label, centred under the
 * crosshair. At mod-bus setup, registerLayers adds render as a GUI layer stacked above the vanilla
 * crosshair layer. Each frame, render reads the current spell and its interpolated progress from
 * ClientSpellState and draws the bar from that shared state.
 */
package com.dalravo.hollowmancy.client;

import com.dalravo.hollowmancy.spell.Spell;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

/**
 * The channel progress bar, drawn below the crosshair with the spell's icon and name. Renders only
 * while {@link ClientSpellState} is channeling, and is hidden along with the HUD.
 */
@EventBusSubscriber(modid = "hollowmancy", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ChannelHud {

    /**
     * Pixel width of the trough and of a full fill; the bar is centred by starting half this width
     * left of centre, so x = cx - 50.
     */
    private static final int BAR_WIDTH = 100;

    @SubscribeEvent
    public static void registerLayers(RegisterGuiLayersEvent event) {
        event.registerAbove(VanillaGuiLayers.CROSSHAIR,
                ResourceLocation.fromNamespaceAndPath("hollowmancy", "channel_bar"), ChannelHud::render);
    }

    private static void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        // The level must exist because its game time drives the progress below.
        if (mc.player == null || mc.level == null || mc.options.hideGui) return;
        Spell spell = ClientSpellState.getChannelSpell();
        if (spell == null) return;

        // Adding the partial tick to game time lets the bar move smoothly between ticks; a
        // fraction of 0.37 fills Math.round(100 * 0.37) = 37 px.
        float frac = ClientSpellState.channelProgress(mc.level.getGameTime(), deltaTracker.getGameTimeDeltaPartialTick(true));
        // OR-ing in 0xFF000000 forces full alpha, so a plain RGB school colour still draws opaque.
        int color = 0xFF000000 | spell.getSchool().getColor();

        int cx = graphics.guiWidth() / 2;
        int x = cx - BAR_WIDTH / 2;
        int y = graphics.guiHeight() / 2 + 16; // a hand's breadth below the crosshair

        // Draws the whole 16x16 texture from x - 20 to x - 4, leaving a small gap before the
        // frame.
        graphics.blit(spell.getIcon(), x - 20, y - 6, 0, 0, 16, 16, 16, 16);

        // The frame is one pixel larger on each side and drawn first, so the trough and fill
        // painted after it leave only a 1 px border.
        graphics.fill(x - 1, y - 1, x + BAR_WIDTH + 1, y + 5, 0xFF000000); // frame
        graphics.fill(x, y, x + BAR_WIDTH, y + 4, 0xFF1A1A1A); // trough
        graphics.fill(x, y, x + Math.round(BAR_WIDTH * frac), y + 4, color); // fill

        // The label sits 8 px below the bar's top edge in the same school colour as the fill.
        graphics.drawCenteredString(mc.font,
                Component.translatable("hollowmancy.channel_hud.channeling", spell.getName()),
                cx, y + 8, color);
    }
}
