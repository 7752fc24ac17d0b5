/*
 * Runs a small fish that steers its velocity rather than pathfinding. Each server AI step in water
 * picks a target point: four blocks directly away from a player within 5 blocks, or else a wander
 * point that is kept or rerolled. Velocity then eases toward that point at 0.35 while fleeing or
 * 0.15 while wandering. aiStep separately makes a stranded minnow hop on land before the normal
 * movement runs.
 */
package com.dalravo.hollowmancy.entity.hollow;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.WaterAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/**
 * The Mirror Minnow: a small, skittish fish of the Hollow's waters. Like the flyers, it steers its
 * velocity toward a target point rather than pathfinding: a random spot in the water nearby, or away
 * from a player who comes within 5 blocks. Stranded on land, it flops about.
 */
public class MirrorMinnow extends WaterAnimal {
    /**
     * Null means no point is chosen yet, or the last pick was not water. The server step replaces
     * it as needed.
     */
    private Vec3 target;

    public MirrorMinnow(EntityType<? extends WaterAnimal> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 3.0);
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        // Out of water nothing is steered, and aiStep handles the flopping instead.
        if (!isInWater()) {
            return;
        }
        Player near = level().getNearestPlayer(this, 5.0);
        if (near != null) {
            // The flee point is recomputed every tick a player is near. If it lands outside water,
            // the check below replaces it with a random wander point.
            target = position().add(position().subtract(near.position()).normalize().scale(4.0));
        }
        // A new point is rolled when there is none, when it is not water, on a 1-in-80 chance each
        // tick, or when the fish is within 1 block of it.
        if (target == null || !inWater(target) || random.nextInt(80) == 0 || distanceToSqr(target) < 1.0) {
            // The offset is uniform within ±4 blocks horizontally and ±2 blocks vertically of the
            // fish.
            target = position().add((random.nextDouble() - 0.5) * 8.0, (random.nextDouble() - 0.5) * 4.0,
                    (random.nextDouble() - 0.5) * 8.0);
            // A roll outside water drops the target and skips steering this tick; the next tick
            // rolls again.
            if (!inWater(target)) {
                target = null;
                return;
            }
        }
        Vec3 desired = target.subtract(position()).normalize().scale(near != null ? 0.35 : 0.15);
        Vec3 current = getDeltaMovement();
        // Moves 30 percent of the way from the current velocity toward the desired one each tick.
        setDeltaMovement(current.add(desired.subtract(current).scale(0.3)));
        // Turns only when horizontal speed is above 0.01 blocks per tick, the square root of
        // 1.0e-4, so near-zero motion does not spin the yaw. The heading comes from the velocity
        // before this tick's change.
        if (current.horizontalDistanceSqr() > 1.0e-4) {
            float yaw = (float) (Mth.atan2(current.z, current.x) * Mth.RAD_TO_DEG) - 90.0f;
            setYRot(Mth.rotLerp(0.3f, getYRot(), yaw));
            yBodyRot = getYRot();
        }
    }

    private boolean inWater(Vec3 point) {
        // BlockPos.containing floors each coordinate. Only a plain water block counts.
        return level().getBlockState(BlockPos.containing(point)).is(Blocks.WATER);
    }

    @Override
    public void aiStep() {
        // Runs before super.aiStep so the hop is applied in this tick's movement. It adds 0.4
        // upward and up to ±0.05 on each horizontal axis.
        if (!isInWater() && onGround() && verticalCollision) {
            setDeltaMovement(getDeltaMovement().add((random.nextFloat() * 2 - 1) * 0.05, 0.4,
                    (random.nextFloat() * 2 - 1) * 0.05));
            // Clearing onGround and setting hasImpulse keeps the hop from being cancelled as a
            // grounded entity.
            setOnGround(false);
            hasImpulse = true;
            playSound(SoundEvents.COD_FLOP, getSoundVolume(), getVoicePitch());
        }
        super.aiStep();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.COD_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.COD_DEATH;
    }

    /** Spawns in water with water above it. */
    public static boolean checkMinnowSpawnRules(EntityType<MirrorMinnow> type, ServerLevelAccessor level,
            MobSpawnType reason, BlockPos pos, RandomSource random) {
        // Needs only two stacked water blocks: the spawn block and the one above it.
        return level.getBlockState(pos).is(Blocks.WATER) && level.getBlockState(pos.above()).is(Blocks.WATER);
    }
}
