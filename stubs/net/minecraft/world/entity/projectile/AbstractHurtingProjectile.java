// Stand-in for Minecraft's AbstractHurtingProjectile: a fireball-like shot that flies straight, accelerating along its
// launch direction with air drag, and hits what is in its way.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractHurtingProjectile extends Projectile {
    public double accelerationPower = 0.1;

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) { super(type, level); }
    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, double x, double y, double z, Vec3 movement, Level level) {
        this(type, level);
        moveTo(x, y, z, getYRot(), getXRot());
        setDeltaMovement(movement.normalize().scale(accelerationPower));
    }
    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, LivingEntity owner, Vec3 movement, Level level) {
        this(type, owner.getX(), owner.getY(), owner.getZ(), movement, level);
        setOwner(owner);
        setRot(owner.getYRot(), owner.getXRot());
    }

    /**
     * Unlike Minecraft, this tick never discards the shot when its owner is removed or its chunk
     * unloads, and never sets it burning or spawns trail particles.
     */
    @Override public void tick() {
        super.tick();
        HitResult hit = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity);
        if (hit.getType() != HitResult.Type.MISS && !level().isClientSide) hitTargetOrDeflectSelf(hit);
        if (isRemoved()) return;
        Vec3 v = getDeltaMovement();
        setPos(getX() + v.x, getY() + v.y, getZ() + v.z);
        float inertia = isInWater() ? 0.8F : 0.95F;
        setDeltaMovement(v.add(v.normalize().scale(accelerationPower)).scale(inertia));
    }
    @Override public boolean isPickable() { return true; }
}
