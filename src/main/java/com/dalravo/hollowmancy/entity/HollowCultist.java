/*
 * Runs a spellcaster enemy. castInterval and castRange tune the SpellcasterMob it extends, and
 * performRangedAttack deals a void bolt to the target. customServerAiStep separately counts down a
 * summon cooldown. With a living target, it calls a shade through HollowSummons unless the count
 * of nearby summons already reaches the cap.
 */
package com.dalravo.hollowmancy.entity;

import com.dalravo.hollowmancy.entity.hollow.HollowSummons;
import com.dalravo.hollowmancy.fx.HollowmancyParticles;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * A cultist of the Hollow. Casts void bolts at range and calls shades to its side
 * ({@link HollowSummons}: Vexes on the surface), never more than two at a time.
 * The Listener calls cultists as its echoes.
 */
public class HollowCultist extends SpellcasterMob {
    /**
     * Compared with HollowSummons.count within 24 blocks; at two or more, no shade is called.
     */
    private static final int MAX_SUMMONS = 2;
    /**
     * 400 ticks, passed to HollowSummons.summon as its last argument.
     */
    private static final int SUMMON_LIFE = 400;

    /**
     * Starts at 100, so the first call needs at least 100 ticks; after each attempt it is set to
     * 300.
     */
    private int summonCooldown = 100;

    public HollowCultist(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        xpReward = 12;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 30.0)
                .add(Attributes.ARMOR, 2.0)
                .add(Attributes.MOVEMENT_SPEED, 0.28)
                .add(Attributes.FOLLOW_RANGE, 24.0)
                .add(Attributes.ATTACK_DAMAGE, 2.0);
    }

    @Override
    protected int castInterval() {
        return 60;
    }

    @Override
    protected float castRange() {
        return 16.0f;
    }

    /** A void bolt. */
    @Override
    public void performRangedAttack(LivingEntity target, float power) {
        // On a client level this returns at once, so only the server deals damage and sends
        // particles.
        if (!(level() instanceof ServerLevel level)) {
            return;
        }
        castFlash(level, HollowmancyParticles.VOID_WISP.get());
        beam(level, ParticleTypes.REVERSE_PORTAL, target.getEyePosition());
        // 4 damage as indirect magic, with the cultist as both the direct and the indirect source.
        target.hurt(damageSources().indirectMagic(this, this), 4.0f);
        level.playSound(null, getX(), getY(), getZ(), SoundEvents.EVOKER_CAST_SPELL,
                SoundSource.HOSTILE, 1.0f, 0.8f);
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        if (summonCooldown > 0) summonCooldown--;

        LivingEntity target = getTarget();
        // The cooldown is counted down before this check, so a summon can happen on the same tick
        // it reaches zero.
        if (summonCooldown > 0 || target == null || !target.isAlive()
                || !(level() instanceof ServerLevel level)) {
            return;
        }
        // Reset before the cap check, so a capped attempt still waits 300 ticks.
        summonCooldown = 300;
        if (HollowSummons.count(level, this, 24.0) >= MAX_SUMMONS) {
            return;
        }
        // The shade appears at a random point 2 blocks from the cultist, at its height.
        double angle = random.nextDouble() * Math.PI * 2;
        HollowSummons.summon(level, this, target, getX() + Math.cos(angle) * 2, getY(),
                getZ() + Math.sin(angle) * 2, SUMMON_LIFE);
        castFlash(level, HollowmancyParticles.RUNE_VOID.get());
        level.playSound(null, getX(), getY(), getZ(), SoundEvents.EVOKER_PREPARE_SUMMON,
                SoundSource.HOSTILE, 1.0f, 0.9f);
    }
}
