// Stand-in for Minecraft's BlockState: a block plus property values (see BlockBehaviour.BlockStateBase).
package net.minecraft.world.level.block.state;

import java.util.Map;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockState extends BlockBehaviour.BlockStateBase {
    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values, StateDefinition<Block, BlockState> def) {
        super(owner, values, def);
    }
}
