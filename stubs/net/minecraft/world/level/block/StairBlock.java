// Stand-in for Minecraft's StairBlock: a plain block that remembers its base state (no shape or facing).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class StairBlock extends Block {
    protected final BlockState baseState;

    public StairBlock(BlockState baseState, Properties properties) { super(properties); this.baseState = baseState; }
}
