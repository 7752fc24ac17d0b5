// Stand-in for Minecraft's LookControl: turns the head (and pitch) toward a wanted point, at once.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob mob;
    protected double wantedX, wantedY, wantedZ;
    protected int lookAtCooldown;

    public LookControl(Mob mob) { this.mob = mob; }

    public void setLookAt(Entity entity) { setLookAt(entity.getX(), entity.getEyeY(), entity.getZ()); }
    public void setLookAt(Entity entity, float yMax, float xMax) { setLookAt(entity.getX(), entity.getEyeY(), entity.getZ()); }
    /**
     * Speed limits are ignored; Minecraft turns at most that many degrees a tick, while tick here
     * snaps to the target.
     */
    public void setLookAt(double x, double y, double z, float yMax, float xMax) { setLookAt(x, y, z); }
    public void setLookAt(double x, double y, double z) {
        wantedX = x; wantedY = y; wantedZ = z;
        lookAtCooldown = 2;
    }

    public void tick() {
        if (lookAtCooldown <= 0) return;
        lookAtCooldown--;
        double dx = wantedX - mob.getX(), dy = wantedY - mob.getEyeY(), dz = wantedZ - mob.getZ();
        double h = Math.sqrt(dx * dx + dz * dz);
        mob.yHeadRot = (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F;
        mob.setXRot((float) -(Math.atan2(dy, h) * 180.0 / Math.PI));
    }
}
