/*
 * Draws the battery GUI each frame from the menu's mana and capacity and from the client player's
 * magic attachment, and rechecks every container tick which buttons can be clicked. init builds
 * the buttons once and containerTick turns them on or off. renderBg paints the texture and the
 * clipped gauge, and renderLabels adds text in screen-relative coordinates. render then layers the
 * slot and gauge tooltips on top.
 */
package com.dalravo.hollowmancy.client;

import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.ModAttachments;
import com.dalravo.hollowmancy.menu.ManaBatteryMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * The mana battery's screen: the stored mana in a tall swirl-filled gauge
 * (with its numbers beside it), and six buttons, one row that stores the
 * player's mana in the battery and one that draws it back. Every click is
 * sent to the server as an inventory button click; the gauge follows the
 * menu's synced mana.
 */
public class ManaBatteryScreen extends AbstractContainerScreen<ManaBatteryMenu> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "hollowmancy", "textures/gui/mana_battery.png");

    /**
     * Gauge rectangle in pixels from the screen's top-left corner; renderBg and the hover test in
     * render both read it, so the drawn gauge and its tooltip area stay aligned.
     */
    private static final int GAUGE_X = 12, GAUGE_Y = 25, GAUGE_W = 12, GAUGE_H = 60;

    /** Button captions; a button's index is the id sent to the server. */
    private static final String[] LABELS = { "+10", "+50", "+All", "-10", "-50", "-All" };

    /**
     * Kept so containerTick can toggle each button's active flag; init fills it in LABELS order.
     */
    private final net.minecraft.client.gui.components.Button[] buttons = new net.minecraft.client.gui.components.Button[6];

    public ManaBatteryScreen(ManaBatteryMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 176;
        this.imageHeight = 196;
        // Puts the inventory caption 94 pixels above the bottom edge, here y = 102 for the
        // 196-pixel-tall image.
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    protected void init() {
        super.init();
        for (int i = 0; i < 6; i++) {
            // Copied into a final local because the click lambda must capture a fixed value, not
            // the loop counter.
            final int id = i;
            // Indexes 0-2 fall in group 0 (store) and 3-5 in group 1 (draw); for example index 4,
            // "-50", gets column 1 and group 1, which places it 60 pixels right and 72 down from
            // the screen corner.
            int group = i / 3;
            int column = i % 3;
            buttons[i] = addRenderableWidget(net.minecraft.client.gui.components.Button
                    .builder(Component.literal(LABELS[i]),
                            b -> minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id))
                    .bounds(leftPos + 34 + column * 26, topPos + 54 + group * 18, 24, 14)
                    .tooltip(net.minecraft.client.gui.components.Tooltip.create(i < 3
                            ? Component.translatable("hollowmancy.mana_battery_screen.store_your_mana_in_the_battery")
                            : Component.translatable("hollowmancy.mana_battery_screen.draw_mana_from_the_battery")))
                    .build());
        }
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        MagicData data = minecraft.player.getData(ModAttachments.MAGIC);
        // Storing needs mana on the player and room in the battery; drawing needs mana in the
        // battery and room in the player's pool, so a button is greyed out whenever its transfer
        // could move nothing.
        boolean canStore = data.mana() > 0 && menu.getMana() < menu.getCapacity();
        boolean canDraw = menu.getMana() > 0 && data.mana() < data.maxMana();
        for (int i = 0; i < 6; i++) {
            buttons[i].active = i < 3 ? canStore : canDraw;
        }
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.blit(TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight);
        // Clamped to at least 1 so a zero capacity never divides by zero.
        int capacity = Math.max(1, menu.getCapacity());
        // Fill height scales the mana ratio to the 60-pixel gauge: 250 of 1000 mana gives round(60
        // × 0.25) = 15 pixels.
        int filled = Math.round(GAUGE_H * ((float) menu.getMana() / capacity));
        int x = leftPos + GAUGE_X;
        int bottom = topPos + GAUGE_Y + GAUGE_H;
        if (filled > 0) {
            TextureAtlasSprite swirl = minecraft.getTextureAtlas(net.minecraft.world.inventory.InventoryMenu.BLOCK_ATLAS)
                    .apply(ManaBatteryRenderer.SWIRL);
            // The scissor limits drawing to the filled strip at the gauge's bottom, so the
            // full-height tiling below shows only that part.
            graphics.enableScissor(x, bottom - filled, x + GAUGE_W, bottom);
            // Tiles the 16×16 sprite downward from the gauge top in 16-pixel steps, four tiles for
            // 60 pixels; the scissor trims the overrun and the width beyond 12 pixels.
            for (int ty = bottom - GAUGE_H; ty < bottom; ty += 16) {
                graphics.blit(x, ty, 0, 16, 16, swirl);
            }
            graphics.disableScissor();
            // A one-pixel light line marks the current fill level on top of the swirl.
            graphics.fill(x, bottom - filled, x + GAUGE_W, bottom - filled + 1, 0xFFE8DEFF);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(this.font, this.title, this.titleLabelX, this.titleLabelY, 0xFFE8D8FF, false);
        graphics.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY,
                0xFFB8A8D0, false);

        // Numbers beside the gauge, so it reads at a glance.
        MagicData data = minecraft.player.getData(ModAttachments.MAGIC);
        // %,d groups digits by the default locale, so 12500 shows as 12,500 in an English locale.
        graphics.drawString(this.font, Component.translatable("hollowmancy.mana_battery_screen.amount",String.format("%,d", menu.getMana()), String.format("%,d", menu.getCapacity())), 34, 25, 0xFFE8D8FF, false);
        graphics.drawString(this.font, Component.translatable("hollowmancy.mana_battery_screen.you", data.mana(), data.maxMana()), 34, 37, 0xFFA98BD8, false);

        String charge = Component.literal("Charge").getString(), drain = Component.literal("Drain").getString();
        // Both captions are centred on x = 144 by subtracting half their rendered width.
        graphics.drawString(this.font, charge, 144 - this.font.width(charge) / 2, 18, 0xFFE8D8FF, false);
        graphics.drawString(this.font, drain, 144 - this.font.width(drain) / 2, 58, 0xFFE8D8FF, false);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // Slot tooltips are drawn first, then the gauge tooltip, so both sit above the rest of the
        // screen.
        this.renderTooltip(graphics, mouseX, mouseY);

        int x = leftPos + GAUGE_X, y = topPos + GAUGE_Y;
        // Half-open bounds match the gauge rectangle drawn in renderBg exactly.
        if (mouseX >= x && mouseX < x + GAUGE_W && mouseY >= y && mouseY < y + GAUGE_H) {
            graphics.renderTooltip(this.font, Component.translatable("hollowmancy.mana_battery_screen.mana",menu.getMana(), menu.getCapacity()), mouseX, mouseY);
        }
    }
}
