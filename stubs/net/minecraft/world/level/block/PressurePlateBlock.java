// Stand-in for Minecraft's PressurePlateBlock: a plain block of a block set type (no opening or pressing).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockSetType;

public class PressurePlateBlock extends Block {
    protected final BlockSetType type;

    public PressurePlateBlock(BlockSetType type, Properties properties) { super(properties); this.type = type; }
}
