package com.dalravo.hollowmancy.client;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * The credits roll - scrolling text that starts at the bottom edge and drifts upward off the top,
 * after which the screen closes itself. Esc skips it.
 * {@link #isPauseScreen} is false so the world keeps ticking behind it.
 */
public class CreditsScreen extends Screen {

    /** Credited author of the mod. */
    public static final String AUTHOR = "Rowan Thistledown";

    private static final List<String> LINES = List.of(
            "#HOLLOWMANCY",
            "",
            "",
            "",
            "The Hollow is silent.",
            "",
            "The thing that listened is gone,",
            "and the veil is only a veil again.",
            "",
            "",
            "The Circle crossed it first. Seven of them.",
            "Vael carried what they could not,",
            "until it unmade him.",
            "",
            "Morvane kept his oath to the very end.",
            "",
            "The Colossus sang, and then it did not.",
            "",
            "The Leviathan's song ended in the deep.",
            "",
            "",
            "You walked every step they walked,",
            "and one step further.",
            "",
            "",
            "#You are an Archmage.",
            "",
            "",
            "",
            "",
            "~Hollowmancy",
            "",
            "a mod by",
            "#" + AUTHOR,
            "",
            "",
            "",
            "~With thanks to",
            "",
            "NeoForge",
            "Patchouli",
            "Just Enough Items",
            "",
            "",
            "",
            "Thank you for playing.",
            "",
            "",
            "",
            "",
            "*The world is still there. So is your magic.");

    /** Scroll speed in pixels per tick. */
    private static final float SCROLL_SPEED = 1.0F; // px/tick

    private int ticks = 0;

    public CreditsScreen() {
        super(Component.translatable("hollowmancy.credits_screen.credits"));
    }

    /** Open the credits roll over the current world. */
    public static void open() {
        Minecraft.getInstance().setScreen(new CreditsScreen());
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.fill(0, 0, this.width, this.height, 0xFF07040C);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);

        int y = (int) (this.height - (this.ticks + partialTick) * SCROLL_SPEED);
        for (String raw : LINES) {
            // "#" marks a large gold heading, "~" a purple line, "*" a grey line
            int color = 0xCFC6DA;
            String text = raw;
            float scaleF = 1.0F;
            if (raw.startsWith("#")) { color = 0xFFD75E; text = raw.substring(1); scaleF = 2.0F; }
            else if (raw.startsWith("~")) { color = 0x9B5DE5; text = raw.substring(1); }
            else if (raw.startsWith("*")) { color = 0x8080A0; text = raw.substring(1); }

            if (y > -30 && y < this.height + 10) {
                g.pose().pushPose();
                // Draw at the origin, the matrix scale is what blows the title up.
                g.pose().translate(this.width / 2F, y, 0);
                g.pose().scale(scaleF, scaleF, 1F);
                g.drawCenteredString(this.font, text, 0, 0, color);
                g.pose().popPose();
            }
            y += scaleF > 1.0F ? 24 : 12;
        }

        // Roll ended: close on its own.
        if (y < -20) this.onClose();

        Component skip = Component.translatable("hollowmancy.credits_screen.esc_to_skip");
        g.drawString(this.font, skip, this.width - this.font.width(skip) - 6, this.height - 12, 0x505060);
    }

    @Override
    public void tick() {
        this.ticks++;
    }

    /** false so the world keeps ticking behind the roll. */
    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
