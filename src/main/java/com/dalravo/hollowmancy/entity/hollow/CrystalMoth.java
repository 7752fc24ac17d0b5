/*
 * Defines a fragile flying creature by returning constant movement tuning values from HollowFlyer
 * hooks, alongside its own attributes and sounds. The attribute builder is only returned here and
 * still has to be bound to the entity type at registration.
 */
package com.dalravo.hollowmancy.entity.hollow;

import com.dalravo.hollowmancy.sound.ModSounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * A small ambient flyer of the Hollow, tuned on top of {@link HollowFlyer}.
 */
public class CrystalMoth extends HollowFlyer {

    public CrystalMoth(EntityType<? extends CrystalMoth> type, Level level) {
        super(type, level);
    }

    /**
     * Starts from the base mob attributes and sets only health, at 3 points or one and a half
     * hearts, and a follow range of 16 blocks.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 3.0)
                .add(Attributes.FOLLOW_RANGE, 16.0);
    }

    /**
     * Constant tuning values that HollowFlyer reads through these hooks in place of its own.
     */
    @Override
    protected double cruiseSpeed() { return 0.13; }

    @Override
    protected double wanderRange() { return 4.0; }

    @Override
    protected float curiosity() { return 0.5f; }

    /**
     * The lower and upper height values here are 1 and 3.
     */
    @Override
    protected int minHeight() { return 1; }

    @Override
    protected int maxHeight() { return 3; }

    @Override
    protected double turning() { return 0.18; }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.CRYSTAL_MOTH_AMBIENT.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return ModSounds.CRYSTAL_MOTH_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.CRYSTAL_MOTH_DEATH.get();
    }

    @Override
    protected float getSoundVolume() {
        // A volume of 0.3 keeps the moth's sounds quiet compared with the usual 1.0.
        return 0.3f;
    }

    /** High-pitched voice with a little random variation. */
    @Override
    public float getVoicePitch() {
        // nextFloat lies in [0, 1), so pitch falls in [1.6, 1.9); a draw of 0.5 gives 1.6 + 0.15 =
        // 1.75.
        return 1.6f + random.nextFloat() * 0.3f;
    }
}
