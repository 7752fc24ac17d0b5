// Stand-in for Minecraft's EntityGetter: find entities and players in an area.
package net.minecraft.world.level;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public interface EntityGetter {
    List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter);
    <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB box, Predicate<? super T> filter);
    List<? extends Player> players();

    /**
     * Both two-argument forms keep spectators here, while Minecraft's filter them out.
     */
    default List<Entity> getEntities(Entity except, AABB box) { return getEntities(except, box, e -> true); }
    default <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB box) { return getEntitiesOfClass(clazz, box, e -> true); }

    /** The closest non-spectator player within distance of the entity (any distance when negative). */
    default Player getNearestPlayer(Entity entity, double distance) {
        Player best = null;
        double bestSq = distance < 0 ? Double.MAX_VALUE : distance * distance;
        for (Player p : players()) {
            if (p.isSpectator()) continue;
            double d = p.distanceToSqr(entity.getX(), entity.getY(), entity.getZ());
            if (d < bestSq) { bestSq = d; best = p; }
        }
        return best;
    }
    default Player getPlayerByUUID(UUID uuid) {
        for (Player p : players()) if (p.getUUID().equals(uuid)) return p;
        return null;
    }
}
