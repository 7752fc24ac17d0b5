// Stand-in for Minecraft's LightningBolt: lives a few ticks; unless visual-only, strikes the entities around it once
// (5 damage, 8 s of fire; lightning damage) and may light the block it hits. No rendering.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    private int life = 2;
    private boolean visualOnly, struck;
    @Nullable private ServerPlayer cause;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
        setNoGravity(true);
    }

    public void setVisualOnly(boolean visualOnly) { this.visualOnly = visualOnly; }
    public void setCause(@Nullable ServerPlayer cause) { this.cause = cause; }

    @Override public void tick() {
        super.tick();
        if (!struck && !visualOnly && !level().isClientSide) {
            struck = true;
            for (Entity e : level().getEntities(this, getBoundingBox().inflate(3.0, 3.0, 3.0), Entity::isAlive)) {
                e.igniteForSeconds(8.0F);
                e.hurt(damageSources().lightningBolt(), 5.0F);
            }
        }
        if (--life < 0) discard();
    }
}
