/*
 * Runs a passive Hollow grazer through vanilla goals in priority order: it floats, panics at 1.6
 * times speed when hurt, breeds, follows a player holding its food, follows its parent, strolls
 * and looks around. isFood decides both what tempts it and what it breeds on. getBreedOffspring
 * makes the calf from the registered type. The static spawn check looks only at the block under
 * the spawn position.
 */
package com.dalravo.hollowmancy.entity.hollow;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.sound.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowParentGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

/**
 * The wild Glimmerhorn: a gentle antlered grazer of the Hollow's grass. It flees when hurt, follows
 * and breeds on Glow Berries (the same offering that binds a Glimmerhorn familiar).
 */
public class Glimmerhorn extends Animal {

    public Glimmerhorn(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    /**
     * Has only health and speed. Without ATTACK_DAMAGE, this animal is not given a stat to deal
     * damage.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 16.0)
                .add(Attributes.MOVEMENT_SPEED, 0.22);
    }

    /**
     * Lower numbers take precedence when goals compete, so panic (1) interrupts breeding (2) and
     * tempting (3).
     */
    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(1, new PanicGoal(this, 1.6));
        goalSelector.addGoal(2, new BreedGoal(this, 1.0));
        // The predicate is isFood, and false means sudden player movement does not scare it off
        // the lure.
        goalSelector.addGoal(3, new TemptGoal(this, 1.1, this::isFood, false));
        goalSelector.addGoal(4, new FollowParentGoal(this, 1.1));
        goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 1.0));
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 6.0f));
        goalSelector.addGoal(7, new RandomLookAroundGoal(this));
    }

    @Override
    public boolean isFood(ItemStack stack) {
        // The Animal base uses this same check when a player feeds it to start breeding.
        return stack.is(Items.GLOW_BERRIES);
    }

    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        // Builds a fresh Glimmerhorn from the registered type. create can return null, and the
        // vanilla breeding code skips a null child.
        return HollowCreatures.GLIMMERHORN.get().create(level);
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.GLIMMERHORN_AMBIENT.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return ModSounds.GLIMMERHORN_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.GLIMMERHORN_DEATH.get();
    }

    /** Spawns only on Hollow grass. */
    public static boolean checkGlimmerhornSpawnRules(EntityType<Glimmerhorn> type, ServerLevelAccessor level,
            MobSpawnType reason, BlockPos pos, RandomSource random) {
        // Checks only the block below the spawn position. Light, space and the reason argument
        // play no part.
        return level.getBlockState(pos.below()).is(Hollowmancy.HOLLOW_GRASS.get());
    }
}
