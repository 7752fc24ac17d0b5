/*
 * Runs a small hostile crystal creature entirely through vanilla goals. It targets whoever hurts
 * it, otherwise the nearest visible player, charges and bites at 1.2 times its walking speed, and
 * strolls and looks around when idle. Its sounds come from the mod's registry, and its footsteps
 * use one fixed clink whatever block it walks on.
 */
package com.dalravo.hollowmancy.entity.hollow;

import com.dalravo.hollowmancy.sound.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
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
import net.minecraft.world.level.block.state.BlockState;

/**
 * A Shardling: a small, hard-shelled crystal creature of the Hollow that scuttles at intruders and
 * bites. Its crystal shell gives it armour; its steps clink.
 */
public class Shardling extends Monster {

    public Shardling(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    /**
     * Armour 6 on 14 health makes it tougher than its size suggests; it deals 3 damage per bite.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 14.0)
                .add(Attributes.ARMOR, 6.0)
                .add(Attributes.ATTACK_DAMAGE, 3.0)
                .add(Attributes.MOVEMENT_SPEED, 0.3);
    }

    /**
     * Floating (0) comes first so it does not drown, then melee (2), with idle strolling and
     * looking at 7 and 8.
     */
    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        // With false, it stops chasing a target that has moved out of sight.
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.2, false));
        goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 0.8));
        goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 8.0f));
        goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // true requires line of sight before a player can be chosen.
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.SHARDLING_AMBIENT.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return ModSounds.SHARDLING_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.SHARDLING_DEATH.get();
    }

    @Override
    protected void playStepSound(BlockPos pos, BlockState state) {
        // Ignores the block it stands on and plays the clink at a quiet 0.15 volume and normal
        // pitch.
        playSound(ModSounds.SHARDLING_STEP.get(), 0.15f, 1.0f);
    }
}
