// Stand-in for Minecraft's Projectile: owner, shooting, impact (ProjectileImpactEvent, then onHit → onHitEntity/onHitBlock).
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;

public abstract class Projectile extends Entity {
    @Nullable private UUID ownerUUID;
    @Nullable private Entity cachedOwner;
    private boolean leftOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    public void setOwner(@Nullable Entity owner) {
        ownerUUID = owner == null ? null : owner.getUUID();
        cachedOwner = owner;
    }
    @Nullable public Entity getOwner() {
        if (cachedOwner != null && !cachedOwner.isRemoved()) return cachedOwner;
        if (ownerUUID != null && level() instanceof ServerLevel sl) return cachedOwner = sl.getEntity(ownerUUID);
        return null;
    }

    @Override public void tick() {
        Entity owner = getOwner();
        if (!leftOwner && (owner == null || !owner.getBoundingBox().inflate(1.0).intersects(getBoundingBox()))) leftOwner = true;
        super.tick();
    }

    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 v = new Vec3(x, y, z).normalize()
                .add(random.nextGaussian() * 0.0075 * inaccuracy, random.nextGaussian() * 0.0075 * inaccuracy, random.nextGaussian() * 0.0075 * inaccuracy)
                .scale(velocity);
        setDeltaMovement(v);
        setYRot((float) (Mth.atan2(v.x, v.z) * 180.0F / (float) Math.PI));
        setXRot((float) (Mth.atan2(v.y, v.horizontalDistance()) * 180.0F / (float) Math.PI));
        yRotO = getYRot();
        xRotO = getXRot();
    }
    public void shootFromRotation(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        float d = (float) (Math.PI / 180.0);
        shoot(-Mth.sin(yRot * d) * Mth.cos(xRot * d), -Mth.sin((xRot + roll) * d), Mth.cos(yRot * d) * Mth.cos(xRot * d), velocity, inaccuracy);
        Vec3 v = shooter.getDeltaMovement();
        setDeltaMovement(getDeltaMovement().add(v.x, shooter.onGround() ? 0.0 : v.y, v.z));
    }

    /** NeoForge's impact hook: ProjectileImpactEvent first; onHit unless a listener cancels. */
    protected void hitTargetOrDeflectSelf(HitResult hit) {
        // Unlike Minecraft, no deflection is checked here, so a struck entity never sends the
        // projectile back, and the method returns nothing.
        if (!NeoForge.EVENT_BUS.post(new ProjectileImpactEvent(this, hit)).isCanceled()) onHit(hit);
    }
    protected void onHit(HitResult result) {
        if (result.getType() == HitResult.Type.ENTITY) onHitEntity((EntityHitResult) result);
        else if (result.getType() == HitResult.Type.BLOCK) onHitBlock((BlockHitResult) result);
    }
    protected void onHitEntity(EntityHitResult result) {}
    /**
     * Empty in this stub, while Minecraft's version lets the struck block react through its
     * onProjectileHit.
     */
    protected void onHitBlock(BlockHitResult result) {}
    protected boolean canHitEntity(Entity target) {
        return !target.isSpectator() && target.isAlive() && target.isPickable() && (leftOwner || target != getOwner());
    }

    @Override protected void addAdditionalSaveData(CompoundTag tag) {
        if (ownerUUID != null) tag.putUUID("Owner", ownerUUID);
        tag.putBoolean("LeftOwner", leftOwner);
    }
    @Override protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.hasUUID("Owner")) ownerUUID = tag.getUUID("Owner");
        leftOwner = tag.getBoolean("LeftOwner");
    }
}
