/*
 * Client screen for the research menu that gates and draws a study action from the player's magic
 * attachment and the item in menu slot 0. Each tick, containerTick decides whether the Study
 * button is active and which tooltip explains why it is not. Each frame, renderBg draws the panel,
 * an eased mana gauge with a cost notch and one pip per required shard, and renderLabels adds the
 * text. Clicking Study only sends button id 0 for this container to the server; the screen itself
 * changes no mana or items.
 */
package com.dalravo.hollowmancy.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.ModAttachments;
import com.dalravo.hollowmancy.menu.ResearchMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;

/** The research table interface: caged mana gauge, four dull-shard pips
 *  beside it, and "Study" for 50 mana + 4 dull shards. */
public class ResearchScreen extends AbstractContainerScreen<ResearchMenu> {

    private static final ResourceLocation BACKGROUND =
            ResourceLocation.fromNamespaceAndPath("hollowmancy",
                    "textures/gui/research_table.png");
    /**
     * Resolved against the block texture atlas at draw time rather than blitted as a standalone
     * texture.
     */
    private static final ResourceLocation SWIRL =
            ResourceLocation.fromNamespaceAndPath("hollowmancy",
                    "block/mana_swirl");

    /** Caged mana gauge, below the Study button. */
    private static final int GAUGE_X = 62;
    private static final int GAUGE_Y = 57;
    /**
     * Offsets are relative to leftPos/topPos; a 100-pixel width gives one pixel per percent of
     * maximum mana.
     */
    private static final int GAUGE_W = 100;
    private static final int GAUGE_H = 6;
    /** Four dull-shard pips left of the mana gauge. */
    private static final int PIPS_X = 22;
    /**
     * One pixel lower than the gauge, so the 4-pixel pips sit inside its 6-pixel band.
     */
    private static final int PIPS_Y = 58;

    /**
     * Reassigned each time init runs, including on resize; containerTick reads it every tick.
     */
    private Button studyButton;

    /** Smoothed mana value for the gauge; negative until the first frame. */
    private float shownMana = -1;

    public ResearchScreen(ResearchMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 176;
        this.imageHeight = 166;
        // 166 - 94 = 72, the usual vanilla offset that puts the inventory label just above the
        // player inventory rows.
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    protected void init() {
        super.init();
        // Spans y 33 to 53 of the panel, four pixels above the gauge at 57, and shares the gauge's
        // x and width so the two line up.
        this.studyButton = addRenderableWidget(Button.builder(
                        Component.translatable("hollowmancy.research_screen.study"),
                        button -> minecraft.gameMode.handleInventoryButtonClick(
                                menu.containerId, 0))
                .bounds(this.leftPos + GAUGE_X, this.topPos + 33, GAUGE_W, 20)
                .build());
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        // Re-evaluated every tick, so the button reacts as soon as shards are placed or mana
        // changes.
        MagicData data = minecraft.player.getData(ModAttachments.MAGIC);
        boolean hasShards = ResearchMenu
                .hasEnoughShards(menu.getSlot(0).getItem());
        boolean hasMana = data.mana() >= ResearchMenu.MANA_COST;
        studyButton.active = hasShards && hasMana;
        // Shards are tested first, so with neither shards nor mana the tooltip asks for shards;
        // that key receives SHARD_COST as its argument.
        if (!hasShards) {
            studyButton.setTooltip(Tooltip.create(Component.translatable(
                    "hollowmancy.research_screen.place_dull_shards_in_the_slot",
                    ResearchMenu.SHARD_COST)));
        } else if (!hasMana) {
            studyButton.setTooltip(Tooltip.create(Component.translatable(
                    "hollowmancy.spells.not_enough_mana")));
        } else {
            // Clearing here removes a hint left over from an earlier tick once both conditions
            // hold.
            studyButton.setTooltip(null);
        }
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick,
                            int mouseX, int mouseY) {
        graphics.blit(BACKGROUND, leftPos, topPos, 0, 0, imageWidth, imageHeight);

        MagicData data = minecraft.player.getData(ModAttachments.MAGIC);
        int x = leftPos + GAUGE_X;
        int y = topPos + GAUGE_Y;

        // Ease the shown mana toward the real value.
        if (shownMana < 0) shownMana = data.mana();
        // Each frame closes 15% of the gap: shown 20 and real 70 give 27.5, then 35.0. The step is
        // per frame, so higher frame rates move it faster; the snap above keeps the bar from
        // sweeping up from -1 when the screen opens.
        shownMana = Mth.lerp(0.15f, shownMana, data.mana());
        // Math.max(1, …) keeps a zero maximum from dividing by zero; with maximum 100 and shown 50
        // the fraction is 0.5, so 50 pixels fill.
        float fraction = Mth.clamp(
                shownMana / Math.max(1, data.maxMana()), 0f, 1f);
        int filled = Math.round(GAUGE_W * fraction);

        // The cage: dark frame + recessed well.
        graphics.fill(x - 1, y - 1, x + GAUGE_W + 1, y + GAUGE_H + 1, 0xFF0A0610);
        graphics.fill(x, y, x + GAUGE_W, y + GAUGE_H, 0xFF1A1226);

        if (filled > 0) {
            // Mana-swirl texture clipped to the filled span.
            TextureAtlasSprite sprite = minecraft.getTextureAtlas(
                    InventoryMenu.BLOCK_ATLAS).apply(SWIRL);
            // The scissor clips everything to the filled width, so tiles laid over the whole gauge
            // stop at the fill.
            graphics.enableScissor(x, y, x + filled, y + GAUGE_H);
            // Tiles step by 16 across 100 pixels (x, x+16 … x+96), seven tiles with the last one
            // overhanging and clipped; y - 5 shows a middle band of the 16-tall sprite inside the
            // 6-tall well.
            for (int tx = x; tx < x + GAUGE_W; tx += 16) {
                graphics.blit(tx, y - 5, 0, 16, 16, sprite);
            }
            graphics.disableScissor();
            // Bright leading edge.
            graphics.fill(x + filled - 1, y, x + filled,
                    y + GAUGE_H, 0xFFE8DEFF);
        }

        // Notch at the 50-mana study cost.
        int capX = x + Math.round(GAUGE_W
                * Mth.clamp((float) ResearchMenu.MANA_COST / Math.max(1, data.maxMana()),
                0f, 1f));
        boolean canStudy = data.mana() >= ResearchMenu.MANA_COST;
        graphics.fill(capX, y - 2, capX + 1, y + GAUGE_H + 2,
                canStudy ? 0xFFF0D27A : 0xFFFF6A7A);

        // Dull-shard pips, lit for each shard in the slot.
        ItemStack shards = menu.getSlot(0).getItem();
        // Any other item lights no pips, and a stack larger than SHARD_COST lights them all.
        int have = shards.is(Hollowmancy.DULL_SHARD.get()) ? shards.getCount() : 0;
        for (int i = 0; i < ResearchMenu.SHARD_COST; i++) {
            // A 7-pixel pitch with 4-pixel pips leaves 3-pixel gaps.
            int px = leftPos + PIPS_X + i * 7;
            int py = topPos + PIPS_Y;
            boolean lit = i < have;
            int col = lit ? 0xFFC9A0FF : 0xFF3A2A52;
            // The 2x4 and 4x2 fills overlap into a 4x4 plus shape; lit pips also get a 2x2 bright
            // core.
            graphics.fill(px + 1, py, px + 3, py + 4, col);
            graphics.fill(px, py + 1, px + 4, py + 3, col);
            if (lit) graphics.fill(px + 1, py + 1, px + 3, py + 3, 0xFFF4ECFF);
        }
        RenderSystem.setShaderColor(1, 1, 1, 1);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        MagicData data = minecraft.player.getData(ModAttachments.MAGIC);
        // Coordinates here are relative to the panel's top-left corner, because the container
        // screen translates the pose before calling renderLabels.
        graphics.drawString(font, title, titleLabelX, titleLabelY, 0xFFE8D8FF, false);
        graphics.drawString(font, playerInventoryTitle, inventoryLabelX,
                inventoryLabelY, 0xFFB8A8D0, false);

        // Knowledge readout on the title row's right.
        Component knowledge = Component.translatable(
                "hollowmancy.research_screen.knowledge", data.knowledge());
        // Right-aligned 8 pixels from the panel's right edge by subtracting the text width; the
        // cost line below lands at y 21 (57 - 36).
        graphics.drawString(font, knowledge,
                imageWidth - 8 - font.width(knowledge),
                titleLabelY, 0xFFF0D27A, false);

        // Study cost.
        graphics.drawString(font, Component.translatable(
                        "hollowmancy.research_screen.shards_mana",
                        ResearchMenu.SHARD_COST, ResearchMenu.MANA_COST),
                GAUGE_X, GAUGE_Y - 36, 0xFFB8A8D0, false);
        // Gauge label, small, centred below the gauge.
        Component label = Component.translatable(
                "hollowmancy.research_screen.mana_gauge",
                data.mana(), data.maxMana());
        graphics.pose().pushPose();
        // Because of the translate to the gauge centre and the 0.75 scale, the -width/2 offset is
        // in scaled units and centres the text; y + 8 puts it 2 pixels below the 6-pixel gauge.
        graphics.pose().translate(GAUGE_X + GAUGE_W / 2f, GAUGE_Y + 8, 0);
        graphics.pose().scale(0.75f, 0.75f, 1f);
        graphics.drawString(font, label, -font.width(label) / 2, 0, 0xFF9A88C0, false);
        graphics.pose().popPose();
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // Tooltips are drawn after super.render so the hovered item's tooltip appears above the
        // widgets and slots.
        renderTooltip(graphics, mouseX, mouseY);
    }
}
