package com.dalravo.hollowmancy.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Hollow grass, the grove's top soil: end stone overgrown with pale moss. On random ticks it creeps onto
 * uncovered end stone and dirt near it, and withers back to end stone when something solid covers it.
 */
public class HollowGrassBlock extends Block {
    public HollowGrassBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (covered(level, pos)) {
            level.setBlockAndUpdate(pos, Blocks.END_STONE.defaultBlockState());
            return;
        }
        for (int i = 0; i < 4; i++) {
            BlockPos target = pos.offset(random.nextInt(3) - 1, random.nextInt(5) - 3, random.nextInt(3) - 1);
            BlockState ground = level.getBlockState(target);
            if ((ground.is(Blocks.END_STONE) || ground.is(Blocks.DIRT)) && !covered(level, target)) {
                level.setBlockAndUpdate(target, defaultBlockState());
            }
        }
    }

    private static boolean covered(ServerLevel level, BlockPos pos) {
        return level.getBlockState(pos.above()).canOcclude();
    }
}
