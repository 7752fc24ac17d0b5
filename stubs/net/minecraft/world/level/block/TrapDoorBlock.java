// Stand-in for Minecraft's TrapDoorBlock: a plain block of a block set type (no opening or pressing).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockSetType;

public class TrapDoorBlock extends Block {
    protected final BlockSetType type;

    public TrapDoorBlock(BlockSetType type, Properties properties) { super(properties); this.type = type; }
}
