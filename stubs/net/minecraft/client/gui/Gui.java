// Stand-in for Minecraft's Gui (the HUD): its layers in order (vanilla's crosshair, hotbar, selected item name and
// action-bar message, plus those added through RegisterGuiLayersEvent), each wrapped in RenderGuiLayerEvent.Pre/Post.
// Keeps the action-bar message and the chat lines the player is shown.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Layers run bottom first, and a canceled Pre event skips both the layer and its Post event.
 */
public class Gui {
    public record NamedLayer(ResourceLocation name, LayeredDraw.Layer layer) {}

    /** The HUD layers, bottom first. */
    public final List<NamedLayer> layers = new ArrayList<>();
    /** Chat and system lines shown to the player, in order. */
    public final List<Component> chat = new ArrayList<>();
    private final Minecraft minecraft;
    @Nullable private Component overlayMessage;
    private int overlayMessageTime, toolHighlightTimer;
    private ItemStack lastToolHighlight = ItemStack.EMPTY;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
        // The crosshair layer draws nothing in this stub, whereas Minecraft draws the crosshair.
        layers.add(new NamedLayer(VanillaGuiLayers.CROSSHAIR, (g, d) -> {}));
        layers.add(new NamedLayer(VanillaGuiLayers.HOTBAR, this::renderHotbar));
        layers.add(new NamedLayer(VanillaGuiLayers.SELECTED_ITEM_NAME, this::renderSelectedItemName));
        layers.add(new NamedLayer(VanillaGuiLayers.OVERLAY_MESSAGE, this::renderOverlayMessage));
    }

    public void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        for (NamedLayer l : layers) {
            if (NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(graphics, deltaTracker, l.name(), l.layer())).isCanceled()) continue;
            l.layer().render(graphics, deltaTracker);
            NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Post(graphics, deltaTracker, l.name(), l.layer()));
        }
    }

    public void tick() {
        if (overlayMessageTime > 0) overlayMessageTime--;
        if (minecraft.player == null) return;
        ItemStack selected = minecraft.player.getInventory().getSelected();
        if (selected.isEmpty()) toolHighlightTimer = 0;
        else if (!lastToolHighlight.isEmpty() && selected.is(lastToolHighlight.getItem())
                && selected.getHoverName().getString().equals(lastToolHighlight.getHoverName().getString())) {
            if (toolHighlightTimer > 0) toolHighlightTimer--;
        } else toolHighlightTimer = 40;
        lastToolHighlight = selected;
    }

    /**
     * animateColor is ignored in this stub; in Minecraft it makes the action-bar text cycle
     * through colours.
     */
    public void setOverlayMessage(Component message, boolean animateColor) {
        overlayMessage = message;
        overlayMessageTime = 60;
    }

    /** The action-bar message, or null once it has faded. */
    @Nullable public Component getOverlayMessage() { return overlayMessageTime > 0 ? overlayMessage : null; }

    /**
     * Only the item stacks are drawn, with no hotbar or selection textures, which Minecraft does
     * draw.
     */
    private void renderHotbar(GuiGraphics g, DeltaTracker deltaTracker) {
        if (minecraft.options.hideGui || minecraft.player == null) return;
        int mid = g.guiWidth() / 2, y = g.guiHeight() - 16 - 3;
        for (int i = 0; i < 9; i++) g.renderItem(minecraft.player.getInventory().items.get(i), mid - 90 + i * 20 + 2, y);
        g.renderItem(minecraft.player.getOffhandItem(), mid - 91 - 26, y);
    }

    private void renderSelectedItemName(GuiGraphics g, DeltaTracker deltaTracker) {
        if (minecraft.options.hideGui || toolHighlightTimer <= 0 || lastToolHighlight.isEmpty()) return;
        Component name = lastToolHighlight.getHoverName();
        int y = g.guiHeight() - 59 + (minecraft.gameMode != null && !minecraft.gameMode.canHurtPlayer() ? 14 : 0);
        int alpha = Math.min(255, toolHighlightTimer * 256 / 10);
        g.drawString(minecraft.font, name, (g.guiWidth() - minecraft.font.width(name)) / 2, y, 0xFFFFFF | alpha << 24);
    }

    private void renderOverlayMessage(GuiGraphics g, DeltaTracker deltaTracker) {
        if (minecraft.options.hideGui || getOverlayMessage() == null) return;
        float left = overlayMessageTime - deltaTracker.getGameTimeDeltaPartialTick(false);
        int alpha = Math.min(255, (int) (left * 255 / 20));
        if (alpha <= 8) return;
        g.pose().pushPose();
        g.pose().translate(g.guiWidth() / 2f, g.guiHeight() - 68, 0);
        g.drawString(minecraft.font, overlayMessage, -minecraft.font.width(overlayMessage) / 2, -4, 0xFFFFFF | alpha << 24);
        g.pose().popPose();
    }
}
