// Stand-in for Minecraft's WorldGenRegion: a feature's view of a ServerLevel around one chunk; blocks are set
// without neighbour or shape updates, entities and sounds go to the level.
package net.minecraft.server.level;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public class WorldGenRegion implements WorldGenLevel {
    private final ServerLevel level;
    private final ChunkPos center;

    public WorldGenRegion(ServerLevel level, ChunkPos center) { this.level = level; this.center = center; }

    public ChunkPos getCenter() { return center; }
    @Override public ServerLevel getLevel() { return level; }
    @Override public long getSeed() { return level.getSeed(); }
    @Override public RandomSource getRandom() { return level.getRandom(); }
    @Override public MinecraftServer getServer() { return level.getServer(); }
    @Override public long dayTime() { return level.dayTime(); }
    @Override public boolean isClientSide() { return false; }
    @Override public int getSkyDarken() { return level.getSkyDarken(); }
    @Override public RegistryAccess registryAccess() { return level.registryAccess(); }
    @Override public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return level.getCurrentDifficultyAt(pos); }
    @Override public int getMinBuildHeight() { return level.getMinBuildHeight(); }
    @Override public int getMaxBuildHeight() { return level.getMaxBuildHeight(); }
    @Override public BlockState getBlockState(BlockPos pos) { return level.getBlockState(pos); }
    @Override public BlockEntity getBlockEntity(BlockPos pos) { return level.getBlockEntity(pos); }
    @Override public Holder<Biome> getBiome(BlockPos pos) { return level.getBiome(pos); }
    @Override public int getHeight(Heightmap.Types type, int x, int z) { return level.getHeight(type, x, z); }
    @Override public ChunkAccess getChunk(int x, int z) { return level.getChunk(x, z); }

    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // The flags argument is ignored and the block goes straight into the live level with no
        // bounds check, unlike Minecraft, whose region writes into the chunk being generated and
        // refuses positions outside its writable area.
        return level.setBlock(pos, state, Block.UPDATE_KNOWN_SHAPE, 0);
    }
    @Override public boolean removeBlock(BlockPos pos, boolean moving) { return level.removeBlock(pos, moving); }
    @Override public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker) { return level.destroyBlock(pos, drop, breaker); }
    @Override public boolean addFreshEntity(Entity entity) { return level.addFreshEntity(entity); }

    @Override public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) { return level.getEntities(except, box, filter); }
    @Override public <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB box, Predicate<? super T> filter) {
        return level.getEntitiesOfClass(clazz, box, filter);
    }
    @Override public List<? extends Player> players() { return level.players(); }
    /**
     * Sounds reach players here, unlike Minecraft, whose region drops them; levelEvent below is
     * passed on the same way.
     */
    @Override public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        level.playSound(except, pos, sound, source, volume, pitch);
    }
    @Override public void levelEvent(Player except, int type, BlockPos pos, int data) { level.levelEvent(except, type, pos, data); }
}
