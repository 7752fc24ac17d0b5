package com.dalravo.hollowmancy.entity.hollow;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ambient.AmbientCreature;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Shared behavior for the Hollow's small flying ambient creatures (the Wisp, the Crystal Moth)
 * — each species supplies only its tuning and sounds, via the {@code protected} hooks below.
 *
 * <p>These critters never target the ground. Each picks a random target in the air — either a
 * point near the nearest player or a wander point at a random horizontal offset, hovering at a
 * random altitude above the terrain under that spot — and steers its velocity toward it.</p>
 */
public abstract class HollowFlyer extends AmbientCreature {

    /**
     * Stays null until the first server AI step. After that only pickTarget() and hurt() replace
     * it.
     */
    private Vec3 target;
    /**
     * Any value above 0 means the flyer is fleeing: it moves 2.2x faster and ignores players when
     * picking targets.
     */
    private int fleeTicks;

    protected HollowFlyer(EntityType<? extends HollowFlyer> type, Level level) {
        super(type, level);
        // With gravity off, height comes only from the target-seek steering plus the vertical
        // damping in tick().
        this.setNoGravity(true);
    }

    // ---- Tuning hooks ------------------------------------------------------------------

    /** Cruise speed in blocks/tick — the critter glides toward its air target at this speed. */
    protected abstract double cruiseSpeed();

    /** Horizontal half-extent of a wander target, in blocks — how far a random anchor can sit from here. */
    protected abstract double wanderRange();

    /** Chance, when a player is near and it isn't fleeing, that the new target is near that player. */
    protected abstract float curiosity();

    /** Lowest hover height above the ground under a wander target, in blocks. */
    protected abstract int minHeight();

    /** Highest hover height above the ground under a wander target, in blocks. */
    protected abstract int maxHeight();

    /**
     * Per-tick velocity-lerp factor toward the target (0..1). Low = floaty, high = sharp.
     */
    protected abstract double turning();

    // ---- No gravity, no collision, pure drift ------------------------------------------

    @Override
    public void tick() {
        // Damping is applied after the movement step and again every tick. A vertical speed of 0.1
        // falls to about 0.02 after 10 ticks (0.85^10 ≈ 0.2).
        super.tick();
        // Damp the vertical component; the target-seek below provides the actual altitude control.
        this.setDeltaMovement(this.getDeltaMovement().multiply(1.0, 0.85, 1.0));
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        if (fleeTicks > 0) {
            fleeTicks--;
        }
        // Retargets when there is no target yet, on a 1-in-60 roll per tick (about every 3 s at 20
        // ticks/s), or on coming within 1 block (squared distance below 1).
        if (target == null || random.nextInt(60) == 0 || distanceToSqr(target) < 1.0) {
            pickTarget();
        }

        Vec3 toward = target.subtract(position());
        double dist = toward.length();
        // Skipped when almost on the target, so the division by dist never uses a near-zero
        // length.
        if (dist > 0.01) {
            double speed = cruiseSpeed() * (fleeTicks > 0 ? 2.2 : 1.0);
            Vec3 desired = toward.scale(speed / dist);
            Vec3 current = getDeltaMovement();
            // Closes a fixed share of the gap between current and desired velocity each tick. With
            // turning 0.1, 10% of the difference is removed per tick.
            setDeltaMovement(current.add(desired.subtract(current).scale(turning())));
        }

        Vec3 vel = getDeltaMovement();
        // Only turns when horizontal speed is above 0.01 blocks/tick, since atan2 of near-zero
        // components gives an unstable yaw.
        if (vel.horizontalDistanceSqr() > 1.0e-4) {
            // Face the direction of travel.
            float yaw = (float) (Mth.atan2(vel.z, vel.x) * Mth.RAD_TO_DEG) - 90.0f;
            setYRot(Mth.rotLerp(0.3f, getYRot(), yaw));
            yBodyRot = getYRot();
            yHeadRot = getYRot();
        }
    }

    /**
     * Pick the next air anchor. Curious flyers may pick a point 2-4 blocks out from a player
     * within 12 blocks, around eye level; otherwise it is a wander point at a random horizontal
     * offset within {@link #wanderRange()}, hovering at a random altitude in the
     * {@link #minHeight()}–{@link #maxHeight()} band above the terrain under that spot.
     */
    private void pickTarget() {
        Player near = level().getNearestPlayer(this, 12.0);
        // A fleeing flyer never picks a point near the player.
        if (near != null && fleeTicks == 0 && random.nextFloat() < curiosity()) {
            double dx = random.nextDouble() - 0.5;
            // If both offsets are near zero the vector normalizes to zero and the target sits on
            // the player's eye. Otherwise it lands 2–4 blocks out.
            Vec3 offset = new Vec3(dx, 0, random.nextDouble() - 0.5).normalize()
                    .scale(2.0 + random.nextDouble() * 2.0);
            // The vertical jitter lies in [-0.3, 0.7) blocks around eye level.
            target = near.getEyePosition().add(offset).add(0, random.nextDouble() - 0.3, 0);
            return;
        }
        double range = wanderRange();
        double tx = getX() + (random.nextDouble() - 0.5) * 2.0 * range;
        double tz = getZ() + (random.nextDouble() - 0.5) * 2.0 * range;
        // The scan starts at the flyer's own Y, so terrain above the flyer is never treated as
        // ground.
        int ground = groundBelow(BlockPos.containing(tx, getY(), tz));
        int minH = minHeight();
        int span = maxHeight() - minHeight();
        // With no ground within 12 blocks the flyer aims 1 block lower and sinks. Otherwise,
        // ground at 64 with a band of 3–6 gives a Y in 67–70.
        double ty = ground == Integer.MIN_VALUE
                ? getY() - 1.0
                : (double) ground + minH + random.nextDouble() * span;
        target = new Vec3(tx, ty, tz);
    }

    /** Y just above the first non-air block found scanning 12 blocks down from {@code from},
     * or Integer.MIN_VALUE if there is none. */
    private int groundBelow(BlockPos from) {
        // Unlike hasGroundBelow, this checks the start block itself and returns the Y above the
        // hit.
        BlockPos.MutableBlockPos cursor = from.mutable();
        for (int i = 0; i < 12; i++) {
            if (!level().getBlockState(cursor).isAir()) {
                return cursor.getY() + 1;
            }
            cursor.move(0, -1, 0);
        }
        return Integer.MIN_VALUE;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        boolean hit = super.hurt(source, amount);
        // Only damage with a source entity triggers fleeing: a point 8 blocks directly away and 2
        // up, held for 60 ticks (3 s).
        if (hit && source.getEntity() != null) {
            Vec3 away = position().subtract(source.getEntity().position()).normalize().scale(8.0);
            target = position().add(away).add(0, 2.0, 0);
            fleeTicks = 60;
        }
        return hit;
    }

    // ---- Disable collision/push entirely ------------------------------------------------

    @Override public boolean isPushable() { return false; }
    /**
     * Empty overrides: the flyer neither pushes other entities nor gets pushed.
     */
    @Override protected void doPush(Entity entity) { }
    @Override protected void pushEntities() { }
    @Override public boolean causeFallDamage(float distance, float mult, DamageSource source) { return false; }
    @Override protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) { }

    // ---- Spawn predicate (shared by the flyers in HollowCreatures) ----

    /**
     * Placement predicate for an ambient flyer: the spawn block must be air, and the column
     * below must have a non-air block within a short drop.
     */
    public static boolean checkFlyerSpawnRules(EntityType<? extends HollowFlyer> type,
                                               ServerLevelAccessor level, MobSpawnType reason,
                                               BlockPos pos, RandomSource random) {
        if (!level.getBlockState(pos).isAir()) {
            return false;
        }
        return hasGroundBelow(level, pos);
    }

    /** True if there is a non-air block within 10 blocks straight below. */
    static boolean hasGroundBelow(LevelAccessor level, BlockPos pos) {
        // The scan starts one block below pos and covers pos.y-1 down to pos.y-10, so pos itself
        // never counts as ground.
        BlockPos.MutableBlockPos cursor = pos.mutable();
        for (int i = 0; i < 10; i++) {
            cursor.move(0, -1, 0);
            if (!level.getBlockState(cursor).isAir()) {
                return true;
            }
        }
        return false;
    }
}
