// Stand-in for Minecraft's ServerLevel: a Level of the integrated server; tick() runs weather, time, random ticks,
// entities, block-entity tickers and the tick events. Particles sent are recorded and counted.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public class ServerLevel extends Level implements WorldGenLevel {
    /** Chance per tick, out of 4096, that a randomly-ticking block gets a random tick (vanilla's 3 per section). */
    public static final int RANDOM_TICK_SPEED = 3;

    private final MinecraftServer server;
    private final long seed;
    private final StructureManager structureManager = new StructureManager();
    private final ServerChunkCache chunkSource = new ServerChunkCache();
    private int clearWeatherTime, rainTime, thunderTime;

    /** Every sendParticles call, in order, and the total number of particles asked for. */
    public final List<SentParticles> particles = new ArrayList<>();
    public int particleCount;

    public record SentParticles(ServerPlayer only, ParticleOptions type, double x, double y, double z, int count,
                                double dx, double dy, double dz, double speed) {}

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType type, BiomeSource biomes, long seed) {
        super(dimension, false, type, biomes, seed);
        this.server = server;
        this.seed = seed;
        rainTime = 12000 + random.nextInt(168000);
        thunderTime = 12000 + random.nextInt(168000);
    }

    @Override public MinecraftServer getServer() { return server; }
    @Override public long getSeed() { return seed; }
    @Override public ServerLevel getLevel() { return this; }
    public StructureManager structureManager() { return structureManager; }
    public ServerChunkCache getChunkSource() { return chunkSource; }

    @Override
    @SuppressWarnings("unchecked")
    public List<ServerPlayer> players() { return (List<ServerPlayer>) super.players(); }

    public Entity getEntity(UUID uuid) {
        for (Entity e : getAllEntities()) if (e.getUUID().equals(uuid)) return e;
        return null;
    }

    public int sendParticles(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new SentParticles(null, type, x, y, z, count, dx, dy, dz, speed));
        particleCount += count;
        // Counts every player of the level here, unlike Minecraft, which counts only the players
        // close enough to be sent the particles.
        return players().size();
    }

    public boolean sendParticles(ServerPlayer player, ParticleOptions type, boolean force, double x, double y, double z, int count,
                                 double dx, double dy, double dz, double speed) {
        particles.add(new SentParticles(player, type, x, y, z, count, dx, dy, dz, speed));
        particleCount += count;
        // No distance is checked here, unlike Minecraft, which sends only within 32 blocks, or 512
        // when forced.
        return player.level() == this;
    }

    /** The weather is the overworld's, shared by every level with sky light; the others never rain. */
    private ServerLevel weather() { return server.overworld() == null ? this : server.overworld(); }
    @Override public boolean isRaining() { return dimensionType().hasSkyLight() && weather().raining; }
    @Override public boolean isThundering() { return isRaining() && weather().thundering; }

    /** As /weather does: clear for clearTime ticks, or rain/thunder for weatherTime ticks. */
    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        ServerLevel w = weather();
        w.clearWeatherTime = clearTime;
        w.rainTime = weatherTime;
        w.thunderTime = weatherTime;
        w.raining = raining;
        w.thundering = thundering;
    }

    /** A player logging in or respawning: EntityJoinLevelEvent fires, but a player cannot be refused. */
    public void addNewPlayer(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(player, this));
        addDuringTeleport(player);
    }

    /** An entity arriving from another level. */
    public void addDuringTeleport(Entity entity) {
        entity.setLevel(this);
        if (!entities.contains(entity)) entities.add(entity);
    }

    public void removePlayerImmediately(ServerPlayer player) { entities.remove(player); }

    /**
     * One range for every entity here, unlike Minecraft, where the range depends on the entity
     * type and the server's view distance.
     */
    private static final double TRACKING_RANGE = 128;
    private final java.util.Map<Entity, java.util.Set<ServerPlayer>> seenBy = new java.util.HashMap<>();

    public void tick() {
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(this));
        if (weather() == this) tickWeather();
        gameTime++;
        // Advances whatever the doDaylightCycle game rule says, unlike Minecraft, which checks
        // that rule before moving the day time.
        dayTime++;
        for (BlockPos pos : randomTickingBlocks()) {
            // Each listed block rolls its own 3-in-4096 chance, so the expected rate matches
            // vanilla's default; but the randomTickSpeed game rule is never read, and Minecraft
            // instead picks that many random positions in each section.
            if (random.nextInt(4096) >= RANDOM_TICK_SPEED) continue;
            BlockState state = getBlockState(pos);
            if (state.isRandomlyTicking()) state.randomTick(this, pos, random);
        }
        for (Entity e : new ArrayList<>(entities)) {
            if (e.isRemoved() || e.level() != this) continue;
            // Only EntityTickEvent.Post fires here, unlike NeoForge, which also posts a cancelable
            // EntityTickEvent.Pre before each entity's tick.
            e.tick();
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(e));
        }
        entities.removeIf(Entity::isRemoved);
        track();
        for (BlockEntity be : blockEntities()) {
            if (be.isRemoved()) continue;
            @SuppressWarnings("unchecked")
            BlockEntityTicker<BlockEntity> ticker = (BlockEntityTicker<BlockEntity>) be.getBlockState().getTicker(this, be.getType());
            if (ticker != null) ticker.tick(this, be.getBlockPos(), be.getBlockState(), be);
        }
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this));
    }

    /** The host's entity tracking: an entity is seen by the players of its level within TRACKING_RANGE blocks. */
    private void track() {
        seenBy.keySet().removeIf(e -> {
            boolean gone = e.isRemoved() || e.level() != this;
            if (gone) for (ServerPlayer p : seenBy.get(e)) e.stopSeenByPlayer(p);
            return gone;
        });
        for (Entity e : entities) {
            java.util.Set<ServerPlayer> seeing = seenBy.computeIfAbsent(e, k -> new java.util.HashSet<>());
            for (ServerPlayer p : List.copyOf(seeing)) if (p.level() != this || p.distanceToSqr(e) > TRACKING_RANGE * TRACKING_RANGE) {
                seeing.remove(p);
                e.stopSeenByPlayer(p);
            }
            for (ServerPlayer p : players()) if (p != e && p.distanceToSqr(e) <= TRACKING_RANGE * TRACKING_RANGE && seeing.add(p)) e.startSeenByPlayer(p);
        }
    }

    private void tickWeather() {
        if (clearWeatherTime > 0) {
            clearWeatherTime--;
            raining = thundering = false;
            return;
        }
        if (--rainTime <= 0) {
            raining = !raining;
            rainTime = raining ? 12000 + random.nextInt(12000) : 12000 + random.nextInt(168000);
        }
        if (--thunderTime <= 0) {
            thundering = !thundering;
            thunderTime = thundering ? 3600 + random.nextInt(12000) : 12000 + random.nextInt(168000);
        }
    }
}
