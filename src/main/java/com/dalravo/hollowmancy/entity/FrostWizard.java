/*
 * A tower wizard variant whose title, color, greetings and three spell hooks use cold. The bolt
 * deals freeze damage, slows the target and builds frozen ticks up to a cap, the close spell deals
 * freeze damage, heavily slows and freezes everything within 5 blocks, and the hex roots the
 * target and slows its mining without damage. Particle and victim-search helpers are inherited.
 */
package com.dalravo.hollowmancy.entity;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/** The Frost Wizard. Frost bolts that slow and freeze, a freezing ring, and a hex that roots and slows mining. */
public class FrostWizard extends TowerWizard {
    public FrostWizard(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    @Override protected String title() { return "Frost Wizard"; }
    @Override protected ChatFormatting voice() { return ChatFormatting.AQUA; }
    @Override protected String[] greetings() {
        return new String[]{"Be still.", "The cold keeps what it takes.", "You'll stay here a long while."};
    }

    @Override
    protected void rangedSpell(ServerLevel level, LivingEntity target) {
        castFlash(level, ParticleTypes.SNOWFLAKE);
        beam(level, ParticleTypes.SNOWFLAKE, target.getEyePosition());
        target.hurt(damageSources().freeze(), 5);
        target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 1));
        // Adds 80 frozen ticks, capped at 40 past the freeze threshold. With a threshold of 140: 0
        // becomes 80, 100 becomes 180, and 150 also becomes 180.
        target.setTicksFrozen(Math.min(target.getTicksRequiredToFreeze() + 40, target.getTicksFrozen() + 80));
        level.playSound(null, getX(), getY(), getZ(), SoundEvents.GLASS_BREAK, SoundSource.HOSTILE, 0.8f, 1.6f);
    }

    @Override
    protected void closeSpell(ServerLevel level) {
        // Each victim gets Slowness IV for 4 seconds, and its frozen ticks are set outright to 60
        // past the threshold rather than added, so a higher existing value is lowered.
        for (LivingEntity living : victimsNear(level, 5.0)) {
            living.hurt(damageSources().freeze(), 5);
            living.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 80, 3));
            living.setTicksFrozen(living.getTicksRequiredToFreeze() + 60);
        }
        ring(level, ParticleTypes.SNOWFLAKE, 5.0);
        level.playSound(null, getX(), getY(), getZ(), SoundEvents.POWDER_SNOW_BREAK, SoundSource.HOSTILE, 1.5f, 0.6f);
    }

    @Override
    protected void hexSpell(ServerLevel level, LivingEntity target) {
        target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 6));
        target.addEffect(new MobEffectInstance(MobEffects.DIG_SLOWDOWN, 100, 1));
        level.sendParticles(ParticleTypes.SNOWFLAKE, target.getX(), target.getY() + 0.5, target.getZ(), 40, 0.4, 0.5, 0.4, 0.02);
        level.playSound(null, getX(), getY(), getZ(), SoundEvents.PLAYER_HURT_FREEZE, SoundSource.HOSTILE, 1.0f, 0.8f);
    }
}
