/*
 * Runs a guardian-based boss whose server AI step does everything each tick. It sets the boss bar
 * from the health fraction and moves a one-way phase from 1 to 2 once health falls to half. It
 * counts down two cooldowns, then, if there is a live target, fires a tidal pulse when the target
 * is within 16 blocks and, in phase 2, calls Mirror Lurkers beside the target. Each ability resets
 * its own cooldown. Boss bar membership follows which players are tracking the entity, and death
 * adds a single burst of particles and sound.
 */
package com.dalravo.hollowmancy.entity;

import com.dalravo.hollowmancy.entity.hollow.HollowCreatures;
import com.dalravo.hollowmancy.entity.hollow.MirrorLurker;
import com.dalravo.hollowmancy.fx.HollowmancyParticles;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Guardian;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The Leviathan of the Mirror Sea: a guardian grown vast. It keeps the guardian's charged beam (its
 * damage is this boss's attack damage) and adds a tidal pulse that drags swimmers in and hurts them.
 * Below half health it calls Mirror Lurkers from the deep.
 */
public class Leviathan extends Guardian {
    /**
     * One bar per Leviathan. Players join and leave it in startSeenByPlayer and stopSeenByPlayer,
     * and its progress is rewritten on every server AI step.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(
            Component.translatable("entity.hollowmancy.leviathan"),
            BossEvent.BossBarColor.BLUE, BossEvent.BossBarOverlay.NOTCHED_10);
    /**
     * Zero means not yet set. The first AI step sets it without the roar, so a Leviathan that
     * first ticks below half health starts in phase 2 silently.
     */
    private int phase = 0;
    /**
     * Ticks left before the next tidal pulse. Starting at 120 delays the first pulse by six
     * seconds.
     */
    private int pulseCooldown = 120;
    /**
     * Starts at zero, so the first call can happen on the first phase-2 tick that has a target.
     */
    private int callCooldown = 0;

    public Leviathan(EntityType<? extends Guardian> type, Level level) {
        super(type, level);
        xpReward = 500;
    }

    /**
     * With 300 maximum health, phase 2 begins at 150 health or below. Knockback resistance 1.0
     * stops knockback from moving it.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 300.0)
                .add(Attributes.ARMOR, 8.0)
                .add(Attributes.ATTACK_DAMAGE, 10.0)
                .add(Attributes.MOVEMENT_SPEED, 0.4)
                .add(Attributes.FOLLOW_RANGE, 32.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0);
    }

    @Override
    protected void customServerAiStep() {
        // The guardian's own server step runs first, so its beam attack keeps working alongside
        // the abilities added here.
        super.customServerAiStep();
        if (!(level() instanceof ServerLevel level)) {
            return;
        }
        // A fraction in 0..1, for example 225 / 300 = 0.75 fills three quarters of the bar.
        bossEvent.setProgress(getHealth() / getMaxHealth());

        // The comparison is strict, so exactly 150 of 300 already counts as phase 2.
        int newPhase = getHealth() > getMaxHealth() * 0.5f ? 1 : 2;
        if (phase == 0) {
            phase = newPhase;
        } else if (newPhase > phase) {
            phase = newPhase;
            level.playSound(null, getX(), getY(), getZ(), SoundEvents.ELDER_GUARDIAN_CURSE,
                    SoundSource.HOSTILE, 3.0f, 0.6f);
        }

        // Both cooldowns tick down even without a target, so they can run out while the boss is
        // idle.
        if (pulseCooldown > 0) pulseCooldown--;
        if (callCooldown > 0) callCooldown--;

        LivingEntity target = getTarget();
        if (target == null || !target.isAlive()) {
            return;
        }
        // 256 is 16 squared, matching the 16-block reach of the pulse.
        if (pulseCooldown <= 0 && distanceToSqr(target) < 256.0) {
            tidalPulse(level);
        }
        if (phase >= 2 && callCooldown <= 0) {
            callLurkers(level, target);
        }
    }

    /** Every swimmer within 16 blocks is dragged toward the Leviathan and hurt. */
    private void tidalPulse(ServerLevel level) {
        // The cooldown is reset before looking for victims, so a pulse that hits nobody still
        // costs the full wait: 140 ticks in phase 2, 200 in phase 1.
        pulseCooldown = phase >= 2 ? 140 : 200;
        // Excludes the Leviathan itself, dead entities, anything out of water and every Monster.
        // Mirror Lurkers and other guardians are therefore spared.
        for (LivingEntity victim : level.getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(16),
                e -> e != this && e.isAlive() && e.isInWater() && !(e instanceof Monster))) {
            // Gives a unit vector from the victim toward the Leviathan, scaled so each pulse adds
            // 0.9 blocks per tick of pull.
            Vec3 to = position().subtract(victim.position()).normalize().scale(0.9);
            victim.setDeltaMovement(victim.getDeltaMovement().add(to));
            // Marks the velocity change so it is sent to the client. Players move themselves
            // client-side and would otherwise not feel the pull.
            victim.hurtMarked = true;
            // Deals 5 magic damage with the Leviathan as both the direct and the indirect source.
            victim.hurt(damageSources().indirectMagic(this, this), 5.0f);
        }
        level.sendParticles(HollowmancyParticles.WATER_MOTE.get(), getX(), getY() + 1.5, getZ(),
                80, 6.0, 2.0, 6.0, 0.1);
        level.playSound(null, getX(), getY(), getZ(), SoundEvents.BUBBLE_COLUMN_UPWARDS_AMBIENT,
                SoundSource.HOSTILE, 3.0f, 0.5f);
    }

    /** Two Mirror Lurkers beside the target, unless four or more are already near. */
    private void callLurkers(ServerLevel level, LivingEntity target) {
        // The cooldown is reset before the crowd check, so a crowded area still waits 400 ticks
        // before the next try.
        callCooldown = 400;
        // Counts Mirror Lurkers within 24 blocks of the boss. With three present, the two new ones
        // can still bring the total to five.
        if (level.getEntitiesOfClass(MirrorLurker.class, getBoundingBox().inflate(24)).size() >= 4) {
            return;
        }
        for (int i = 0; i < 2; i++) {
            // create may return null; that lurker is skipped and the loop goes on.
            MirrorLurker lurker = HollowCreatures.MIRROR_LURKER.get().create(level);
            if (lurker == null) continue;
            // Picks a random point on a 4-block circle around the target at the target's height.
            // The spot is not checked for water or solid blocks.
            double angle = random.nextDouble() * Math.PI * 2;
            lurker.moveTo(target.getX() + Math.cos(angle) * 4, target.getY(), target.getZ() + Math.sin(angle) * 4,
                    random.nextFloat() * 360f, 0);
            // Setting the target makes each lurker go for the player at once instead of waiting
            // for its own targeting goals.
            lurker.setTarget(target);
            level.addFreshEntity(lurker);
            level.sendParticles(HollowmancyParticles.WATER_MOTE.get(), lurker.getX(), lurker.getY(), lurker.getZ(),
                    20, 0.4, 0.4, 0.4, 0.05);
        }
    }

    @Override
    public void die(DamageSource source) {
        // Read before super.die, because a repeated die call would otherwise replay the effects.
        boolean alreadyDead = dead;
        super.die(source);
        // The death effects play only on the server and only on the first death.
        if (alreadyDead || !(level() instanceof ServerLevel level)) {
            return;
        }
        level.sendParticles(HollowmancyParticles.WATER_MOTE.get(), getX(), getY() + 1.5, getZ(), 150,
                2.0, 2.0, 2.0, 0.2);
        level.playSound(null, getX(), getY(), getZ(), SoundEvents.ELDER_GUARDIAN_DEATH,
                SoundSource.HOSTILE, 2.0f, 0.6f);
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

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        // Always false, so the boss never despawns because players are far away.
        return false;
    }
}
