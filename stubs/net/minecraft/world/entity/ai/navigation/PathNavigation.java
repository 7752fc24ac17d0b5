// Stand-in for Minecraft's PathNavigation: no path search; moveTo walks straight at the target at MOVEMENT_SPEED x speed.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    @Nullable private Vec3 target;
    @Nullable private Entity targetEntity;
    private double speedModifier;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        target = new Vec3(x, y, z);
        targetEntity = null;
        speedModifier = speed;
        return true;
    }
    public boolean moveTo(Entity entity, double speed) {
        moveTo(entity.getX(), entity.getY(), entity.getZ(), speed);
        targetEntity = entity;
        return true;
    }
    public void stop() { target = null; targetEntity = null; }
    public boolean isDone() { return target == null; }

    /** One step: faces the target and sets the horizontal motion (all axes when the mob has no gravity). */
    public void tick() {
        if (target == null) return;
        if (targetEntity != null) target = targetEntity.position();
        Vec3 to = target.subtract(mob.position());
        boolean flying = mob.isNoGravity();
        double dist = flying ? to.length() : Math.sqrt(to.x * to.x + to.z * to.z);
        if (dist < Math.max(0.5, mob.getBbWidth() / 2.0)) { stop(); return; }
        double speed = Math.min(dist, mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * speedModifier);
        Vec3 v = mob.getDeltaMovement();
        mob.setDeltaMovement(to.x / dist * speed, flying ? to.y / dist * speed : v.y, to.z / dist * speed);
        // Yaw snaps straight to the heading here; in Minecraft, navigation hands a wanted position
        // to the move control, which turns the body by a limited step each tick.
        mob.setYRot((float) (Math.atan2(to.z, to.x) * 180.0 / Math.PI) - 90.0F);
        mob.yBodyRot = mob.getYRot();
        mob.setSpeed((float) speed);
    }
}
