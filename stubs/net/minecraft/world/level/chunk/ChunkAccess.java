// Stand-in for Minecraft's ChunkAccess: a 16x16 column of a level; only its biome cells are kept (in the level).
package net.minecraft.world.level.chunk;

import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeResolver;
import net.minecraft.world.level.biome.Climate;

public class ChunkAccess {
    private final Level level;
    private final ChunkPos pos;

    public ChunkAccess(Level level, ChunkPos pos) { this.level = level; this.pos = pos; }

    public ChunkPos getPos() { return pos; }
    public Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ) { return level.getNoiseBiome(quartX, quartY, quartZ); }

    /** Re-resolves every quart cell of this chunk through the resolver and stores the result in the level. */
    public void fillBiomesFromNoise(BiomeResolver resolver, Climate.Sampler sampler) {
        int qx0 = QuartPos.fromBlock(pos.getMinBlockX()), qz0 = QuartPos.fromBlock(pos.getMinBlockZ());
        for (int qy = QuartPos.fromBlock(level.getMinBuildHeight()); qy < QuartPos.fromBlock(level.getMaxBuildHeight()); qy++)
            for (int qx = qx0; qx < qx0 + 4; qx++)
                for (int qz = qz0; qz < qz0 + 4; qz++) level.setNoiseBiome(qx, qy, qz, resolver.getNoiseBiome(qx, qy, qz, sampler));
    }

    /** Nothing is saved to disk here. */
    public void setUnsaved(boolean unsaved) {}
}
