// Stand-in for Minecraft's MapColor: the map colours the mod names (not used for anything here).
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor STONE = new MapColor(), METAL = new MapColor(), COLOR_BLACK = new MapColor(), COLOR_PURPLE = new MapColor();
}
