package com.dalravo.hollowmancy.worldgen;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * World generation as the game runs it in the Hollow, whose checkerboard lays its biomes in 64-block squares:
 * mirror sea where (x/64 + z/64) mod 3 is 2, hollow grove where it is 0, crystal barrens where it is 1.
 */
final class Gen {
    /** Places the registered feature hollowmancy:id in the chunk, through a WorldGenRegion of the level. */
    @SuppressWarnings("unchecked")
    static boolean place(ServerLevel level, String id, int chunkX, int chunkZ) {
        // Unchecked: only features taking NoneFeatureConfiguration may be named, since that is the
        // configuration passed.
        Feature<NoneFeatureConfiguration> feature = (Feature<NoneFeatureConfiguration>) BuiltInRegistries.FEATURE.get(
                ResourceLocation.fromNamespaceAndPath("hollowmancy", id));
        // The random is seeded from the level seed, so repeated placements give the same result.
        // The origin is the chunk's corner at y 0.
        return feature.place(new FeaturePlaceContext<>(new WorldGenRegion(level, new ChunkPos(chunkX, chunkZ)),
                RandomSource.create(level.getSeed()), new BlockPos(chunkX * 16, 0, chunkZ * 16), NoneFeatureConfiguration.INSTANCE));
    }

    /** Empties a chunk between two heights, as a basin the terrain left open (the stand-in's ground is flat stone). */
    static void hollowOut(ServerLevel level, int chunkX, int chunkZ, int fromY, int toY) {
        for (int x = chunkX * 16; x < chunkX * 16 + 16; x++)
            for (int z = chunkZ * 16; z < chunkZ * 16 + 16; z++)
                for (int y = fromY; y <= toY; y++) level.setBlock(new BlockPos(x, y, z), Blocks.AIR.defaultBlockState(), 2);
    }

    /** The highest block of the column that is not air, from y 100 down. */
    static BlockPos top(ServerLevel level, int x, int z) {
        BlockPos pos = new BlockPos(x, 100, z);
        while (level.getBlockState(pos).isAir()) pos = pos.below();
        return pos;
    }

    static BlockState at(ServerLevel level, int x, int y, int z) {
        return level.getBlockState(new BlockPos(x, y, z));
    }

    private Gen() {}
}
