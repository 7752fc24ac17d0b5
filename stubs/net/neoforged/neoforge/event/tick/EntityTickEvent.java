// Stand-in for NeoForge's EntityTickEvent: Post is fired by the level after each entity's tick (no Pre here).
package net.neoforged.neoforge.event.tick;

import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.event.entity.EntityEvent;

public abstract class EntityTickEvent extends EntityEvent {
    protected EntityTickEvent(Entity entity) { super(entity); }

    public static class Post extends EntityTickEvent { public Post(Entity entity) { super(entity); } }
}
