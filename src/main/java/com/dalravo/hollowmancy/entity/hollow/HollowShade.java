/*
 * Runs a melee shadow with vanilla chase and target goals, plus a blink added in the server AI
 * step. Each tick the blink cooldown counts down. When it reaches zero and a live target stands at
 * least 6 blocks away in line of sight, blinkTo teleports the shade to a point two blocks from the
 * target on the shade's own side. A successful blink sets a 100-tick cooldown and shows particles
 * at both ends; a failed one retries after 20 ticks.
 */
package com.dalravo.hollowmancy.entity.hollow;

import com.dalravo.hollowmancy.fx.HollowmancyParticles;
import com.dalravo.hollowmancy.sound.ModSounds;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A Hollow Shade: a tall melee shadow of the Hollow. When its target is more than 6 blocks away and
 * in sight, it blinks to a spot just short of it. Shades are also summoned, for a limited time, by
 * {@link HollowSummons} and by the Echo of the Listener.
 */
public class HollowShade extends Monster {
    /**
     * The starting value of 40 makes a new shade wait two seconds before its first blink.
     */
    private int blinkCooldown = 40;

    public HollowShade(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        xpReward = 8;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 24.0)
                .add(Attributes.ATTACK_DAMAGE, 5.0)
                .add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.FOLLOW_RANGE, 32.0);
    }

    /**
     * The melee attack (2) outranks strolling and looking. A shade that hurts it takes priority as
     * a target (1) over the nearest player (2).
     */
    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        // With false, the goal gives up on a target it can no longer see instead of chasing it
        // blind.
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.1, false));
        goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 0.8));
        goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 12.0f));
        goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        // The countdown runs before the checks, so it falls every tick whether or not a blink is
        // possible.
        if (blinkCooldown > 0) blinkCooldown--;

        LivingEntity target = getTarget();
        // 36 is 6 squared, so blinks only close distances of 6 blocks or more. The ServerLevel
        // binding comes last and supplies level to blinkTo.
        if (blinkCooldown > 0 || target == null || !target.isAlive() || distanceToSqr(target) < 36.0
                || !hasLineOfSight(target) || !(level() instanceof ServerLevel level)) {
            return;
        }
        blinkTo(level, target);
    }

    /** Blinks to two blocks short of the target, on its side. */
    private void blinkTo(ServerLevel level, LivingEntity target) {
        // The horizontal unit direction from target to shade, with the vertical part zeroed. For
        // example, a shade at x=10 and a target at x=0, both at y=64, give (1, 0, 0).
        Vec3 back = position().subtract(target.position()).multiply(1, 0, 1).normalize();
        // Continuing that example, the destination is x=2, two blocks in front of the target on
        // the shade's side.
        Vec3 destination = target.position().add(back.scale(2.0));
        // Saved before the teleport so the departure particles appear where the shade stood.
        Vec3 from = position();
        // Uses the target's height rather than the destination's y. randomTeleport returns false
        // when it finds no spot to stand there, leaving the shade in place; true asks it to
        // broadcast the teleport effect.
        if (randomTeleport(destination.x, target.getY(), destination.z, true)) {
            blinkCooldown = 100;
            level.sendParticles(HollowmancyParticles.VOID_WISP.get(), from.x, from.y + 1.2, from.z,
                    20, 0.3, 0.7, 0.3, 0.04);
            level.sendParticles(HollowmancyParticles.VOID_WISP.get(), getX(), getY() + 1.2, getZ(),
                    20, 0.3, 0.7, 0.3, 0.04);
            level.playSound(null, getX(), getY(), getZ(), ModSounds.HOLLOW_SHADE_BLINK.get(),
                    SoundSource.HOSTILE, 1.0f, 1.0f);
        } else {
            // A failed blink waits only 20 ticks before trying again, against 100 after success.
            blinkCooldown = 20;
        }
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.HOLLOW_SHADE_AMBIENT.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return ModSounds.HOLLOW_SHADE_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.HOLLOW_SHADE_DEATH.get();
    }
}
