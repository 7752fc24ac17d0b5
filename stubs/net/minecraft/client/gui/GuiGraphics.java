// Stand-in for Minecraft's GuiGraphics: keeps what it is asked to draw so a screen or the HUD can be read back:
// text (strings and components, at their pose-transformed screen positions), items and tooltips. Fills go as
// vertices into the GUI buffer; textures (blit) are not drawn.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Recorded positions pass through the current pose, so a translate of (10, 5) before drawString at
 * (0, 0) records the text at (10, 5).
 */
public class GuiGraphics {
    public record Text(String text, @Nullable Component component, int x, int y, int color) {}
    public record Item(ItemStack stack, int x, int y) {}

    /** Every line of text drawn, in order. */
    public final List<Text> texts = new ArrayList<>();
    /** Every item drawn, in order. */
    public final List<Item> items = new ArrayList<>();
    /** Every tooltip drawn, as its lines. */
    public final List<List<String>> tooltips = new ArrayList<>();

    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource bufferSource;

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.minecraft = minecraft;
        this.bufferSource = bufferSource;
    }

    /** The drawn strings, in order. */
    public List<String> strings() { return texts.stream().map(Text::text).toList(); }

    public PoseStack pose() { return pose; }
    public MultiBufferSource.BufferSource bufferSource() { return bufferSource; }
    public void flush() { bufferSource.endBatch(); }
    public int guiWidth() { return minecraft.getWindow().getGuiScaledWidth(); }
    public int guiHeight() { return minecraft.getWindow().getGuiScaledHeight(); }
    public void setColor(float red, float green, float blue, float alpha) { RenderSystem.setShaderColor(red, green, blue, alpha); }
    /**
     * Scissor calls are empty in this stub, so nothing is clipped, unlike Minecraft, which limits
     * drawing to the given rectangle.
     */
    public void enableScissor(int minX, int minY, int maxX, int maxY) {}
    public void disableScissor() {}

    // ---- text

    private int text(String s, @Nullable Component c, int x, int y, int color, boolean shadow, Font font) {
        Vector3f at = pose.last().pose().transformPosition(x, y, 0, new Vector3f());
        texts.add(new Text(s, c, Math.round(at.x), Math.round(at.y), color));
        return x + font.width(s) + (shadow ? 1 : 0);
    }

    public int drawString(Font font, @Nullable String text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }
    public int drawString(Font font, @Nullable String text, int x, int y, int color, boolean dropShadow) {
        return text == null ? 0 : text(text, null, x, y, color, dropShadow, font);
    }
    public int drawString(Font font, Component text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }
    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return text(text.getString(), text, x, y, color, dropShadow, font);
    }
    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        return text(text.getString(), null, x, y, color, dropShadow, font);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) { drawString(font, text, x - font.width(text) / 2, y, color); }
    public void drawCenteredString(Font font, Component text, int x, int y, int color) { drawString(font, text, x - font.width(text) / 2, y, color); }

    public void drawWordWrap(Font font, FormattedText text, int x, int y, int lineWidth, int color) {
        for (FormattedCharSequence line : font.split(text, lineWidth)) {
            drawString(font, line, x, y, color, false);
            y += font.lineHeight;
        }
    }

    // ---- items and tooltips

    public void renderItem(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        Vector3f at = pose.last().pose().transformPosition(x, y, 0, new Vector3f());
        items.add(new Item(stack, Math.round(at.x), Math.round(at.y)));
    }

    /**
     * The mouse position is ignored and only the lines are kept, whereas Minecraft draws a tooltip
     * box near the mouse.
     */
    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) { tooltips.add(List.of(text.getString())); }
    public void renderTooltip(Font font, List<? extends FormattedCharSequence> lines, int mouseX, int mouseY) {
        tooltips.add(lines.stream().map(FormattedCharSequence::getString).toList());
    }
    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) {
        renderComponentTooltip(font, Screen.getTooltipFromItem(minecraft, stack), mouseX, mouseY);
    }
    public void renderComponentTooltip(Font font, List<Component> lines, int mouseX, int mouseY) {
        tooltips.add(lines.stream().map(Component::getString).toList());
    }

    // ---- shapes and textures

    public void fill(int minX, int minY, int maxX, int maxY, int color) { fillGradient(minX, minY, maxX, maxY, color, color); }

    public void fillGradient(int minX, int minY, int maxX, int maxY, int colorFrom, int colorTo) {
        Matrix4f m = pose.last().pose();
        VertexConsumer buffer = bufferSource.getBuffer(RenderType.gui());
        buffer.addVertex(m, minX, minY, 0).setColor(colorFrom);
        buffer.addVertex(m, minX, maxY, 0).setColor(colorTo);
        buffer.addVertex(m, maxX, maxY, 0).setColor(colorTo);
        buffer.addVertex(m, maxX, minY, 0).setColor(colorFrom);
    }

    public void blit(ResourceLocation atlas, int x, int y, int uOffset, int vOffset, int width, int height) {}
    public void blit(ResourceLocation atlas, int x, int y, float uOffset, float vOffset, int width, int height, int textureWidth, int textureHeight) {}
    public void blit(int x, int y, int blitOffset, int width, int height, TextureAtlasSprite sprite) {}
}
