/*
 * A tower wizard variant that supplies its chat title, chat color and greeting lines, and fills
 * three spell hooks with fire effects. The ranged bolt deals magic damage and sets the target
 * alight, the close spell burns and knocks back everything within 4.5 blocks, and the hex weakens
 * and burns without direct damage. The shared helpers for particles and finding victims are
 * inherited.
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

/** The Fire Wizard. Firebolts that ignite, a ring of flame that knocks back those nearby, and a hex that weakens and burns. */
public class FireWizard extends TowerWizard {
    public FireWizard(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    @Override protected String title() { return "Fire Wizard"; }
    @Override protected ChatFormatting voice() { return ChatFormatting.GOLD; }
    @Override protected String[] greetings() {
        return new String[]{"You smell of kindling.", "Come closer. I'm cold.", "Burn, then."};
    }

    @Override
    protected void rangedSpell(ServerLevel level, LivingEntity target) {
        castFlash(level, ParticleTypes.FLAME);
        beam(level, ParticleTypes.FLAME, target.getEyePosition());
        beam(level, ParticleTypes.LAVA, target.getEyePosition());
        target.hurt(damageSources().indirectMagic(this, this), 5);
        target.igniteForSeconds(5);
        level.playSound(null, getX(), getY(), getZ(), SoundEvents.BLAZE_SHOOT, SoundSource.HOSTILE, 1.0f, 0.9f);
    }

    @Override
    protected void closeSpell(ServerLevel level) {
        // The hit radius and the particle ring radius are both 4.5, so the visible ring marks the
        // area hit. Knockback pushes each victim away from the wizard.
        for (LivingEntity living : victimsNear(level, 4.5)) {
            living.hurt(damageSources().indirectMagic(this, this), 4);
            living.igniteForSeconds(6);
            living.knockback(1.0, getX() - living.getX(), getZ() - living.getZ());
        }
        ring(level, ParticleTypes.FLAME, 4.5);
        level.playSound(null, getX(), getY(), getZ(), SoundEvents.FIRECHARGE_USE, SoundSource.HOSTILE, 1.2f, 0.7f);
    }

    @Override
    protected void hexSpell(ServerLevel level, LivingEntity target) {
        target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 120, 0));
        target.igniteForSeconds(8);
        level.sendParticles(ParticleTypes.LARGE_SMOKE, target.getX(), target.getY() + 1, target.getZ(), 20, 0.4, 0.6, 0.4, 0.02);
        level.playSound(null, getX(), getY(), getZ(), SoundEvents.BLAZE_AMBIENT, SoundSource.HOSTILE, 1.0f, 0.8f);
    }
}
