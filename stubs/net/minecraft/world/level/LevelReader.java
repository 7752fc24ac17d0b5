// Stand-in for Minecraft's LevelReader: read access to blocks, biomes, heightmaps, sky and collisions.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public interface LevelReader extends BlockGetter {
    Holder<Biome> getBiome(BlockPos pos);
    int getHeight(Heightmap.Types type, int x, int z);
    RegistryAccess registryAccess();
    ChunkAccess getChunk(int chunkX, int chunkZ);
    boolean isClientSide();
    int getSkyDarken();

    default BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ());
    }

    /** No non-air block anywhere above. */
    default boolean canSeeSky(BlockPos pos) { return pos.getY() >= getHeight(Heightmap.Types.WORLD_SURFACE, pos.getX(), pos.getZ()); }

    /** No lighting engine: sky light is 15 under open sky, else 0; block light is what the block itself gives off. */
    default int getBrightness(LightLayer layer, BlockPos pos) {
        return layer == LightLayer.SKY ? (canSeeSky(pos) ? 15 : 0) : getBlockState(pos).getLightEmission();
    }

    default boolean noCollision(AABB box) { return noCollision(null, box); }

    /** True when no block collision shape overlaps the box. */
    default boolean noCollision(Entity entity, AABB box) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // Only block shapes are tested here; Minecraft's check also counts entity collision shapes
        // and the world border.
        for (int x = (int) Math.floor(box.minX); x < Math.ceil(box.maxX); x++)
            for (int y = (int) Math.floor(box.minY); y < Math.ceil(box.maxY); y++)
                for (int z = (int) Math.floor(box.minZ); z < Math.ceil(box.maxZ); z++) {
                    pos.set(x, y, z);
                    for (AABB part : getBlockState(pos).getCollisionShape(this, pos).toAabbs())
                        if (part.move(pos).intersects(box)) return false;
                }
        return true;
    }
}
