// Stand-in for Mojang's Window: a fixed framebuffer size and GUI scale; no native window.
package com.mojang.blaze3d.platform;

public class Window {
    private final int width, height, guiScale;

    public Window(int width, int height, int guiScale) { this.width = width; this.height = height; this.guiScale = guiScale; }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
    /**
     * Rounds down; Minecraft rounds up.
     */
    public int getGuiScaledWidth() { return width / guiScale; }
    public int getGuiScaledHeight() { return height / guiScale; }
}
