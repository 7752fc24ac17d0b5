// Stand-in for Minecraft's FenceGateBlock: a plain block of a wood type (no opening).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.WoodType;

public class FenceGateBlock extends Block {
    protected final WoodType type;

    public FenceGateBlock(WoodType type, Properties properties) { super(properties); this.type = type; }
}
