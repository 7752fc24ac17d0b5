// Stand-in for Minecraft's Font: widths from the default font's ASCII advances (6 px for most glyphs), greedy word
// wrapping; drawing in the world only answers the advance (nothing is drawn).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;
import org.joml.Matrix4f;

/**
 * Widths come from a fixed per-character table, so "Hi!" measures 6 + 2 + 2 = 10, and bold or
 * other styles never change a width, unlike Minecraft's font.
 */
public class Font {
    public final int lineHeight = 9;

    private static int advance(char c) {
        if (c == ' ') return 4;
        if ("!',.:;|i".indexOf(c) >= 0) return 2;
        if ("`l".indexOf(c) >= 0) return 3;
        if ("I[]t".indexOf(c) >= 0) return 4;
        if ("\"()*<>fk{}".indexOf(c) >= 0) return 5;
        if ("@~".indexOf(c) >= 0) return 7;
        return 6;
    }

    public int width(String text) {
        int w = 0;
        for (int i = 0; i < text.length(); i++) w += advance(text.charAt(i));
        return w;
    }
    public int width(FormattedText text) { return width(text.getString()); }
    public int width(FormattedCharSequence text) { return width(text.getString()); }

    /** Lines of at most maxWidth, broken at spaces (inside a word only when it alone is too wide) and at newlines. */
    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ")) {
                String joined = line.isEmpty() ? word : line + " " + word;
                if (width(joined) <= maxWidth) { line = joined; continue; }
                if (!line.isEmpty()) add(lines, line);
                while (word.length() > 1 && width(word) > maxWidth) {
                    int n = 1;
                    while (n < word.length() - 1 && width(word.substring(0, n + 1)) <= maxWidth) n++;
                    add(lines, word.substring(0, n));
                    word = word.substring(n);
                }
                line = word;
            }
            add(lines, line);
        }
        return lines;
    }

    /**
     * Each line keeps only its plain text, so colours and other styles of the input are lost,
     * whereas Minecraft's split keeps them.
     */
    private static void add(List<FormattedCharSequence> lines, String line) { lines.add(() -> line); }

    public int wordWrapHeight(FormattedText text, int maxWidth) { return split(text, maxWidth).size() * lineHeight; }

    public int drawInBatch(String text, float x, float y, int color, boolean dropShadow, Matrix4f pose, MultiBufferSource buffers,
                           DisplayMode mode, int backgroundColor, int packedLight) {
        return (int) x + width(text) + (dropShadow ? 1 : 0);
    }

    public int drawInBatch(Component text, float x, float y, int color, boolean dropShadow, Matrix4f pose, MultiBufferSource buffers,
                           DisplayMode mode, int backgroundColor, int packedLight) {
        return drawInBatch(text.getString(), x, y, color, dropShadow, pose, buffers, mode, backgroundColor, packedLight);
    }

    public enum DisplayMode { NORMAL, SEE_THROUGH, POLYGON_OFFSET }
}
