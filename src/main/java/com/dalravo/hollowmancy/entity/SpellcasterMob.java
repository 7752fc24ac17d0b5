package com.dalravo.hollowmancy.entity;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RangedAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Base of the hostile casters (the tower wizards, the Rogue Apprentice, the Hollow Cultist).
 *
 * <p>It installs the whole AI: a ranged attack that calls {@link #performRangedAttack} every
 * {@link #castInterval()} ticks against a target within {@link #castRange()}, player targeting,
 * strolling and looking around. Subclasses add their own spells in {@code customServerAiStep}, and
 * draw them with {@link #castFlash} and {@link #beam}.
 */
public abstract class SpellcasterMob extends Monster implements RangedAttackMob {

    protected SpellcasterMob(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    /** Ticks between two ranged casts. */
    protected abstract int castInterval();

    /** How far away, in blocks, the caster starts casting at its target. */
    protected abstract float castRange();

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(2, new RangedAttackGoal(this, 1.0, castInterval(), castRange()));
        goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 0.8));
        goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 12.0f));
        goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /** The casting gesture: a swing of the arm and a burst of the spell's particles around the caster. */
    protected void castFlash(ServerLevel level, ParticleOptions particle) {
        swing(InteractionHand.MAIN_HAND);
        level.sendParticles(particle, getX(), getY() + getBbHeight() * 0.7, getZ(),
                16, 0.4, 0.4, 0.4, 0.05);
    }

    /** A line of particles from the caster's eyes to {@code to}. */
    protected void beam(ServerLevel level, ParticleOptions particle, Vec3 to) {
        Vec3 from = getEyePosition();
        Vec3 path = to.subtract(from);
        Vec3 step = path.normalize();
        for (double d = 0.5; d < path.length(); d += 0.4) {
            Vec3 p = from.add(step.scale(d));
            level.sendParticles(particle, p.x, p.y, p.z, 1, 0, 0, 0, 0);
        }
    }
}
