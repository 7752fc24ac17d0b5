/*
 * Runs a two-phase boss on the server. customServerAiStep updates the boss bar from health, moves
 * to phase 2 once health falls to half, and counts down the bash and watch cooldowns. While he has
 * a living target, it then fires the shield bash at close range and, in phase 2, summons guards.
 * The phase field sets the bash cooldown and gates the summons. Vanilla goals handle walking and
 * melee, and the bar is shown to the players tracking the entity.
 */
package com.dalravo.hollowmancy.entity;

import com.dalravo.hollowmancy.entity.castle.CastleGuards;
import com.dalravo.hollowmancy.entity.castle.RevenantGuard;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * The Castellan, keeper of the Revenant Castle, who holds the top of its north-east tower (and the
 * Treasury Key). Sword and shield: a shield bash throws back whoever comes close. Below half health he
 * calls the watch, bow-armed Revenant Guards, and fights faster.
 */
public class Castellan extends Monster {
    /**
     * Progress is set every server step in customServerAiStep; players are added and removed by
     * the tracking callbacks at the end of the class.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(
            Component.translatable("entity.hollowmancy.castellan"),
            BossEvent.BossBarColor.YELLOW, BossEvent.BossBarOverlay.NOTCHED_10);
    /**
     * 0 means not yet evaluated, 1 means above half health, and 2 means at or below half.
     */
    private int phase = 0;
    /**
     * Starts at 60, so no bash can come in the first 60 ticks.
     */
    private int bashCooldown = 60;
    private int watchCooldown = 0;
    /**
     * Makes the greeting play only once, on the first step a player is his target.
     */
    private boolean greeted = false;

    /**
     * A drop chance of 0 in every slot keeps the sword, shield and helmet from dropping on death.
     */
    public Castellan(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        xpReward = 300;
        setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.SHIELD));
        setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.GOLDEN_HELMET));
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            setDropChance(slot, 0f);
        }
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 180.0)
                .add(Attributes.ARMOR, 10.0)
                .add(Attributes.ATTACK_DAMAGE, 7.0)
                .add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.FOLLOW_RANGE, 32.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.8);
    }

    /**
     * Lower numbers take priority: floating beats melee, and melee beats strolling and looking.
     * Among targets, striking back at an attacker comes before hunting the nearest player.
     */
    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.1, true));
        goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 0.6));
        goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 16.0f));
        goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        // The abilities need a ServerLevel for sounds, particles and spawning, so the step ends
        // here on any other level.
        if (!(level() instanceof ServerLevel level)) {
            return;
        }
        bossEvent.setProgress(getHealth() / getMaxHealth());

        // With 180 max health, 91 health gives phase 1 and exactly 90 gives phase 2, because the
        // test is strictly above half.
        int newPhase = getHealth() > getMaxHealth() * 0.5f ? 1 : 2;
        // The first evaluation adopts the current phase silently, so a Castellan first stepping at
        // or below half health gets no speech or speed boost. After that the phase only rises and
        // never falls back if he heals.
        if (phase == 0) {
            phase = newPhase;
        } else if (newPhase > phase) {
            phase = newPhase;
            speak("To me, the watch!");
            addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 12000, 0));
            level.playSound(null, getX(), getY(), getZ(), SoundEvents.WITHER_SKELETON_AMBIENT,
                    SoundSource.HOSTILE, 2.0f, 0.7f);
        }

        // The cooldowns keep running without a target, so the abilities are ready when a fight
        // resumes.
        if (bashCooldown > 0) bashCooldown--;
        if (watchCooldown > 0) watchCooldown--;

        LivingEntity target = getTarget();
        if (target == null || !target.isAlive()) {
            return;
        }
        if (!greeted && target instanceof Player) {
            greeted = true;
            speak("The key stays with me. So does the tower.");
        }
        // A squared distance under 9 means within 3 blocks.
        if (bashCooldown <= 0 && distanceToSqr(target) < 9.0) {
            shieldBash(level, target);
        }
        if (phase >= 2 && watchCooldown <= 0) {
            callTheWatch(level, target);
        }
    }

    /** A shield bash that hurts and throws the target back. */
    private void shieldBash(ServerLevel level, LivingEntity target) {
        // 100 ticks in phase 1 and 70 in phase 2.
        bashCooldown = phase >= 2 ? 70 : 100;
        swing(InteractionHand.OFF_HAND);
        target.hurt(damageSources().mobAttack(this), 6.0f);
        // The direction passed points from the target to the Castellan, which vanilla knockback
        // turns into a push away from him; the target's knockback resistance scales down the 1.6.
        target.knockback(1.6, getX() - target.getX(), getZ() - target.getZ());
        // Flags the velocity change to be sent to the client, so a player sees the push at once.
        target.hurtMarked = true;
        // Amplifier 1 is Slowness II, for 40 ticks.
        target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 1));
        level.playSound(null, getX(), getY(), getZ(), SoundEvents.SHIELD_BLOCK,
                SoundSource.HOSTILE, 1.5f, 0.7f);
    }

    /** Two bow-armed guards, unless three or more already stand within 16 blocks. */
    private void callTheWatch(ServerLevel level, LivingEntity target) {
        // The cooldown is set before the head count, so a call skipped because enough guards are
        // out still waits 400 ticks before the next try.
        watchCooldown = 400;
        // Example: with two guards nearby the check passes and two more arrive, making four; with
        // three or more, none come.
        if (level.getEntitiesOfClass(RevenantGuard.class, getBoundingBox().inflate(16)).size() >= 3) {
            return;
        }
        for (int i = 0; i < 2; i++) {
            RevenantGuard guard = CastleGuards.REVENANT_GUARD.get().create(level);
            // create can return null; that guard is skipped and the loop still tries the next.
            if (guard == null) continue;
            // Each guard lands on a random point of a 3-block circle around the Castellan, at his
            // height, facing a random yaw.
            double angle = random.nextDouble() * Math.PI * 2;
            guard.moveTo(getX() + Math.cos(angle) * 3, getY(), getZ() + Math.sin(angle) * 3,
                    random.nextFloat() * 360f, 0);
            // Spawn preparation hands the guard its bow.
            guard.finalizeSpawn(level, level.getCurrentDifficultyAt(guard.blockPosition()),
                    MobSpawnType.MOB_SUMMONED, null);
            // The guard gets its target before it is added, so it enters the fight aimed at the
            // Castellan's current target.
            guard.setTarget(target);
            level.addFreshEntity(guard);
            level.sendParticles(ParticleTypes.SOUL, guard.getX(), guard.getY() + 0.5, guard.getZ(),
                    15, 0.3, 0.5, 0.3, 0.02);
        }
        level.playSound(null, getX(), getY(), getZ(), SoundEvents.EVOKER_PREPARE_SUMMON,
                SoundSource.HOSTILE, 1.5f, 0.8f);
    }

    /**
     * The line goes to every player within 32 blocks of his bounding box, prefixed with his
     * translated name in bold gold.
     */
    private void speak(String line) {
        for (Player player : level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(32))) {
            player.sendSystemMessage(Component.translatable("hollowmancy.castellan.the_castellan")
                    .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD)
                    .append(Component.literal(line).withStyle(ChatFormatting.YELLOW, ChatFormatting.ITALIC)));
        }
    }

    @Override
    public void die(DamageSource source) {
        // dead is read before super.die sets it, so a second die call skips the speech and
        // effects.
        boolean alreadyDead = dead;
        super.die(source);
        if (alreadyDead || !(level() instanceof ServerLevel level)) {
            return;
        }
        speak("...take the key, then... the vault remembers its king...");
        level.sendParticles(ParticleTypes.SOUL, getX(), getY() + 1.2, getZ(), 60, 0.6, 1.0, 0.6, 0.05);
        level.playSound(null, getX(), getY(), getZ(), SoundEvents.WITHER_SKELETON_AMBIENT,
                SoundSource.HOSTILE, 1.5f, 0.5f);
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
     * Never despawns for distance, so the boss stays where he was placed.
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
