// Stand-in for NeoForge's EventHooks: the entity hooks the stand-in's callers use (spawn finalizing, mob griefing).
package net.neoforged.neoforge.event;

import javax.annotation.Nullable;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityMobGriefingEvent;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;

public class EventHooks {
    /** Fires FinalizeSpawnEvent and, unless cancelled, the mob's finalizeSpawn. Callers check mob.isSpawnCancelled(). */
    @Nullable public static SpawnGroupData finalizeMobSpawn(Mob mob, ServerLevelAccessor level, DifficultyInstance difficulty,
            MobSpawnType spawnType, @Nullable SpawnGroupData data) {
        FinalizeSpawnEvent event = NeoForge.EVENT_BUS.post(new FinalizeSpawnEvent(mob, level, mob.getX(), mob.getY(), mob.getZ(), difficulty, spawnType, data));
        return event.isCanceled() ? event.getSpawnData() : mob.finalizeSpawn(level, difficulty, spawnType, event.getSpawnData());
    }

    /** Whether the entity may change blocks (the mobGriefing rule is on here), as EntityMobGriefingEvent decides. */
    public static boolean canEntityGrief(Level level, @Nullable Entity entity) {
        // A null entity gives true, unlike NeoForge, which returns the level's mobGriefing game
        // rule.
        if (entity == null) return true;
        return NeoForge.EVENT_BUS.post(new EntityMobGriefingEvent(entity, true)).canGrief();
    }
}
