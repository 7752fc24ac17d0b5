// Stand-in for NeoForge's FinalizeSpawnEvent: fired (EventHooks.finalizeMobSpawn) before a spawned mob's finalizeSpawn;
// cancelling skips finalizeSpawn, setSpawnCancelled keeps the mob out of the level.
package net.neoforged.neoforge.event.entity.living;

import javax.annotation.Nullable;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.level.ServerLevelAccessor;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * The constructor drops its difficulty argument and there is no getDifficulty, unlike NeoForge,
 * whose event keeps the difficulty for listeners.
 */
public class FinalizeSpawnEvent extends MobSpawnEvent implements ICancellableEvent {
    private final MobSpawnType spawnType;
    @Nullable private final SpawnGroupData spawnData;

    public FinalizeSpawnEvent(Mob mob, ServerLevelAccessor level, double x, double y, double z, DifficultyInstance difficulty,
            MobSpawnType spawnType, @Nullable SpawnGroupData spawnData) {
        super(mob, level, x, y, z);
        this.spawnType = spawnType;
        this.spawnData = spawnData;
    }

    public MobSpawnType getSpawnType() { return spawnType; }
    @Nullable public SpawnGroupData getSpawnData() { return spawnData; }
    public void setSpawnCancelled(boolean cancel) { getEntity().setSpawnCancelled(cancel); }
    public boolean isSpawnCancelled() { return getEntity().isSpawnCancelled(); }
}
