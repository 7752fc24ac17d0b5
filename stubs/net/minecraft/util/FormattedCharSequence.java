// Stand-in for Minecraft's FormattedCharSequence: one laid-out line of text (Font.split), readable as a string.
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
    String getString();
}
