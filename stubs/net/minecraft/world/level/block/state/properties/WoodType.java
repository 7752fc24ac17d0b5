// Stand-in for Minecraft's WoodType: a named wood set.
package net.minecraft.world.level.block.state.properties;

public record WoodType(String name, BlockSetType setType) {
    public static final WoodType WARPED = new WoodType("warped", BlockSetType.WARPED);
}
