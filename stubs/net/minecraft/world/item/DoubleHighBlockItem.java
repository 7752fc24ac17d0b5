// Stand-in for Minecraft's DoubleHighBlockItem: a block item for two-block-tall blocks (doors); the space
// above must be free, the block's setPlacedBy fills it.
package net.minecraft.world.item;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class DoubleHighBlockItem extends BlockItem {
    public DoubleHighBlockItem(Block block, Properties properties) { super(block, properties); }

    @Override
    protected boolean placeBlock(BlockPlaceContext context, BlockState state) {
        // The game's item clears the space above rather than requiring air.
        return context.getLevel().getBlockState(context.getClickedPos().above()).isAir() && super.placeBlock(context, state);
    }
}
