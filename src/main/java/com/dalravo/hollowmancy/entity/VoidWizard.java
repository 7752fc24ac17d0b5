/*
 * Defines a void-themed wizard that keeps its parent's casting framework and overrides only the
 * presentation and spell hooks. The ranged bolt damages its target and, if the target is a player,
 * reads that player's MagicData through MagicHelper and writes it back with higher corruption. The
 * close spell strikes each entity victimsNear returns within 4.5 blocks. The hex drags a target
 * most of the way toward the wizard by teleport.
 */
package com.dalravo.hollowmancy.entity;

import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicHelper;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A void-touched variant of the tower wizard. Its bolt also adds corruption to
 * players it hits, its nova brings darkness and stronger knockback, and its hex
 * teleports the target most of the way toward the wizard.
 */
public class VoidWizard extends TowerWizard {
    public VoidWizard(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    // ---- Presentation --------------------------------------------------------

    @Override
    protected String title() {
        return "Void Wizard";
    }

    @Override
    protected ChatFormatting voice() {
        return ChatFormatting.DARK_PURPLE;
    }

    @Override
    protected String[] greetings() {
        return new String[]{
                "...the Hollow sent you?",
                "Listen. Can you hear it too?",
                "There is so much room inside you."
        };
    }

    // ---- Spells --------------------------------------------------------------

    /** Psychic bolt that also raises a hit player's corruption by one. */
    @Override
    protected void rangedSpell(ServerLevel level, LivingEntity target) {
        castFlash(level, ParticleTypes.REVERSE_PORTAL);
        beam(level, ParticleTypes.SQUID_INK, target.getEyePosition());
        beam(level, ParticleTypes.REVERSE_PORTAL, target.getEyePosition());
        // Six points of magic damage is three hearts, and indirectMagic names the wizard as both
        // the direct and the indirect source.
        target.hurt(damageSources().indirectMagic(this, this), 6.0f);
        if (target instanceof ServerPlayer player) {
            MagicData data = MagicHelper.get(player);
            // Reads the current data and then writes back a copy with corruption one higher, so a
            // player at corruption 2 ends at 3 after one hit.
            MagicHelper.set(player, data.withCorruption(data.corruption() + 1));
        }
        level.playSound(null, getX(), getY(), getZ(), SoundEvents.WARDEN_SONIC_BOOM,
                SoundSource.HOSTILE, 0.3f, 1.8f);
    }

    /** The psychic scream: knockback and darkness, no fire. */
    @Override
    protected void closeSpell(ServerLevel level) {
        for (LivingEntity victim : victimsNear(level, 4.5)) {
            victim.hurt(damageSources().indirectMagic(this, this), 4.0f);
            // 100 ticks is five seconds of Darkness at level I (amplifier 0).
            victim.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 100, 0));
            // Knockback drives motion opposite to the given vector, so passing wizard minus victim
            // pushes the victim away from the wizard.
            victim.knockback(1.6, getX() - victim.getX(), getZ() - victim.getZ());
        }
        ring(level, ParticleTypes.REVERSE_PORTAL, 4.5);
        level.playSound(null, getX(), getY(), getZ(), SoundEvents.ENDERMAN_SCREAM,
                SoundSource.HOSTILE, 0.8f, 0.6f);
    }

    /** The wizard reaches through space and <i>pulls</i> its quarry closer. */
    @Override
    protected void hexSpell(ServerLevel level, LivingEntity target) {
        Vec3 pull = position().subtract(target.position());
        // The landing point is 80% of the way to the wizard, so a target 10 blocks east of the
        // wizard lands 2 blocks east.
        Vec3 landing = target.position().add(pull.scale(0.8));
        // These particles mark the target's spot before the teleport moves it.
        level.sendParticles(ParticleTypes.PORTAL, target.getX(), target.getY() + 1.0,
                target.getZ(), 40, 0.4, 0.8, 0.4, 0.3);
        // Nausea and the sound follow only when randomTeleport finds a place to stand, and on
        // failure nothing else happens. The sound then plays at the target's new coordinates.
        if (target.randomTeleport(landing.x, landing.y, landing.z, true)) {
            target.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 80, 0));
            level.playSound(null, target.getX(), target.getY(), target.getZ(),
                    SoundEvents.ENDERMAN_TELEPORT, SoundSource.HOSTILE, 1.0f, 0.6f);
        }
    }

}
