// Stand-in for Minecraft's CollisionContext: who is asking for a shape (only the entity, if any, is kept).
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    CollisionContext EMPTY = () -> null;

    Entity getEntity();

    static CollisionContext empty() { return EMPTY; }
    static CollisionContext of(Entity entity) { return () -> entity; }
}
