// Stand-in for Minecraft's OwnableEntity: an entity with an owner found by UUID in its level.
package net.minecraft.world.entity;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.world.level.Level;

public interface OwnableEntity {
    @Nullable UUID getOwnerUUID();
    Level level();

    @Nullable default LivingEntity getOwner() {
        UUID uuid = getOwnerUUID();
        if (uuid == null) return null;
        Entity e = level().getPlayerByUUID(uuid);
        if (e == null && level() instanceof net.minecraft.server.level.ServerLevel sl) e = sl.getEntity(uuid);
        return e instanceof LivingEntity living ? living : null;
    }
}
