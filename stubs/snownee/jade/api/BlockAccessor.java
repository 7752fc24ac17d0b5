// Stand-in for Jade's BlockAccessor: the looked-at block (level, state, block entity) and the server's data for it.
package snownee.jade.api;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Unlike Jade's BlockAccessor, this one carries no position, hit result, side or player, only the
 * level, state, block entity and server tag set in the constructor.
 */
public class BlockAccessor {
    private final Level level;
    private final BlockState state;
    @Nullable private final BlockEntity blockEntity;
    private final CompoundTag serverData;

    public BlockAccessor(Level level, BlockState state, @Nullable BlockEntity blockEntity, CompoundTag serverData) {
        this.level = level;
        this.state = state;
        this.blockEntity = blockEntity;
        this.serverData = serverData;
    }

    public Level getLevel() { return level; }
    public BlockState getBlockState() { return state; }
    @Nullable public BlockEntity getBlockEntity() { return blockEntity; }
    public CompoundTag getServerData() { return serverData; }
}
