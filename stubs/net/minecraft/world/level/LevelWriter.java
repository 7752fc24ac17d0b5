// Stand-in for Minecraft's LevelWriter: change blocks and add entities.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelWriter {
    boolean setBlock(BlockPos pos, BlockState state, int flags);
    boolean removeBlock(BlockPos pos, boolean moving);
    boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker);

    default boolean destroyBlock(BlockPos pos, boolean drop) { return destroyBlock(pos, drop, null); }
    /**
     * This adds nothing and returns false, while Minecraft spawns the entity.
     */
    default boolean addFreshEntity(Entity entity) { return false; }
}
