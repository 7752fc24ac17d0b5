// Stand-in for Minecraft's Component: chat text (literal or translatable + args) with a style and siblings;
// getString() resolves translations through Language.
package net.minecraft.network.chat;

import java.util.List;

public interface Component extends FormattedText {
    Style getStyle();

    List<Component> getSiblings();

    /** This component's own text, without siblings (translations resolved). */
    String getContentString();

    @Override
    default String getString() {
        StringBuilder sb = new StringBuilder(getContentString());
        for (Component c : getSiblings()) sb.append(c.getString());
        return sb.toString();
    }

    MutableComponent copy();

    MutableComponent plainCopy();

    static MutableComponent empty() { return literal(""); }

    static MutableComponent literal(String text) { return new MutableComponent(text, null, null, new Object[0]); }

    static MutableComponent translatable(String key) { return translatable(key, new Object[0]); }

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, null, args); }

    static MutableComponent translatableWithFallback(String key, String fallback) {
        return new MutableComponent(null, key, fallback, new Object[0]);
    }

    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) {
        return new MutableComponent(null, key, fallback, args);
    }
}
