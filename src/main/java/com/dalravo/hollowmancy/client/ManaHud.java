package com.dalravo.hollowmancy.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicStage;
import com.dalravo.hollowmancy.magic.ModAttachments;
import com.dalravo.hollowmancy.spell.Spell;
import com.dalravo.hollowmancy.spell.Spells;

import net.minecraft.Util;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

/**
 * The mana HUD above the vanilla health and armour rows: the selected spell's
 * icon in a slot on the left, the mana gauge to its right as two swirl-filled
 * channels with the amount between them, and, when the player has any
 * corruption, a pulsing corruption gauge underneath.
 *
 * <p>The icon carries a cooldown wipe or the spell's tier numeral, and a
 * selection change briefly captions the spell's name above the HUD.
 * {@link Layout} lifts the selected-item name and overlay message clear of
 * {@link #gaugeTop}.</p>
 */
@EventBusSubscriber(modid = "hollowmancy", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ManaHud {
    public static final ResourceLocation SPRITES = ResourceLocation.fromNamespaceAndPath("hollowmancy", "textures/gui/arcane_hud.png");

    private static final int ICON = 16, SLOT = ICON + 4, GAP = 2;
    private static final int GAUGE_W = 122, GAUGE_H = 9;
    private static final int LEFT_X0 = 2, LEFT_X1 = LEFT_X0 + 34;
    private static final int RIGHT_X0 = 86, RIGHT_X1 = RIGHT_X0 + 34;
    private static final int CH_Y0 = 2, CH_Y1 = CH_Y0 + 5;
    /** The plaque between the two channels that holds the amount. */
    private static final int PLAQUE_X = LEFT_X1, PLAQUE_W = RIGHT_X0 - LEFT_X1;
    private static final int UNIT_W = SLOT + GAP + GAUGE_W;
    /** Top screen-y of the HUD as last drawn; {@code Integer.MAX_VALUE}
     *  until it has been drawn once. */
    static int gaugeTop = Integer.MAX_VALUE;

    /** The gauge's displayed fill as a fraction of max mana, eased toward the
     *  real value; negative until the first frame. */
    private static float shownFraction = -1f;
    private static long lastFrame = 0;

    @SubscribeEvent
    public static void registerLayers(RegisterGuiLayersEvent event) {
        // Drawn just above the vanilla hotbar layer.
        event.registerAbove(
                VanillaGuiLayers.HOTBAR,
                ResourceLocation.fromNamespaceAndPath("hollowmancy", "mana_bar"),
                ManaHud::render);
    }

    private static void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null || mc.level == null || mc.options.hideGui) return;

        MagicData data = player.getData(ModAttachments.MAGIC);
        // A non-positive max also guards the mana division below.
        if (data.stage() < MagicStage.AWAKENING || data.maxMana() <= 0) return;

        boolean hollowed = data.corruption() > 0;

        // UNIT_W is 144 px (slot, gap and gauge), so this centres the unit; a width of 427 gives x
        // 141.
        int unitX = graphics.guiWidth() / 2 - UNIT_W / 2;
        int barY = rowAboveVanillaHud(mc, player, graphics.guiHeight()) - SLOT;
        // Layout reads this to lift the vanilla text clear of the HUD.
        gaugeTop = barY;

        int barX = unitX + SLOT + GAP;
        int mainY = hollowed ? barY + 3 : barY + 5; // raised to make room for the corruption gauge below
        RenderSystem.enableBlend();
        graphics.blit(SPRITES, barX, mainY, 0.0F, 0.0F, GAUGE_W, GAUGE_H, 256, 64);
        graphics.blit(SPRITES, unitX, barY, 0.0F, 16.0F, SLOT, SLOT, 256, 64);

        float pctRaw = (float) data.mana() / (float) data.maxMana();
        long drawNow = Util.getMillis();
        // The first frame counts as a full second and later gaps are capped at 0.1 s, so the ease
        // factor below never exceeds 1 and never overshoots. A 16 ms frame closes 16% of the gap.
        float dt = lastFrame == 0 ? 1.0F : Math.min(0.1F, (drawNow - lastFrame) / 1000.0F);
        lastFrame = drawNow;
        if (shownFraction < 0.0F) shownFraction = pctRaw;
        shownFraction += (pctRaw - shownFraction) * Math.min(1.0F, dt * 10.0F);
        // Snaps once within 0.002 of the real value, about 0.14 px of the 68-px fill, so the
        // easing settles exactly instead of creeping forever.
        if (Math.abs(pctRaw - shownFraction) < 0.002F) shownFraction = pctRaw;

        // The fill runs through the left channel first, then the right one.
        int total = 2 * (LEFT_X1 - LEFT_X0);
        int fill = Math.round(shownFraction * total);
        // For example, a fraction of 0.75 gives a fill of 51, so the left channel takes its full
        // 34 and the right one 17.
        int nLeft = Math.min(fill, LEFT_X1 - LEFT_X0), nRight = Math.max(0, fill - (LEFT_X1 - LEFT_X0));
        TextureAtlasSprite tex = mc.getTextureAtlas(net.minecraft.world.inventory.InventoryMenu.BLOCK_ATLAS)
                .apply(ManaBatteryRenderer.SWIRL);
        drawChannel(graphics, tex, barX + LEFT_X0, mainY, nLeft, LEFT_X1 - LEFT_X0);
        drawChannel(graphics, tex, barX + RIGHT_X0, mainY, nRight, LEFT_X1 - LEFT_X0);

        if (hollowed) {
            int cy = mainY + GAUGE_H + 2, cx = barX, cw = GAUGE_W;
            graphics.blit(SPRITES, cx, cy, 0.0F, 44.0F, cw, 4, 256, 64); // the corruption gauge's frame
            // Corruption is read as a percentage of the 120-px inner width, so 50 fills 60 px.
            int fillC = Math.round(data.corruption() / 100f * (cw - 2));
            // p swings between 0.5 and 1.0 about every 1.9 s. Red then spans 143 to 255 and green
            // 24 to 48, both within a byte.
            float p = 0.75f + 0.25f * (float) Math.sin(drawNow / 300.0);
            int r = (int) (0xE0 * p) + 0x1F;
            int gr = (int) (0x30 * p);
            graphics.fill(cx + 1, cy + 1, cx + 1 + fillC, cy + 3, 0xFF000000 | (r << 16) | (gr << 8) | 0x48);
            graphics.fill(cx + 1, cy + 1, cx + 1 + fillC, cy + 2, 0x50FF8090); // a lighter top line
        }

        // The amount, scaled down to fit the plaque between the two channels.
        String mana = String.format("%,d / %,d", data.mana(), data.maxMana());
        // The scale never exceeds 0.6. Text wider than about 73 px shrinks to span 44 px inside
        // the 50-px plaque.
        float s = Math.min(0.6f, 44.0f / (float) mc.font.width(mana));
        graphics.pose().pushPose();
        int cxT = barX + PLAQUE_X + (PLAQUE_W / 2);
        // 3.5 * s is half the scaled line height, which centres the text on the gauge's middle.
        graphics.pose().translate(cxT, mainY + (GAUGE_H / 2f) - (3.5f * s) + 0.5f, 0);
        graphics.pose().scale(s, s, 1.0f);
        graphics.drawString(mc.font, mana, -mc.font.width(mana) / 2, 0, 0xFFF2E6FF, true);
        graphics.pose().popPose();

        Spell spell = ClientSpellState.getSelected(data);
        if (spell == null) return;
        long gameTime = mc.level.getGameTime();
        int iconX = unitX + (SLOT - ICON) / 2, iconY = barY + (SLOT - ICON) / 2;
        drawIcon(graphics, mc, spell, data, gameTime, iconX, iconY);
        drawSpellToast(graphics, mc, spell, data, gameTime, unitX, barY);
    }

    private static int rowAboveVanillaHud(Minecraft mc, Player player, int screenHeight) {
        int heartRow;
        if (mc.gameMode != null && mc.gameMode.canHurtPlayer()) {
            float totalHealth = player.getMaxHealth() + player.getAbsorptionAmount();
            // Ten hearts per row at two health each. 20 health gives one row spaced 11 apart and
            // 40 gives two rows spaced 10; the spacing never drops below 3.
            int heartRowCount = (int)Math.ceil(totalHealth / 2.0F / 10.0F);
            int rowSpacing = Math.max(10 - (heartRowCount - 2), 3);
            int topRow = screenHeight - 39 - (heartRowCount - 1) * rowSpacing;
            boolean hasArmour = player.getArmorValue() > 0;
            boolean hasBubbles = player.getAirSupply() < player.getMaxAirSupply();   // Render atop both so they never overlap.
            // Armour and air share one row 10 px above the hearts, and either one lifts the HUD.
            int armourRow = hasArmour || hasBubbles ? 10 : 0;
            heartRow = topRow - 2 - armourRow;
        } else {
            // When the player can't be hurt there are no hearts, so only the hotbar lies below.
            heartRow = screenHeight - 25;
        }

        return heartRow;
    }

    private static void drawChannel(GuiGraphics graphics, TextureAtlasSprite tex, int x, int gy, int fill, int width) {
        if (fill <= 0) return;
        // The scissor clips the swirl to the filled part of the 5-px channel. The tiles start 5 px
        // higher so that a middle band of each 16-px sprite shows.
        graphics.enableScissor(x, gy + CH_Y0, x + fill, gy + CH_Y1);
        for (int tx = x; tx < x + width; tx += 16) {
            graphics.blit(tx, gy + CH_Y0 - 5, 0, 16, 16, tex);
        }
        graphics.disableScissor();
        // A faint highlight along the top, and a bright edge where a partial fill ends.
        graphics.fill(x, gy + CH_Y0, x + fill, gy + CH_Y0 + 1, 0x40FFFFFF);
        if (fill < width) graphics.fill(x + fill - 1, gy + CH_Y0, x + fill, gy + CH_Y1, 0xFFE8DEFF);
    }

    // --- spell icon: cooldown wipe or tier numeral ---
    private static void drawIcon(GuiGraphics graphics, Minecraft mc, Spell spell, MagicData data, long gameTime, int x, int y) {
        // The icon texture is a single 16 × 16 image, hence a texture size equal to ICON.
        graphics.blit(spell.getIcon(), x, y, 0.0F, 0.0F, ICON, ICON, ICON, ICON);
        int remaining = ClientSpellState.cooldownRemaining(spell.getId(), gameTime);
        if (remaining > 0) {
            float fraction = ClientSpellState.cooldownFraction(spell.getId(), gameTime);
            int wipe = Math.round(ICON * fraction);
            graphics.fill(x, y, x + ICON, y + wipe, 0xB0100818); // covers the icon from the top down
            // Ticks run at 20 per second. Ten seconds or more shows whole seconds (250 gives
            // "12"); less shows one decimal (38 gives "1.9").
            String seconds = remaining >= 200 ? String.valueOf(remaining / 20) : String.format("%.1f", remaining / 20.0);
            graphics.drawCenteredString(mc.font, seconds, x + ICON / 2, y + ICON / 4, 0xFFFFFFFF);
        } else {
            drawTierMarker(graphics, mc.font, x, y, Spells.getTier(data, spell));
        }

    }

    /**
     * Draws a spell's tier as a small numeral in the bottom-right corner of
     * its icon; tiers below 2 get none.
     */
    public static void drawTierMarker(GuiGraphics graphics, net.minecraft.client.gui.Font font, int x, int y, int tier) {
        if (tier < 2) return;
        String numeral = Spells.tierNumeral(tier);
        // Right-aligned one pixel past the icon's edge, over its bottom rows.
        graphics.drawString(font, numeral, x + ICON - font.width(numeral) + 1, y + ICON - 7, 0xFFFFD75E, true);
    }

    // --- spell caption: the name flashes above the HUD after a selection change ---
    /** Last spell the HUD drew; a change starts the caption. */
    private static String lastSpell = "";
    /** Game time of the last change; gates the caption flash. */
    private static long spellChangedAt = -1000;

    /** Shows the selected spell's name above the HUD for 50 ticks after the
     *  selection changes, fading out over the last 10. */
    private static void drawSpellToast(GuiGraphics graphics, Minecraft mc, Spell spell, MagicData data,
                                       long gameTime, int unitX, int barY) {
        if (!spell.getId().equals(lastSpell)) {
            lastSpell = spell.getId();
            spellChangedAt = gameTime;
        }
        long toastAge = gameTime - spellChangedAt;
        if (toastAge >= 50L) return;
        // Full opacity for 40 ticks, then a linear fade; at age 45 the alpha is 127.
        int alpha = toastAge < 40L
                ? 0xFF : (int) (0xFF * (50L - toastAge) / 10.0F);
        // The font renderer draws a colour whose alpha is below 4 as opaque, so the nearly faded
        // caption is skipped instead of drawn.
        if (alpha <= 8) return;
        int col = (alpha << 24) | (spell.getSchool().getColor() & 0xFFFFFF);
        String name = Spells.displayName(spell, data);
        graphics.drawString(mc.font, name, graphics.guiWidth() / 2 - mc.font.width(name) / 2, barY - 10, col, true);
    }

    /** Lifts the selected-item name and the overlay message above the HUD when they would overlap it. */
    @EventBusSubscriber(modid = "hollowmancy", value = Dist.CLIENT)
    public static class Layout {
        /** How far the current layer was lifted; 0 when it wasn't. */
        private static int lift = 0;

        private static boolean lifted(RenderGuiLayerEvent event) {
            return event.getName().equals(VanillaGuiLayers.SELECTED_ITEM_NAME)
                    || event.getName().equals(VanillaGuiLayers.OVERLAY_MESSAGE);
        }

        private static boolean active() {
            Minecraft mc = Minecraft.getInstance();
            return mc.player != null && mc.player.getData(ModAttachments.MAGIC).stage() >= MagicStage.AWAKENING;
        }

        /** How far the given text layer has to rise so its bottom stays
         *  clear of the HUD; 0 before the HUD has been drawn. */
        private static int liftFor(GuiGraphics graphics, boolean overlayMessage) {
            if (gaugeTop == Integer.MAX_VALUE) return 0;
            Minecraft mc = Minecraft.getInstance();
            int h = graphics.guiHeight();
            int textBottom = overlayMessage ? h - 60
                    : h - (mc.gameMode != null && mc.gameMode.canHurtPlayer() ? 59 : 45) + 9;
            // Subtracting 11 also clears the caption drawn at barY - 10. For example, height 240
            // in survival gives a text bottom of 190, and with gaugeTop 200 the layer rises by 1.
            return Math.max(0, textBottom - (gaugeTop - 11)); // also clear the spell name caption above the HUD
        }

        @SubscribeEvent
        public static void before(RenderGuiLayerEvent.Pre event) {
            // Reset on every layer so that a lift left over from another layer can never trigger a
            // pop in after.
            lift = 0;
            if (!lifted(event) || !active()) return;

            lift = liftFor(event.getGuiGraphics(), event.getName().equals(VanillaGuiLayers.OVERLAY_MESSAGE));
            // The push happens only when lift is positive, and after pops under the same test,
            // which keeps the pose stack balanced.
            if (lift > 0) {
                event.getGuiGraphics().pose().pushPose();
                event.getGuiGraphics().pose().translate(0, -lift, 0);
            }
        }

        @SubscribeEvent
        public static void after(RenderGuiLayerEvent.Post event) {
            if (!lifted(event) || lift <= 0) return;
            event.getGuiGraphics().pose().popPose();
            lift = 0;
        }
    }
}
