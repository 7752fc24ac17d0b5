// Stand-in for Minecraft's ClientLevel: the client's copy of a dimension. Its entities are the client's own (the
// local player); blocks, block entities, heights, biomes and weather are read from the server level it shows (a
// stand-in for the chunk and weather packets). Particles are kept and go to the client's particle engine.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public class ClientLevel extends Level {
    private final Minecraft minecraft;
    private final Level shown;
    /** Every particle added here, in order (whether or not a provider made one). */
    public final List<AddedParticle> particles = new ArrayList<>();

    public record AddedParticle(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz) {}

    public ClientLevel(Minecraft minecraft, Level shown) {
        super(shown.dimension(), true, shown.dimensionType(), null, 0);
        this.minecraft = minecraft;
        this.shown = shown;
        setTime(shown.getGameTime(), shown.getDayTime());
    }

    /** The server level this client level shows. */
    public Level shown() { return shown; }

    public void setTime(long gameTime, long dayTime) { this.gameTime = gameTime; this.dayTime = dayTime; }

    public void addEntity(Entity entity) {
        entity.setLevel(this);
        NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this));
        if (!entities.contains(entity)) entities.add(entity);
    }

    public void removeEntity(Entity entity) { entities.remove(entity); }

    /** Time advances and every entity ticks (then EntityTickEvent.Post). */
    public void tick() {
        gameTime++;
        dayTime++;
        for (Entity e : new ArrayList<>(entities)) {
            if (e.isRemoved() || e.level() != this) continue;
            e.tick();
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(e));
        }
        entities.removeIf(Entity::isRemoved);
    }

    @Override public BlockState getBlockState(BlockPos pos) { return shown.getBlockState(pos); }
    @Nullable @Override public BlockEntity getBlockEntity(BlockPos pos) { return shown.getBlockEntity(pos); }
    @Override public int getHeight(Heightmap.Types type, int x, int z) { return shown.getHeight(type, x, z); }
    @Override public Holder<Biome> getNoiseBiome(int qx, int qy, int qz) { return shown.getNoiseBiome(qx, qy, qz); }
    @Override public boolean isRaining() { return shown.isRaining(); }
    @Override public boolean isThundering() { return shown.isThundering(); }

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new AddedParticle(particle, x, y, z, dx, dy, dz));
        minecraft.particleEngine.createParticle(particle, x, y, z, dx, dy, dz);
    }
}
