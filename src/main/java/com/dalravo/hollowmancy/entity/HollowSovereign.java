/*
 * Runs a three-phase boss on the server. Each tick, customServerAiStep refreshes the boss bar and
 * raises the phase as health crosses 60% and 30%. It counts down three cooldowns and, with a
 * living target, fires whichever abilities the phase and cooldowns allow. The phase sets the lance
 * cooldown, allows shade summons from phase 2 and allows the pull from phase 3. Vanilla goals give
 * melee and movement, and the bar follows the players tracking the entity.
 */
package com.dalravo.hollowmancy.entity;

import com.dalravo.hollowmancy.entity.hollow.HollowSummons;
import com.dalravo.hollowmancy.fx.HollowmancyParticles;
import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicHelper;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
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
 * The Hollow Sovereign, woken in the Hollow by the Ritual of Waking. Three phases by remaining health
 * (above 60%, above 30%, below): void lances that hurt and corrupt throughout, shades called to his side
 * from phase two, and a pull that drags every player to him and darkens them in phase three.
 */
public class HollowSovereign extends Monster {
    /**
     * Checked against HollowSummons.count within 32 blocks before each summoning round.
     */
    private static final int MAX_SHADES = 4;

    private final ServerBossEvent bossEvent = new ServerBossEvent(
            Component.translatable("entity.hollowmancy.hollow_sovereign"),
            BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.NOTCHED_10);
    /**
     * 0 until the first server step sets it; after that it only rises.
     */
    private int phase = 0;
    /**
     * These starting values delay each ability after spawn: 60 ticks for the lance, and 100 for
     * the shades and the pull.
     */
    private int lanceCooldown = 60;
    private int summonCooldown = 100;
    private int pullCooldown = 100;
    private boolean greeted = false;

    public HollowSovereign(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        xpReward = 600;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 450.0)
                .add(Attributes.ARMOR, 10.0)
                .add(Attributes.ATTACK_DAMAGE, 10.0)
                .add(Attributes.MOVEMENT_SPEED, 0.28)
                .add(Attributes.FOLLOW_RANGE, 48.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.9);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0, true));
        goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 0.6));
        goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 16.0f));
        goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        if (!(level() instanceof ServerLevel level)) {
            return;
        }
        bossEvent.setProgress(getHealth() / getMaxHealth());

        // With 450 max health, above 270 is phase 1, above 135 is phase 2, and 135 or less is
        // phase 3; exactly 270 already counts as phase 2.
        int newPhase = getHealth() > getMaxHealth() * 0.6f ? 1 : getHealth() > getMaxHealth() * 0.3f ? 2 : 3;
        // The first evaluation sets the phase with no speech or sound, so a Sovereign that first
        // steps while already wounded starts in that phase quietly.
        if (phase == 0) {
            phase = newPhase;
        } else if (newPhase > phase) {
            phase = newPhase;
            // A jump straight from phase 1 to 3 in one step plays only the phase-3 line.
            speak(phase == 2 ? "Rise, my shades. Your king calls." : "The Hollow is mine. It was always mine.");
            level.playSound(null, getX(), getY(), getZ(), SoundEvents.WITHER_SPAWN,
                    SoundSource.HOSTILE, 1.5f, 0.8f);
        }

        // The cooldowns run down even without a target.
        if (lanceCooldown > 0) lanceCooldown--;
        if (summonCooldown > 0) summonCooldown--;
        if (pullCooldown > 0) pullCooldown--;

        LivingEntity target = getTarget();
        if (target == null || !target.isAlive()) {
            return;
        }
        if (!greeted && target instanceof Player) {
            greeted = true;
            speak("Who dares wake the Sovereign of the Hollow?");
        }

        // Without line of sight the lance waits at cooldown 0 and fires on the first step the
        // target is visible again.
        if (lanceCooldown <= 0 && hasLineOfSight(target)) {
            voidLance(level, target);
        }
        if (phase >= 2 && summonCooldown <= 0) {
            summonShades(level, target);
        }
        if (phase >= 3 && pullCooldown <= 0) {
            pull(level);
        }
    }

    // --- Abilities -----------------------------------------------------------

    /** A void lance to the target's eyes: damage, and corruption for a player. */
    private void voidLance(ServerLevel level, LivingEntity target) {
        // 80 ticks in phase 1, 60 in phase 2, 40 in phase 3.
        lanceCooldown = phase == 1 ? 80 : phase == 2 ? 60 : 40;
        Vec3 from = getEyePosition();
        Vec3 path = target.getEyePosition().subtract(from);
        Vec3 step = path.normalize();
        // One particle every 0.4 blocks, starting 0.5 out. With eyes 10 blocks apart that gives 24
        // particles, from 0.5 to 9.7; with eyes 0.5 blocks apart or closer it gives none.
        for (double d = 0.5; d < path.length(); d += 0.4) {
            Vec3 p = from.add(step.scale(d));
            level.sendParticles(ParticleTypes.REVERSE_PORTAL, p.x, p.y, p.z, 1, 0, 0, 0, 0);
        }
        // 8 damage as indirect magic, with the Sovereign as both sources.
        target.hurt(damageSources().indirectMagic(this, this), 8.0f);
        if (target instanceof ServerPlayer player) {
            MagicData data = MagicHelper.get(player);
            // Reads the player's magic data, raises its corruption by 2 through withCorruption and
            // stores the result with MagicHelper.set.
            MagicHelper.set(player, data.withCorruption(data.corruption() + 2));
        }
        level.playSound(null, getX(), getY(), getZ(), SoundEvents.WARDEN_SONIC_BOOM,
                SoundSource.HOSTILE, 0.6f, 1.4f);
    }

    /** Two shades beside the target, unless four of his summons are already out. */
    private void summonShades(ServerLevel level, LivingEntity target) {
        // Set before the cap check, so a capped attempt still waits 300 ticks.
        summonCooldown = 300;
        // The cap is checked once per round, so with three summons out two more come, making five.
        if (HollowSummons.count(level, this, 32.0) >= MAX_SHADES) {
            return;
        }
        for (int i = 0; i < 2; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            // Shades appear around the target, not the Sovereign: each at a random point 3 blocks
            // from it, at its height, with 600 as the last argument.
            HollowSummons.summon(level, this, target, target.getX() + Math.cos(angle) * 3, target.getY(),
                    target.getZ() + Math.sin(angle) * 3, 600);
        }
        level.playSound(null, getX(), getY(), getZ(), SoundEvents.EVOKER_PREPARE_SUMMON,
                SoundSource.HOSTILE, 1.5f, 0.5f);
    }

    /** Drags every player within 24 blocks toward him and darkens them. */
    private void pull(ServerLevel level) {
        // Pulls at most once per 200 ticks.
        pullCooldown = 200;
        // Dead, spectating and creative players are left out. The reach is his bounding box grown
        // by 24 in each direction, a box rather than a sphere.
        for (ServerPlayer player : level.getEntitiesOfClass(ServerPlayer.class, getBoundingBox().inflate(24),
                p -> p.isAlive() && !p.isSpectator() && !p.isCreative())) {
            // A unit vector from the player toward the Sovereign, scaled to 1.2; a player standing
            // exactly at his position gets a zero vector.
            Vec3 to = position().subtract(player.position()).normalize().scale(1.2);
            // The velocity is replaced, not added, and its vertical part is at least 0.3, so a
            // player level with him gets (x, 0.3, z) and is lifted as they are dragged.
            player.setDeltaMovement(to.x, Math.max(0.3, to.y), to.z);
            // Makes the server send the new velocity to the player's client so the drag takes
            // effect there.
            player.hurtMarked = true;
            // Darkness for 80 ticks.
            player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 80, 0));
        }
        level.sendParticles(HollowmancyParticles.RING_VOID.get(), getX(), getY() + 0.1, getZ(),
                1, 0, 0, 0, 0);
        level.playSound(null, getX(), getY(), getZ(), SoundEvents.WARDEN_SONIC_CHARGE,
                SoundSource.HOSTILE, 2.0f, 0.5f);
    }

    /**
     * The line goes to every player within 64 blocks, prefixed with his translated name in bold
     * dark red.
     */
    private void speak(String line) {
        for (Player player : level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(64))) {
            player.sendSystemMessage(Component.translatable("hollowmancy.hollow_sovereign.the_hollow_sovereign")
                    .withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD)
                    .append(Component.literal(line).withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC)));
        }
    }

    @Override
    public void die(DamageSource source) {
        // dead is read before super.die sets it, so a repeated die call plays the death speech and
        // effects only once.
        boolean alreadyDead = dead;
        super.die(source);
        if (alreadyDead || !(level() instanceof ServerLevel level)) {
            return;
        }
        speak("...the crown... was never... mine to keep...");
        level.sendParticles(HollowmancyParticles.VOID_WISP.get(), getX(), getY() + 1.5, getZ(), 150,
                1.0, 1.5, 1.0, 0.2);
        level.playSound(null, getX(), getY(), getZ(), SoundEvents.WITHER_DEATH,
                SoundSource.HOSTILE, 1.0f, 0.7f);
    }

    // --- Boss bar and misc ---------------------------------------------------

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        bossEvent.addPlayer(player);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        bossEvent.removePlayer(player);
    }

    /**
     * Never despawns for distance.
     */
    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        return false;
    }
}
