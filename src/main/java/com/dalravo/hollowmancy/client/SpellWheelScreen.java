package com.dalravo.hollowmancy.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.ModAttachments;
import com.dalravo.hollowmancy.spell.MagicSchool;
import com.dalravo.hollowmancy.spell.Spell;
import com.dalravo.hollowmancy.spell.Spells;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;
import org.lwjgl.glfw.GLFW;

/**
 * Radial: outer ring = spells in the highlighted school; inner ring = the
 * schools that actually have spells (rings only exist with >= 1 member).
 * Hold cycle_spell to open; hover + release selects. A TAP (released within
 * a few ticks of opening) instead PINS the wheel as a selector — click or
 * press the key again to select. Right-click / Esc cancels; keys 1..5 on the
 * hovered spell assign or clear that slot. Scroll hops spells, shift+scroll
 * hops schools.
 */
public class SpellWheelScreen extends Screen {
    private static final int TAP_TICKS = 5; // released within this many ticks => selector mode

    private static final int DEAD_ZONE = 14;

    // Wedge insets for the visual gap (radians). Click hit-testing stays on
    // the full sectors, so the cursor never needs to enter the gap.
    private static final float GAP = 0.03f;

    private final MagicData data;
    private final List<MagicSchool> schools = new ArrayList<>();
    private final Map<MagicSchool, List<Spell>> bySchool = new LinkedHashMap<>();

    private int focusedSchool = 0;
    private int hoveredSchool = -1; // -1 = none
    private int hoveredSpell = -1;
    private int openTicks = 0;
    private boolean tapped = false;
    /**
     * -1 never matches a real cursor position, so the first frame always runs updateHover. That
     * can replace the hover preset in the constructor.
     */
    private double lastMouseX = -1, lastMouseY = -1;
    private Component flash = null;
    private int flashTicks = 0;

    public SpellWheelScreen(MagicData data) {
        super(Component.translatable("key.hollowmancy.cycle_spell"));
        this.data = data;
        for (Spell s : Spells.known(data)) {
            // Spells keep their discovery order within each school.
            bySchool.computeIfAbsent(s.getSchool(), k -> new ArrayList<>()).add(s);
        }
        // Fixed (enum) order — not discovery order.
        for (MagicSchool school : MagicSchool.values()) {
            if (bySchool.containsKey(school)) {
                schools.add(school);
            }
        }
        // The wheel opens on the current spell's school. indexOf yields -1 when the spell isn't in
        // that list, which leaves nothing hovered.
        Spell current = ClientSpellState.getSelected(data);
        if (current != null && schools.contains(current.getSchool())) {
            focusedSchool = schools.indexOf(current.getSchool());
            hoveredSpell = spells().indexOf(current);
        }
    }

    private List<Spell> spells() {
        // This returns an empty list when no school exists, so callers can use size() safely.
        return schools.isEmpty() ? List.of() : bySchool.get(schools.get(focusedSchool));
    }

    // Ring geometry, relative to the screen height.
    private float outerOut() {
        // At a height of 240, outerOut = min(84, 86) = 84. That gives outerIn 52.08, innerOut
        // 46.08 and innerIn 20.74; every ring shrinks together on short screens.
        return Math.min(84f, height / 2f - 34f);
    }

    private float outerIn() {
        return outerOut() * 0.62f;
    }

    private float innerOut() {
        return outerIn() - 6f;
    }

    private float innerIn() {
        return innerOut() * 0.45f;
    }

    private static float step(int count) {
        // max(1, count) avoids a division by zero for an empty list.
        return (float) (Math.PI * 2.0) / Math.max(1, count);
    }

    /** Center angle of sector i (0 = up, clockwise). */
    private static float centerAngle(int i, int count) {
        // With y pointing down, -π/2 is straight up and increasing angles run clockwise.
        return (float) (-Math.PI / 2.0) + i * step(count);
    }

    /** Sector under the cursor, measured from straight-up, clockwise. */
    private static int sectorAt(double dx, double dy, int count) {
        // atan2 is measured from +x (right), clockwise-positive (y down).
        // Shift by +pi/2 to measure from straight-up, then center sector 0
        // by half a step so it's centered on up.
        double a = Math.atan2(dy, dx) + (float) (Math.PI / 2.0) + step(count) / 2.0;
        // Java's % keeps the sign of the dividend, so adding 2π and taking % again folds any angle
        // into [0, 2π). With 4 sectors the step is π/2: straight up gives atan2 = -π/2, then 0 +
        // π/4 = π/4, and π/4 / step = 0.5, so sector 0. Straight right gives 3π/4 / step = 1.5, so
        // sector 1, which makes the order clockwise.
        a = ((a % (float) (Math.PI * 2.0)) + (float) (Math.PI * 2.0)) % (float) (Math.PI * 2.0);
        // The clamp keeps float rounding near 2π from producing index count.
        return Mth.clamp((int) (a / step(count)), 0, count - 1);
    }

    private void updateHover(double mouseX, double mouseY) {
        if (schools.isEmpty()) {
            return;
        }
        double dx = mouseX - this.width / 2.0;
        double dy = mouseY - this.height / 2.0;
        double dist = Math.sqrt(dx * dx + dy * dy);

        // Inside the dead zone the hover is left as it was, so resting the cursor at the center
        // never clears or flips the choice.
        if (dist < DEAD_ZONE) {
            return; // keep previous hover
        }
        // The inner/outer boundary sits halfway across the 6 px gap between the rings. Everything
        // beyond it counts as the spell ring, with no outer limit.
        if (dist < (innerOut() + outerIn()) / 2f) {
            int s = sectorAt(dx, dy, schools.size());
            hoveredSchool = s;
            if (s != focusedSchool) {
                focusedSchool = s;
                hoveredSpell = -1; // new school: no spell hovered yet
            }
        } else {
            hoveredSchool = -1;
            hoveredSpell = sectorAt(dx, dy, spells().size());
        }
    }

    /* =======================================================
       Drawing
       ======================================================= */

    private static final ResourceLocation[] GLYPHS = new ResourceLocation[8];

    static {
        // The 8 textures must match the 8 glyphs placed in the rune ring.
        for (int i = 0; i < GLYPHS.length; i++)
            GLYPHS[i] = ResourceLocation.fromNamespaceAndPath(
                    "hollowmancy", "textures/particle/glyph_" + i + ".png");
    }
    private static final float OPEN_TICKS = 4f; // open-animation ticks

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Dark gradient backdrop that fades in over the open animation.
        float open = Mth.clamp((openTicks + partialTick) / OPEN_TICKS, 0f, 1f);
        guiGraphics.fillGradient(0, 0, this.width, this.height,
                (int) (0x60 * open) << 24 | 0x0a0614,
                (int) (0x90 * open) << 24 | 0x05030a);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The base render draws the fading backdrop before the wheel.
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        // Hover only follows the mouse once it has moved, so a keyboard or
        // scroll selection sticks while the mouse is idle.
        if (mouseX != lastMouseX || mouseY != lastMouseY) {
            updateHover(mouseX, mouseY);
            lastMouseX = mouseX;
            lastMouseY = mouseY;
        }

        float cx = this.width / 2f;
        float cy = this.height / 2f;

        if (schools.isEmpty()) {
            guiGraphics.drawCenteredString(this.font,
                    Component.translatable("hollowmancy.spell_wheel_screen.you_know_no_spells_yet"),
                    (int) cx, (int) cy - 4, 0xAAAAAA);
            return;
        }

        // Open animation: ease-out scale around the center. The
        // backdrop fades in via renderBackground; the wheel blooms.
        float open = Mth.clamp((openTicks + partialTick) / OPEN_TICKS, 0f, 1f);
        // This is a quadratic ease-out. At open 0.5, eased is 0.75 and grow is 0.955; the scale
        // runs from 0.82 up to 1.
        float eased = 1f - (1f - open) * (1f - open);
        float grow = 0.82f + 0.18f * eased;
        // Translate, scale, translate scales about the screen center. The matching pop is after
        // the info line, so the flash and hint text are never scaled.
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(cx, cy, 0);
        guiGraphics.pose().scale(grow, grow, 1f);
        guiGraphics.pose().translate(-cx, -cy, 0);

        List<Spell> spells = spells();
        Spell current = ClientSpellState.getSelected(data);
        int schoolCount = schools.size();
        int spellCount = spells.size();
        int mana = this.minecraft.player.getData(ModAttachments.MAGIC).mana();
        float time = openTicks + partialTick;
        // Wedge quads can wind either way depending on the angle direction, so culling is off to
        // keep both windings visible.
        RenderSystem.disableCull();

        // ---- Pass 1: solid wedges as quads. Small angular insets act as
        // the slice gap.

        for (int i = 0; i < schoolCount; i++) {
            // The alpha byte is stripped so each wedge can OR in its own alpha.
            int col = schools.get(i).getColor() & 0x00FFFFFF;
            float a0 = centerAngle(i, schoolCount) - step(schoolCount) / 2f + GAP;
            float a1 = centerAngle(i, schoolCount) + step(schoolCount) / 2f - GAP;
            boolean focused = i == focusedSchool;

            wedge(guiGraphics, cx, cy, innerIn(), innerOut(), a0, a1,
                    focused ? (0xC0000000 | scale(col, 0.75f)) : (0xA0000000 | scale(col, 0.3f)));
            wedge(guiGraphics, cx, cy, innerOut() - 1.5f, innerOut(), a0, a1,
                    focused ? (0xFF000000 | col) : (0x80000000 | scale(col, 0.6f)));
        }

        int schoolColor = schools.get(focusedSchool).getColor() & 0x00FFFFFF;
        float out = outerOut(), in = outerIn();
        for (int i = 0; i < spellCount; i++) {
            float a0 = centerAngle(i, spellCount) - step(spellCount) / 2f + GAP;
            float a1 = centerAngle(i, spellCount) + step(spellCount) / 2f - GAP;
            boolean hovered = i == hoveredSpell;
            // The hovered wedge reaches 5 px further out.
            float o = hovered ? out + 5f : out;

            wedge(guiGraphics, cx, cy, in, o, a0, a1,
                    hovered ? (0xD0000000 | scale(schoolColor, 0.55f)) : 0xC0120E1C);
            wedge(guiGraphics, cx, cy, o - 2f, o, a0, a1,
                    (hovered ? 0xFF000000 : 0xB0000000) | schoolColor);

            // white inner edge marks the current selection
            if (spells.get(i) == current) {
                // The comparison is by identity, so the selected spell must be the very instance
                // held in the list.
                wedge(guiGraphics, cx, cy, in, in + 2f, a0, a1, 0xFFFFFFFF);
            }
        }

        // Hub: dark disc with a focused-school ring.
        wedge(guiGraphics, cx, cy, 0, innerIn() - 3f, 0, (float) (Math.PI * 2), 0xD00C0914);
        // This is a 1 px ring in the focused school's color, just inside the hub's edge.
        wedge(guiGraphics, cx, cy, innerIn() - 4f, innerIn() - 3f, 0, (float) (Math.PI * 2),
                0x90000000 | schoolColor);

        // Cooldown arcs on the outer ring: a ring around each icon that fills
        // clockwise from 12 o'clock as the spell recharges.
        long now = this.minecraft.level.getGameTime();
        float midR = (in + out) / 2f;
        for (int i = 0; i < spellCount; i++) {
            float frac = ClientSpellState.cooldownFraction(spells.get(i).getId(), now);
            // Ready spells get neither the dark track nor the arc.
            if (frac <= 0f) continue;
            float a = centerAngle(i, spellCount);
            float pcx = cx + Mth.cos(a) * midR;
            float pcy = cy + Mth.sin(a) * midR;
            float start = (float) (-Math.PI / 2); // top
            // frac is the remaining share, so the lit arc is 1 - frac of a turn. At frac 0.25 the
            // arc covers 270° from the top.
            float end = start + (float) (Math.PI * 2) * (1f - frac); // recharged part
            wedge(guiGraphics, pcx, pcy, 11f, 13f, 0, (float) (Math.PI * 2), 0xA0000000);
            if (end - start > 0.01f)
                wedge(guiGraphics, pcx, pcy, 11f, 13f, start, end, 0xFF000000 | schoolColor);
        }

        // The GUI buffer is batched, so the wedges must be flushed while culling is still off.
        // Without the flush they would be drawn later with culling back on.
        guiGraphics.flush();
        RenderSystem.enableCull();

        // ---- Pass 2: rune ring — 8 glyph icons slowly orbiting the hub.
        float runeR = innerIn() - 10f;
        // runeR > 8 needs innerIn > 18, so on short screens the rune ring is skipped.
        if (runeR > 8f) {
            RenderSystem.enableBlend();
            float rr = ((schoolColor >> 16) & 0xFF) / 255f;
            float rg = ((schoolColor >> 8) & 0xFF) / 255f;
            float rb = (schoolColor & 0xFF) / 255f;
            for (int k = 0; k < 8; k++) {
                // At 0.02 rad per tick, a full orbit takes about 314 ticks. The glyphs are spaced
                // 45° apart, and the -3 centers each 7 px glyph.
                float a = time * 0.02f + k * (float) (Math.PI * 2) / 8f;
                int gx = Math.round(cx + Mth.cos(a) * runeR) - 3;
                int gy = Math.round(cy + Mth.sin(a) * runeR) - 3;
                // The alpha pulses between 0.1 and 0.6. Adding k offsets each glyph's phase.
                float pulse = 0.35f + 0.25f * Mth.sin(time * 0.1f + k);
                RenderSystem.setShaderColor(rr, rg, rb, pulse);
                guiGraphics.blit(GLYPHS[k], gx, gy, 0, 0, 7, 7, 8, 8);
            }
            // The shader color is global state, so it must be reset or the tint would carry into
            // every later blit.
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        }

        // ---- Pass 3: icons.
        float innerMid = (innerIn() + innerOut()) / 2f;
        for (int i = 0; i < schoolCount; i++) {
            // The first spell stands in for the school. The list is never empty, because a school
            // only enters schools once it has a spell.
            Spell rep = bySchool.get(schools.get(i)).get(0);
            float a = centerAngle(i, schoolCount);
            int x = Math.round(cx + Mth.cos(a) * innerMid) - 8;
            int y = Math.round(cy + Mth.sin(a) * innerMid) - 8;
            if (i != focusedSchool) {
                RenderSystem.setShaderColor(0.6f, 0.6f, 0.65f, 1f);
            }
            guiGraphics.blit(rep.getIcon(), x, y, 0, 0, 16, 16, 16, 16);
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        }
        for (int i = 0; i < spellCount; i++) {
            Spell spell = spells.get(i);
            float a = centerAngle(i, spellCount);
            int x = Math.round(cx + Mth.cos(a) * midR) - 8;
            int y = Math.round(cy + Mth.sin(a) * midR) - 8;
            // Tier-adjusted mana cost.
            boolean canAfford = mana >= Spells.effectiveManaCost(Spells.getTier(data, spell), spell.getManaCost());
            float frac = ClientSpellState.cooldownFraction(spell.getId(), now);
            // The hovered icon swells in place — confirms "this is the one".
            PoseStack ps = guiGraphics.pose();
            ps.pushPose();
            // The 1.3× scale is applied about the icon's center. The push/pop wraps every icon,
            // hovered or not.
            if (i == hoveredSpell) {
                ps.translate(x + 8, y + 8, 0);
                ps.scale(1.3f, 1.3f, 1f);
                ps.translate(-(x + 8), -(y + 8), 0);
            }
            // Socket backing from the HUD sprite sheet.
            guiGraphics.blit(ManaHud.SPRITES, x - 1, y - 1, 32, 16, 18, 18, 256, 64);
            if (!canAfford) {
                RenderSystem.setShaderColor(0.75f, 0.45f, 0.5f, 1f);
            } else if (frac > 0f) {
                RenderSystem.setShaderColor(0.55f, 0.55f, 0.6f, 1f); // grey while cooling down
            }
            guiGraphics.blit(spell.getIcon(), x, y, 0, 0, 16, 16, 16, 16);
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
            // Countdown number, raised in z so it draws over the icon.
            if (frac > 0f) {
                int ticks = ClientSpellState.cooldownRemaining(spell.getId(), now);
                // Partial seconds round up at 20 ticks/s, so 1 tick left shows 1 and 21 ticks show
                // 2.
                int secs = (int) Math.ceil(ticks / 20.0);
                PoseStack cs = guiGraphics.pose();
                cs.pushPose();
                // z 200 lifts the digit above the icon and socket.
                cs.translate(0, 0, 200f);
                guiGraphics.drawCenteredString(this.font, String.valueOf(secs),
                        x + 8, y + 4, 0xFFFFFFFF);
                cs.popPose();
            }
            // Tier marker, drawn the same way as on the HUD.
            ManaHud.drawTierMarker(guiGraphics, this.font, x, y, Spells.getTier(data, spell));
            // tiny hotkey slot number if pinned
            int slot = SpellSlots.slotOf(spell);
            if (slot >= 0) {
                // Slots are stored 0-based but shown 1-based.
                guiGraphics.drawString(this.font, String.valueOf(slot + 1),
                        x - 2, y - 2, 0xFFFFD75E, true);
            }
            ps.popPose();
        }

        // Focused-school label at the hub.
        String schoolName = schools.get(focusedSchool).getDisplayName();
        PoseStack ps = guiGraphics.pose();
        ps.pushPose();
        ps.translate(cx, cy - 3, 0);
        ps.scale(0.75f, 0.75f, 1f);
        guiGraphics.drawCenteredString(this.font, schoolName, 0, 0, 0xFF000000 | schoolColor);
        ps.popPose();

        // Info line just above the wheel: hovered spell, else the school.
        int top = (int) (cy - out - 26);
        // The range check guards against a hover index left over from another school's list.
        if (hoveredSpell >= 0 && hoveredSpell < spellCount) {
            Spell hovered = spells.get(hoveredSpell);
            guiGraphics.drawCenteredString(this.font, Spells.displayName(hovered, data),
                    (int) cx, top, 0xFF000000 | schoolColor);
            int cdTicks = ClientSpellState.cooldownRemaining(hovered.getId(), now);
            int cost = Spells.effectiveManaCost(Spells.getTier(data, hovered), hovered.getManaCost());
            Component status = cdTicks > 0
                    ? Component.translatable("hollowmancy.spell_wheel_screen.recharging", String.format("%.1f", cdTicks / 20.0))
                    : (mana < cost
                    ? Component.translatable("hollowmancy.spell_wheel_screen.not_enough_mana", cost)
                    : Component.translatable("hollowmancy.spell_wheel_screen.mana_cost", cost));
            guiGraphics.drawCenteredString(this.font, status, (int) cx, top + 11,
                    cdTicks > 0 ? 0xFF9A9A : (mana < cost ? 0xFF6A7A : 0x7FB8FF));
        } else {
            guiGraphics.drawCenteredString(this.font, schoolName, (int) cx, top, 0xFF000000 | schoolColor);
            guiGraphics.drawCenteredString(this.font,
                    Component.translatable(spellCount == 1 ? "hollowmancy.spell_wheel_screen.one_spell" : "hollowmancy.spell_wheel_screen.spells", spellCount),
                    (int) cx, top + 11, 0x9A9AAA);
        }
        guiGraphics.pose().popPose(); // close the open-animation scale

        // The flash is drawn after the pop, so it stays unscaled at the bottom of the screen.
        if (flash != null && flashTicks > 0) {
            guiGraphics.drawCenteredString(this.font, flash, (int) cx, this.height - 30, 0xFFFFD75E);
        }
        guiGraphics.drawCenteredString(this.font,
                Component.translatable(tapped ? "hollowmancy.spell_wheel_screen.hint_tapped" : "hollowmancy.spell_wheel_screen.hint_held"),
                (int) cx, this.height - 16, 0x808080);
    }

    /** Scales each RGB channel by f (brightness factor). */
    private static int scale(int rgb, float f) {
        // With f in 0..1 each channel stays within a byte. For example, 0xFF8040 at 0.5 becomes
        // 0x7F4020; the result carries no alpha.
        int r = (int) (((rgb >> 16) & 0xFF) * f);
        int g = (int) (((rgb >> 8) & 0xFF) * f);
        int b = (int) ((rgb & 0xFF) * f);
        return (r << 16) | (g << 8) | b;
    }

    /**
     * Annular sector from angle a0 to a1 between radii r0 and r1, one quad
     * per segment; r0 = 0 gives a pie slice.
     */
    private static void wedge(GuiGraphics graphics, float cx, float cy,
                              float r0, float r1, float a0, float a1, int argb) {
        Matrix4f pose = graphics.pose().last().pose();
        VertexConsumer buf = graphics.bufferSource().getBuffer(RenderType.gui());
        // There is one segment per 0.08 rad, with at least 2. A full circle takes ceil(2π / 0.08)
        // = 79 quads.
        int segments = Math.max(2, (int) Math.ceil((a1 - a0) / 0.08f));
        for (int s = 0; s < segments; s++) {
            float t0 = a0 + (a1 - a0) * s / segments;
            float t1 = a0 + (a1 - a0) * (s + 1) / segments;
            float c0 = Mth.cos(t0), s0 = Mth.sin(t0);
            float c1 = Mth.cos(t1), s1 = Mth.sin(t1);
            // The vertices run inner-start, outer-start, outer-end, inner-end. With r0 = 0 the two
            // inner vertices meet at the center, so each quad becomes a triangle.
            buf.addVertex(pose, cx + c0 * r0, cy + s0 * r0, 0).setColor(argb);
            buf.addVertex(pose, cx + c0 * r1, cy + s0 * r1, 0).setColor(argb);
            buf.addVertex(pose, cx + c1 * r1, cy + s1 * r1, 0).setColor(argb);
            buf.addVertex(pose, cx + c1 * r0, cy + s1 * r0, 0).setColor(argb);
        }
    }

    /* =======================================================
       Interaction
       ======================================================= */

    @Override
    public void tick() {
        openTicks++;
        if (flashTicks > 0) flashTicks--;
    }

    @Override
    public boolean isPauseScreen() {
        // Not pausing keeps the game ticking, so cooldowns and mana shown on the wheel keep
        // updating.
        return false;
    }

    @Override
    public boolean keyReleased(int keyCode, int scanCode, int modifiers) {
        if (ModKeybinds.CYCLE_SPELL.matches(keyCode, scanCode)) {
            // TAP_TICKS is 5 ticks, about a quarter second at 20 ticks/s. A longer hold selects on
            // release; a shorter one only pins the wheel.
            if (openTicks > TAP_TICKS) {
                choose(); // was held => hover + release selects
            } else {
                tapped = true; // quick tap => pin as selector
            }
            return true;
        }
        return super.keyReleased(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // The key is always consumed, so repeats or presses while held never reach the base
        // screen.
        if (ModKeybinds.CYCLE_SPELL.matches(keyCode, scanCode)) {
            if (tapped) {
                choose(); // press again while tapped-pinned => confirm
            }
            return true;
        }
        // keys 1-5: assign/clear that slot for the hovered spell
        if (keyCode >= GLFW.GLFW_KEY_1 && keyCode < GLFW.GLFW_KEY_1 + SpellSlots.COUNT) {
            List<Spell> list = spells();
            if (hoveredSpell >= 0 && hoveredSpell < list.size()) {
                int slot = keyCode - GLFW.GLFW_KEY_1;
                Spell spell = list.get(hoveredSpell);
                // toggle returns true when the spell was assigned and false when the slot was
                // cleared. The sound pitch distinguishes the two.
                boolean assigned = SpellSlots.toggle(slot, spell);
                flash = assigned
                        ? Component.translatable("hollowmancy.spell_wheel_screen.is_in_slot_alt", spell.getName(), slot + 1, slot + 1)
                        : Component.translatable("hollowmancy.spell_wheel_screen.slot_cleared", slot + 1);
                // 40 ticks is about 2 seconds, counted down in tick().
                flashTicks = 40;
                this.minecraft.getSoundManager().play(
                        SimpleSoundInstance.forUI(SoundEvents.AMETHYST_BLOCK_HIT, assigned ? 1.6f : 0.8f));
            }
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0) {
            // The hover is refreshed at the click point. A click on a different school only
            // refocuses it, because updateHover clears hoveredSpell. A click on the already
            // focused school keeps the previous spell hover and selects it.
            updateHover(mouseX, mouseY); // the click inherits the hover
            // With no hovered spell the click is swallowed and the wheel stays open.
            if (hoveredSpell >= 0) choose();
            return true;
        }
        if (button == 1) {
            this.onClose();
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (schools.isEmpty()) {
            return false;
        }
        // Scrolling up steps counter-clockwise and scrolling down steps clockwise.
        int dir = scrollY > 0 ? -1 : 1;
        if (hasShiftDown()) {
            focusedSchool = Math.floorMod(focusedSchool + dir, schools.size());
            hoveredSpell = 0; // swap explicitly to the new school's first spell
        } else {
            // With no hover, stepping starts from 0. With 4 spells, scrolling down lands on index
            // 1 and scrolling up lands on index 3. floorMod wraps negatives.
            hoveredSpell = Math.floorMod((hoveredSpell < 0 ? 0 : hoveredSpell) + dir, spells().size());
        }
        return true;
    }

    private void choose() {
        List<Spell> spells = spells();
        if (hoveredSpell >= 0 && hoveredSpell < spells.size()) {
            Spell spell = spells.get(hoveredSpell);
            ClientSpellState.select(spell);
            this.minecraft.player.displayClientMessage(
                    Component.literal(spell.getName()).withStyle(ChatFormatting.LIGHT_PURPLE), true);
            this.minecraft.getSoundManager().play(
                    SimpleSoundInstance.forUI(SoundEvents.AMETHYST_BLOCK_CHIME, 1.4f));
        }
        // The wheel closes even when nothing valid is hovered.
        this.onClose();
    }
}
