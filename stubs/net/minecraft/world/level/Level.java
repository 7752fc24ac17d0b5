// Stand-in for Minecraft's Level: blocks by position over flat default terrain (stone from the dimension's min y to
// y=62, grass at 63, air above), block entities, an entity list, time, weather, biomes from a BiomeSource, block,
// neighbour and shape updates, redstone signals from signal-source blocks. Sounds and level events are recorded.
// No chunks, no light.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/**
 * Keeps blocks, block entities, biomes and entities in plain maps and lists with no chunks, so
 * every entity query scans the whole list. Several calls that the game routes through the server,
 * the network or chunk storage become fixed values, fresh objects or records here.
 */
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = key("overworld"), NETHER = key("the_nether"), END = key("the_end");
    /** Height of the default terrain's top block. */
    public static final int SURFACE_Y = 63;

    public final boolean isClientSide;
    public final RandomSource random;
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final BiomeSource biomeSource;
    private final DamageSources damageSources = new DamageSources();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<Long, Integer> columnTops = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<BlockPos, Holder<Biome>> biomeCells = new HashMap<>();
    private final Set<BlockPos> randomTicking = new LinkedHashSet<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected long gameTime, dayTime;
    protected boolean raining, thundering;

    /** Every playSound call, in order (read by tests). */
    public final List<PlayedSound> sounds = new ArrayList<>();
    /** Every levelEvent call, in order. */
    public final List<LevelEventRecord> levelEvents = new ArrayList<>();

    public record PlayedSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                              float volume, float pitch) {}
    public record LevelEventRecord(Player except, int type, BlockPos pos, int data) {}

    protected Level(ResourceKey<Level> dimension, boolean isClientSide, DimensionType type, BiomeSource biomeSource, long seed) {
        this.dimension = dimension; this.isClientSide = isClientSide; this.dimensionType = type; this.biomeSource = biomeSource;
        this.random = RandomSource.create(seed ^ dimension.location().hashCode());
    }

    private static ResourceKey<Level> key(String name) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(name));
    }

    public ResourceKey<Level> dimension() { return dimension; }
    public DimensionType dimensionType() { return dimensionType; }
    @Override public int getMinBuildHeight() { return dimensionType.minY(); }
    @Override public int getMaxBuildHeight() { return dimensionType.minY() + dimensionType.height(); }
    @Override public boolean isClientSide() { return isClientSide; }
    @Override public RandomSource getRandom() { return random; }
    @Override public MinecraftServer getServer() { return null; }
    @Override public RegistryAccess registryAccess() { return RegistryAccess.BUILTIN; }
    public DamageSources damageSources() { return damageSources; }
    public long getGameTime() { return gameTime; }
    public long getDayTime() { return dayTime; }
    @Override public long dayTime() { return dayTime; }
    public void setDayTime(long time) { dayTime = time; }
    public boolean isRaining() { return raining; }
    public boolean isThundering() { return raining && thundering; }
    /**
     * Returns a new default instance for every position, unlike the game, which derives it from
     * the difficulty, the day time and the chunk's inhabited time.
     */
    @Override public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new DifficultyInstance(); }

    /** Sky darkening (0-11) from time of day and weather. */
    @Override public int getSkyDarken() {
        double sun = Math.cos(Math.floorMod(dayTime - 6000L, 24000L) / 24000.0 * 2 * Math.PI);
        double light = 0.5 + 2.0 * sun;
        light = Math.max(0, Math.min(1, light)) * (isRaining() ? 0.6875 : 1) * (isThundering() ? 0.8 : 1);
        return (int) ((1 - light) * 11);
    }

    // ---- blocks

    public boolean isOutsideBuildHeight(BlockPos pos) { return pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight(); }

    /** The flat default terrain at a position that was never set. */
    protected BlockState defaultState(BlockPos pos) {
        int y = pos.getY();
        return y < getMinBuildHeight() || y > SURFACE_Y ? Blocks.AIR.defaultBlockState()
                : y == SURFACE_Y ? Blocks.GRASS_BLOCK.defaultBlockState() : Blocks.STONE.defaultBlockState();
    }

    @Override public BlockState getBlockState(BlockPos pos) {
        BlockState s = blocks.get(pos);
        return s != null ? s : defaultState(pos);
    }

    /** Every position that was set, with its state (a copy). */
    public Map<BlockPos, BlockState> storedBlocks() { return new HashMap<>(blocks); }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_ALL); }
    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) { return setBlock(pos, state, flags, 512); }

    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (isOutsideBuildHeight(pos)) return false;
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        blocks.put(pos, state);
        columnTops.merge(column(pos.getX(), pos.getZ()), pos.getY(), Math::max);
        if (state.isRandomlyTicking()) randomTicking.add(pos);
        else randomTicking.remove(pos);
        if (!isClientSide) old.onRemove(this, pos, state, false);
        else if (old.hasBlockEntity() && !old.is(state.getBlock())) removeBlockEntity(pos);
        if (state.hasBlockEntity()) {
            BlockEntity be = blockEntities.get(pos);
            if (be != null && be.getType().isValid(state)) be.setBlockState(state);
            else if ((be = ((EntityBlock) state.getBlock()).newBlockEntity(pos, state)) != null) setBlockEntity(be);
        }
        if (!isClientSide) state.onPlace(this, pos, old, false);
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) {
            updateNeighborsAt(pos, state.getBlock());
            if (state.hasAnalogOutputSignal()) updateNeighbourForOutputSignal(pos, state.getBlock());
        }
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && recursionLeft > 0) {
            for (Direction d : Direction.values()) {
                BlockPos np = pos.relative(d);
                BlockState ns = getBlockState(np), updated = ns.updateShape(d.getOpposite(), state, this, np, pos);
                if (updated == ns) continue;
                if (updated.isAir() && !ns.isAir()) destroyBlock(np, true, null, recursionLeft - 1);
                else setBlock(np, updated, flags & ~Block.UPDATE_NEIGHBORS, recursionLeft - 1);
            }
        }
        return true;
    }

    /** Set positions holding randomly-ticking blocks (a copy). */
    protected List<BlockPos> randomTickingBlocks() { return new ArrayList<>(randomTicking); }

    @Override public boolean removeBlock(BlockPos pos, boolean moving) {
        // Any fluid that is not empty leaves a water source here, even lava, and the moving flag
        // is dropped. The game instead places the fluid's own legacy block.
        BlockState after = getFluidState(pos).isEmpty() ? Blocks.AIR.defaultBlockState() : Blocks.WATER.defaultBlockState();
        return setBlock(pos, after, Block.UPDATE_ALL);
    }

    @Override public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker) { return destroyBlock(pos, drop, breaker, 512); }

    /** Breaks the block: a 2001 level event, drops rolled from its loot table if asked, then air (or its fluid). */
    public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker, int recursionLeft) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        // The event's data is 0 here, while the game passes the broken state's id, which clients
        // use for the break particles and sound.
        levelEvent(2001, pos, 0);
        if (drop) Block.dropResources(state, this, pos, getBlockEntity(pos), breaker,
                breaker instanceof LivingEntity living ? living.getMainHandItem() : ItemStack.EMPTY);
        BlockState after = getFluidState(pos).isEmpty() ? Blocks.AIR.defaultBlockState() : Blocks.WATER.defaultBlockState();
        return setBlock(pos, after, Block.UPDATE_ALL, recursionLeft);
    }

    @Override public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }
    /** NeoForge ILevelExtension: a block capability at pos (e.g. the item handler a hopper would use), or null. */
    public <T, C> T getCapability(net.neoforged.neoforge.capabilities.BlockCapability<T, C> cap, BlockPos pos, C context) {
        return cap.getCapability(this, pos, null, null, context);
    }

    public void setBlockEntity(BlockEntity be) {
        be.setLevel(this);
        be.clearRemoved();
        BlockEntity old = blockEntities.put(be.getBlockPos(), be);
        if (old != null && old != be) old.setRemoved();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.setRemoved();
    }

    public List<BlockEntity> blockEntities() { return new ArrayList<>(blockEntities.values()); }

    /** Syncs a block to clients: the integrated client reads the same state, so nothing is sent. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    /** Tells the six neighbours that the block at pos changed. */
    public void updateNeighborsAt(BlockPos pos, Block from) {
        for (Direction d : Direction.values()) neighborChanged(pos.relative(d), from, pos);
    }

    public void neighborChanged(BlockPos pos, Block from, BlockPos fromPos) {
        if (!isClientSide) getBlockState(pos).handleNeighborChanged(this, pos, from, fromPos, false);
    }

    /** Comparator-style update: the horizontal neighbours are told the block's output changed. */
    public void updateNeighbourForOutputSignal(BlockPos pos, Block from) {
        for (Direction d : Direction.values()) if (d.getAxis() != Direction.Axis.Y) neighborChanged(pos.relative(d), from, pos);
    }

    // ---- redstone: signals come only from blocks that are signal sources

    /** Signal that the block at pos sends towards the side it is seen from (dir points from the receiver to pos). */
    public int getSignal(BlockPos pos, Direction dir) {
        // Unlike the game, a redstone conductor that is strongly powered from another side passes
        // no signal on, because only signal-source blocks are asked.
        BlockState s = getBlockState(pos);
        return s.isSignalSource() ? s.getSignal(this, pos, dir) : 0;
    }

    public boolean hasNeighborSignal(BlockPos pos) { return getBestNeighborSignal(pos) > 0; }

    public int getBestNeighborSignal(BlockPos pos) {
        int best = 0;
        for (Direction d : Direction.values()) best = Math.max(best, getSignal(pos.relative(d), d));
        return best;
    }

    // ---- heightmaps, biomes, chunks

    private static long column(int x, int z) { return ((long) x << 32) ^ (z & 0xFFFFFFFFL); }

    /** One above the highest block of the column that counts for the heightmap type. */
    @Override public int getHeight(Heightmap.Types type, int x, int z) {
        int top = Math.max(columnTops.getOrDefault(column(x, z), SURFACE_Y), SURFACE_Y);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int y = Math.min(top, getMaxBuildHeight() - 1); y >= getMinBuildHeight(); y--)
            if (type.isOpaque().test(getBlockState(pos.set(x, y, z)))) return y + 1;
        return getMinBuildHeight();
    }

    /**
     * Always gives the column x=0, z=0 at its motion-blocking height, unlike the game, which reads
     * a stored spawn position from the level data.
     */
    public BlockPos getSharedSpawnPos() { return new BlockPos(0, getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0); }

    @Override public Holder<Biome> getBiome(BlockPos pos) {
        return getNoiseBiome(QuartPos.fromBlock(pos.getX()), QuartPos.fromBlock(pos.getY()), QuartPos.fromBlock(pos.getZ()));
    }

    public Holder<Biome> getNoiseBiome(int qx, int qy, int qz) {
        Holder<Biome> set = biomeCells.get(new BlockPos(qx, qy, qz));
        return set != null ? set : biomeSource.getNoiseBiome(qx, qy, qz);
    }

    public void setNoiseBiome(int qx, int qy, int qz, Holder<Biome> biome) { biomeCells.put(new BlockPos(qx, qy, qz), biome); }

    /**
     * Builds a new ChunkAccess on each call, unlike the game, which hands back the loaded chunk
     * object.
     */
    @Override public ChunkAccess getChunk(int chunkX, int chunkZ) { return new ChunkAccess(this, new ChunkPos(chunkX, chunkZ)); }

    // ---- entities

    /** Adds the entity unless an EntityJoinLevelEvent listener cancels it. */
    @Override public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved() || entities.contains(entity)) return false;
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) return false;
        entity.setLevel(this);
        entities.add(entity);
        return true;
    }

    /** Every entity in the level that is not removed (a copy). */
    public List<Entity> getAllEntities() {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities) if (!e.isRemoved()) out.add(e);
        return out;
    }

    public Entity getEntity(int id) {
        for (Entity e : entities) if (e.getId() == id && !e.isRemoved()) return e;
        return null;
    }

    @Override public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : getAllEntities()) if (e != except && e.getBoundingBox().intersects(box) && filter.test(e)) out.add(e);
        return out;
    }

    @Override public <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : getAllEntities())
            if (clazz.isInstance(e) && e.getBoundingBox().intersects(box) && filter.test(clazz.cast(e))) out.add(clazz.cast(e));
        return out;
    }

    @Override public List<? extends Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : getAllEntities()) if (e instanceof Player p) out.add(p);
        return out;
    }

    // ---- sounds, particles, events (recorded)

    @Override
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
        sounds.add(new PlayedSound(except, x, y, z, sound, source, volume, pitch));
    }

    public void playSound(Player except, Entity at, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, at.getX(), at.getY(), at.getZ(), sound, source, volume, pitch);
    }

    @Override
    public void levelEvent(Player except, int type, BlockPos pos, int data) { levelEvents.add(new LevelEventRecord(except, type, pos, data)); }

    /** Client-side particle: nothing is drawn here (ClientLevel may keep them). */
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}
}
