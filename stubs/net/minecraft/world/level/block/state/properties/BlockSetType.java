// Stand-in for Minecraft's BlockSetType: the named material set of doors, buttons and plates.
package net.minecraft.world.level.block.state.properties;

public record BlockSetType(String name) {
    public static final BlockSetType WARPED = new BlockSetType("warped");
}
