package com.dalravo.hollowmancy.ritual;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.state.BlockState;

/** Reusable pattern helpers. */
public class RitualParts {

    /** A candle must be present <em>and lit</em>. */
    public static final Predicate<BlockState> LIT_CANDLE =
            state -> state.is(BlockTags.CANDLES) && state.hasProperty(CandleBlock.LIT) && state.getValue(CandleBlock.LIT);

    public static final Predicate<BlockState> AMETHYST_BLOCK =
            state -> state.is(Blocks.AMETHYST_BLOCK);

    /** Offsets {@code dist} blocks along each cardinal direction (no corners). */
    public static List<BlockPos> cardinals(int dist) {
        return List.of(
                new BlockPos(dist, 0, 0),
                new BlockPos(-dist, 0, 0),
                new BlockPos(0, 0, dist),
                new BlockPos(0, 0, -dist));
    }

    /** Offsets {@code dist} out along each diagonal only (the four corners). */
    public static List<BlockPos> diagonals(int dist) {
        return List.of(
                new BlockPos(dist, 0, dist),
                new BlockPos(dist, 0, -dist),
                new BlockPos(-dist, 0, dist),
                new BlockPos(-dist, 0, -dist));
    }
}
