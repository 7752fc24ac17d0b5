package com.dalravo.hollowmancy.worldgen;

import com.dalravo.hollowmancy.Hollowmancy;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Builds up the land along the mirror sea's shore: land columns near the water are filled from the sea
 * floor to a little above the surface, with a calcite beach at the water's edge, and the fill thins out
 * going inland. In the grove the top is hollow grass, elsewhere end stone.
 */
public class MirrorShoreFeature extends Feature<NoneFeatureConfiguration> {

    /** Within this distance of the sea the shore is filled down to the sea floor and topped as beach. */
    private static final int WALL = 6;
    /** How far around the chunk the sea is sampled. */
    private static final int REACH = 32;
    /** Sampling grid for the shoreline distance. */
    private static final int CELL = 4;

    public MirrorShoreFeature() {
        super(NoneFeatureConfiguration.CODEC);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        int x0 = context.origin().getX() & ~15;
        int z0 = context.origin().getZ() & ~15;

        int span = REACH;
        // (16 + 64) / 4 = 20 cells per side, sampling 32 blocks past each chunk edge.
        int cells = (16 + 2 * span) / CELL;
        boolean[][] sea = new boolean[cells][cells];
        boolean any = false;
        for (int i = 0; i < cells; i++) {
            for (int j = 0; j < cells; j++) {
                sea[i][j] = MirrorSea.isMirrorSea(level, x0 - span + i * CELL, z0 - span + j * CELL);
                any |= sea[i][j];
            }
        }
        // With no sea sampled within REACH, no column can fall within a shore width of 28.
        if (!any) {
            return false;
        }

        // The biome is sampled once at the chunk centre, so the whole chunk shares one top block.
        boolean grove = level.getBiome(new BlockPos(x0 + 8, MirrorSeaFeature.SURFACE, z0 + 8)).is(MirrorSea.GROVE);
        // Hollow grass tops the shore in the grove; elsewhere it is plain end stone.
        BlockState topSoil = grove
                ? Hollowmancy.HOLLOW_GRASS.get().defaultBlockState()
                : Blocks.END_STONE.defaultBlockState();

        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        boolean placed = false;
        for (int dx = 0; dx < 16; dx++) {
            for (int dz = 0; dz < 16; dz++) {
                int x = x0 + dx;
                int z = z0 + dz;
                // Sea columns are left to MirrorSeaFeature; only land columns get a shore.
                if (sea[(span + dx) / CELL][(span + dz) / CELL]) {
                    continue;
                }

                // Distance to the nearest sampled sea cell.
                double distance = Double.MAX_VALUE;
                for (int i = 0; i < cells; i++) {
                    int cx = x0 - span + i * CELL;
                    int ox = Math.max(Math.max(cx - x, x - (cx + CELL - 1)), 0);
                    // The x gap alone bounds the distance from below, so further rows cannot be
                    // nearer.
                    if (ox >= distance) {
                        continue;
                    }
                    for (int j = 0; j < cells; j++) {
                        if (sea[i][j]) {
                            int cz = z0 - span + j * CELL;
                            int oz = Math.max(Math.max(cz - z, z - (cz + CELL - 1)), 0);
                            distance = Math.min(distance, Math.sqrt(ox * ox + oz * oz));
                        }
                    }
                }

                // The shore width wobbles between 16 and 28 blocks.
                double width = 22.0 + 6.0 * Math.sin(x * 0.071 + z * 0.023) * Math.cos(z * 0.059 - x * 0.031);
                if (distance > width) {
                    continue;
                }
                // Scaled from 0 at distance 1 to 1 at the full width; distances at or below 1 give
                // 0.
                double t = Mth.clamp((distance - 1.0) / (width - 1.0), 0.0, 1.0);
                // The top rises up to 4 blocks above the water and falls back over the last quarter of the width.
                int top = 51 + (int) Math.round(4.0 * Math.sin(Math.min(t * 1.6, 1.0) * Math.PI / 2.0)
                        * (t > 0.75 ? 1.0 - (t - 0.75) / 0.25 : 1.0));
                // Past the wall the underside rises from the sea floor toward the top going inland.
                int bottom = distance <= WALL ? MirrorSeaFeature.FLOOR
                        : MirrorSeaFeature.FLOOR + (int) Math.round((top - MirrorSeaFeature.FLOOR) * Math.pow((distance - WALL) / (width - WALL), 0.7));
                // Keeps at least the top block when the rounded curve overshoots.
                bottom = Mth.clamp(bottom, MirrorSeaFeature.FLOOR, top);
                // Strictly under WALL, so a column at exactly 6 is filled to the floor but topped
                // like inland.
                boolean beach = distance < WALL;
                for (int y = bottom; y <= top; y++) {
                    pos.set(x, y, z);
                    if (level.getBlockState(pos).isAir()) {
                        BlockState state;
                        if (y == top) {
                            state = beach ? Blocks.CALCITE.defaultBlockState() : topSoil;
                        } else if (beach && y >= top - 3) {
                            state = Blocks.CALCITE.defaultBlockState();
                        } else {
                            state = Blocks.END_STONE.defaultBlockState();
                        }
                        level.setBlock(pos, state, 2);
                        // Counts only blocks actually set; columns already solid leave this false.
                        placed = true;
                    }
                }
            }
        }
        return placed;
    }
}
