/*
 * Runs an aquatic predator that has target goals but no movement goals. While both it and a live
 * target are in water, the server AI step eases its velocity toward the target's middle, turns it
 * to face that way, and bites with doHurtTarget within 2 blocks, at most once every 20 ticks. Out
 * of water, or with no swimming target, the step does nothing further, so the lurker just drifts
 * and sinks.
 */
package com.dalravo.hollowmancy.entity.hollow;

import com.dalravo.hollowmancy.sound.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/**
 * The Mirror Lurker: a flat predator of the Hollow's deep water. It lies still on the bottom until a
 * player swims near, then darts at them and bites. It never leaves the water to chase, and it steers
 * its velocity like the minnow rather than pathfinding.
 */
public class MirrorLurker extends Monster {
    /**
     * Starting at zero lets the first bite land as soon as the lurker is within reach.
     */
    private int biteCooldown = 0;

    public MirrorLurker(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 20.0)
                .add(Attributes.ARMOR, 2.0)
                .add(Attributes.ATTACK_DAMAGE, 5.0)
                .add(Attributes.FOLLOW_RANGE, 16.0);
    }

    @Override
    protected void registerGoals() {
        // The goal selector stays empty, so every movement comes from customServerAiStep.
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // A random interval of 10 makes the search run about once every ten ticks. The player must
        // be visible but need not be reachable, and must be in water.
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false,
                LivingEntity::isInWater));
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        if (biteCooldown > 0) biteCooldown--;

        LivingEntity target = getTarget();
        if (!isInWater() || target == null || !target.isAlive() || !target.isInWater()) {
            return; // rests on the bottom
        }
        // Aims at the target's vertical middle rather than its feet.
        Vec3 toward = target.position().add(0, target.getBbHeight() / 2, 0).subtract(position());
        Vec3 current = getDeltaMovement();
        // Moves 30 percent of the way from the current velocity to a 0.3-speed heading. From rest
        // along x, that gives 0.09, then 0.153, rising toward 0.3.
        setDeltaMovement(current.add(toward.normalize().scale(0.3).subtract(current).scale(0.3)));
        // atan2(z, x) in degrees minus 90 gives Minecraft yaw, where 0 faces +Z. Heading straight
        // along +Z gives 90 − 90 = 0.
        float yaw = (float) (Mth.atan2(toward.z, toward.x) * Mth.RAD_TO_DEG) - 90.0f;
        // Turns 40 percent of the remaining angle per tick, so heading changes look smooth.
        setYRot(Mth.rotLerp(0.4f, getYRot(), yaw));
        yBodyRot = getYRot();
        // 4.0 is 2 squared, so a bite needs the lurker within 2 blocks.
        if (biteCooldown <= 0 && distanceToSqr(target) < 4.0) {
            biteCooldown = 20;
            doHurtTarget(target);
        }
    }

    @Override
    public boolean canBreatheUnderwater() {
        return true;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.MIRROR_LURKER_AMBIENT.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return ModSounds.MIRROR_LURKER_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.MIRROR_LURKER_DEATH.get();
    }

    /** Spawns on the bottom of water at least three blocks deep. */
    public static boolean checkLurkerSpawnRules(EntityType<MirrorLurker> type, ServerLevelAccessor level,
            MobSpawnType reason, BlockPos pos, RandomSource random) {
        // Requires the spawn block and the two above it to be water, a column three blocks deep.
        // The block below is not checked.
        return level.getBlockState(pos).is(Blocks.WATER) && level.getBlockState(pos.above()).is(Blocks.WATER)
                && level.getBlockState(pos.above(2)).is(Blocks.WATER);
    }
}
