/*
 * A boss monster whose server-side tick picks a phase from its health fraction, keeps the boss bar
 * in step, and uses a running tick counter to schedule lances, pulses, floor eruptions and a
 * shield. Eruptions are queued in a list by one method and burst later from that list on the tick;
 * shield time is set by the shield method, counted down on the tick and read when taking damage.
 * Players join and leave the boss bar as they start and stop seeing the colossus. Its first death
 * awards an advancement and, to first-time winners, a permanent max-mana bonus.
 */
package com.dalravo.hollowmancy.entity;

import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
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
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The Amethyst Colossus. Three phases by remaining health (above 60%, above 30%, below): crystal lances and
 * resonance pulses throughout, floor eruptions from phase two, and a damage-reducing shield in phase three.
 */
public class AmethystColossus extends Monster {
    public static final ResourceKey<Biome> CRYSTAL_BARRENS = ResourceKey.create(Registries.BIOME,
            ResourceLocation.fromNamespaceAndPath("hollowmancy", "crystal_barrens"));
    /**
     * Added once to each nearby player's max mana on the colossus's first death, and only if that
     * player had not yet finished the colossus advancement.
     */
    public static final int MAX_MANA_REWARD = 100;

    /**
     * Progress is set to the health fraction on every server AI step; players are added and
     * removed by the start and stop seen-by-player hooks.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(Component.translatable("entity.hollowmancy.amethyst_colossus"),
            BossEvent.BossBarColor.PINK, BossEvent.BossBarOverlay.NOTCHED_10);

    /** Scheduled floor eruptions: a column that bursts up from a point after a short telegraph. */
    private record Eruption(Vec3 pos, long dueTick) {
    }

    private final List<Eruption> eruptions = new ArrayList<>();
    /**
     * 0 means not yet evaluated. The first step sets it without an announcement, and after that it
     * only rises, so healing never returns the boss to an earlier phase.
     */
    private int phase = 0;
    /**
     * Increases on every server AI step, with or without a target; each attack fires when this
     * counter hits its own remainder against a fixed period.
     */
    private int timer = 0;
    /**
     * While positive, incoming damage is quartered; raiseShield sets it to 100 and each step
     * lowers it by one.
     */
    private int shieldTicks = 0;

    public AmethystColossus(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.xpReward = 600;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // A knockback resistance of 1.0 cancels knockback fully.
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 400)
                .add(Attributes.ARMOR, 12)
                .add(Attributes.ATTACK_DAMAGE, 12)
                .add(Attributes.MOVEMENT_SPEED, 0.25D)
                .add(Attributes.FOLLOW_RANGE, 48)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0, true));
        goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 0.7));
        goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 16.0f));
        goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Crystalline skin: turns non-fire projectiles, takes double damage from lightning.
        if (source.is(DamageTypeTags.IS_PROJECTILE) && !source.is(DamageTypeTags.IS_FIRE)) {
            if (!level().isClientSide) playSound(SoundEvents.AMETHYST_BLOCK_HIT, 1.2f, 1.4f);
            return false;
        }
        if (source.is(DamageTypeTags.IS_LIGHTNING)) amount *= 2.0f;
        else if (source.is(DamageTypes.INDIRECT_MAGIC) || source.is(DamageTypes.MAGIC)) amount *= 1.5f;
        if (shieldTicks > 0) amount *= 0.25f;
        return super.hurt(source, amount);
    }

    @Override
    public boolean causeFallDamage(float fallDistance, float damageMultiplier, DamageSource source) {
        return false;
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        if (!(level() instanceof ServerLevel sl)) return;
        bossEvent.setProgress(getHealth() / getMaxHealth());

        // With 400 max health: 250 is above 240, so phase 1; 200 is above 120, so phase 2; exactly
        // 120 is not above 120, so phase 3. Each boundary value falls into the later phase.
        int newPhase = getHealth() > getMaxHealth() * 0.6f ? 1 : getHealth() > getMaxHealth() * 0.3f ? 2 : 3;
        if (phase == 0) phase = newPhase;
        else if (newPhase > phase) {
            phase = newPhase;
            // Only the line for the phase reached is spoken, so a single hit that drops the boss
            // from phase 1 to 3 plays only the phase-3 line.
            speak(phase == 2 ? "The ground remembers the song." : "...LOUDER.");
            sl.playSound(null, getX(), getY(), getZ(), SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.HOSTILE, 3.0f, 0.4f);
        }

        if (shieldTicks > 0) {
            shieldTicks--;
            // Across a full 100-tick shield, this gives 20 particle bursts.
            if (shieldTicks % 5 == 0) {
                sl.sendParticles(ParticleTypes.END_ROD, getX(), getY() + 2, getZ(), 6, 1.0, 1.5, 1.0, 0.02);
            }
        }

        // Runs before the target check, so queued eruptions still burst after the target is lost
        // or dies.
        tickEruptions(sl);

        timer++;
        LivingEntity target = getTarget();
        if (target == null || !target.isAlive()) return;

        // Lance period in ticks; faster phases fire more often, for example in phase 1 on timer
        // values 90, 180, 270 and so on.
        int lanceEvery = phase == 1 ? 90 : phase == 2 ? 70 : 50;
        if (timer % lanceEvery == 0) crystalLance(sl, target);
        // Fires at timer 40, 200, 360 and so on, and only while the target is within 8 blocks,
        // since 64 is 8 squared.
        if (timer % 160 == 40 && distanceToSqr(target) < 64) resonancePulse(sl);
        if (phase >= 2 && timer % 120 == 60) callEruptions(sl);
        // Fires at timer 150, 450 and so on; the shield lasts 100 ticks, which leaves 200
        // unshielded ticks between shields.
        if (phase >= 3 && timer % 300 == 150) raiseShield(sl);
    }

    /** A crystal beam to the target's eyes, fired only with line of sight; damages the target alone. */
    private void crystalLance(ServerLevel sl, LivingEntity target) {
        if (!hasLineOfSight(target)) return;
        Vec3 from = getEyePosition();
        Vec3 to = target.getEyePosition();
        Vec3 dir = to.subtract(from);
        Vec3 step = dir.normalize();
        // Places a particle every 0.4 blocks from 0.5 blocks out up to the target, for example
        // about 24 particles over a 10-block gap.
        for (double t = 0.5; t < dir.length(); t += 0.4) {
            Vec3 p = from.add(step.scale(t));
            sl.sendParticles(ParticleTypes.END_ROD, p.x, p.y, p.z, 1, 0, 0, 0, 0);
        }
        target.hurt(damageSources().indirectMagic(this, this), phase >= 3 ? 10 : 8);
        sl.playSound(null, getX(), getY(), getZ(), SoundEvents.AMETHYST_CLUSTER_PLACE, SoundSource.HOSTILE, 1.5f, 0.7f);
    }

    /**
     * Hits every living non-monster within 7 blocks of the hitbox, pushes each away from the
     * colossus and applies Slowness II for 2 seconds.
     */
    private void resonancePulse(ServerLevel sl) {
        for (LivingEntity living : sl.getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(7.0),
                e -> e != this && e.isAlive() && !(e instanceof Monster))) {
            living.hurt(damageSources().indirectMagic(this, this), 6);
            living.knockback(1.8, getX() - living.getX(), getZ() - living.getZ());
            // Marking the entity hurt makes the server send the new velocity to clients so the
            // push is seen.
            living.hurtMarked = true;
            living.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 1));
        }
        // 36 particles on a radius-4 circle; this visual ring is smaller than the 7-block hit
        // area.
        for (int degree = 0; degree < 360; degree += 10) {
            double rad = Math.toRadians(degree);
            sl.sendParticles(ParticleTypes.END_ROD, getX() + Math.cos(rad) * 4, getY() + 0.3, getZ() + Math.sin(rad) * 4, 1, 0, 0, 0, 0.02);
        }
        sl.playSound(null, getX(), getY(), getZ(), SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.HOSTILE, 2.5f, 0.5f);
    }

    /** Marks the spot of every living player within 24 blocks; each spot bursts up after a short delay. */
    private void callEruptions(ServerLevel sl) {
        // Each spot is the player's position when called, so the burst lands there 25 ticks later
        // even if the player has moved.
        long due = sl.getGameTime() + 25;
        for (Player player : sl.getEntitiesOfClass(Player.class, getBoundingBox().inflate(24), p -> p.isAlive() && !p.isSpectator())) {
            eruptions.add(new Eruption(player.position(), due));
        }
        sl.playSound(null, getX(), getY(), getZ(), SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.HOSTILE, 2.0f, 1.2f);
    }

    private void tickEruptions(ServerLevel sl) {
        // Pending eruptions send warning particles on every third game tick. Due eruptions are
        // removed through the iterator, which allows removal while looping, and then burst.
        long now = sl.getGameTime();
        Iterator<Eruption> it = eruptions.iterator();
        while (it.hasNext()) {
            Eruption e = it.next();
            Vec3 p = e.pos();
            if (now < e.dueTick()) {
                if (now % 3 == 0) {
                    sl.sendParticles(ParticleTypes.END_ROD, p.x, p.y + 0.1, p.z, 3, 0.4, 0.02, 0.4, 0.01);
                }
                continue;
            }
            it.remove();
            sl.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, Blocks.AMETHYST_CLUSTER.defaultBlockState()),
                    p.x, p.y + 0.5, p.z, 40, 0.4, 0.6, 0.4, 0.2);
            sl.playSound(null, p.x, p.y, p.z, SoundEvents.AMETHYST_CLUSTER_BREAK, SoundSource.HOSTILE, 1.5f, 0.6f);
            // The hit box is 3 × 4 × 3 and centered on the marked point. Unlike the pulse, it also
            // strikes other monsters and excludes only the colossus itself.
            for (LivingEntity living : sl.getEntitiesOfClass(LivingEntity.class, AABB.ofSize(p, 3, 4, 3), e2 -> e2 != this && e2.isAlive())) {
                living.hurt(damageSources().mobAttack(this), 10);
                living.setDeltaMovement(living.getDeltaMovement().add(0, 0.7, 0));
                living.hurtMarked = true;
            }
        }
    }

    private void raiseShield(ServerLevel sl) {
        // Calling this again resets the countdown to 100 rather than adding to it.
        shieldTicks = 100;
        speak("The song hardens.");
        sl.playSound(null, getX(), getY(), getZ(), SoundEvents.BEACON_POWER_SELECT, SoundSource.HOSTILE, 2.0f, 0.6f);
    }

    /**
     * Sends the translated boss name followed by the literal line to every player within 64 blocks
     * of the hitbox.
     */
    private void speak(String line) {
        for (Player player : level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(64))) {
            player.sendSystemMessage(Component.translatable("hollowmancy.amethyst_colossus.the_amethyst_colossus")
                    .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD)
                    .append(Component.literal(line).withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.ITALIC)));
        }
    }

    @Override
    public void die(DamageSource source) {
        // Read before super.die, which can mark the entity dead, so a repeated death call skips
        // the effects and rewards below.
        boolean firstDeath = !dead;
        super.die(source);
        if (!firstDeath || !(level() instanceof ServerLevel sl)) return;
        speak("...and then, silence.");
        sl.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, Blocks.AMETHYST_BLOCK.defaultBlockState()),
                getX(), getY() + 2, getZ(), 150, 1.2, 2.0, 1.2, 0.3);
        sl.playSound(null, getX(), getY(), getZ(), SoundEvents.AMETHYST_BLOCK_BREAK, SoundSource.HOSTILE, 3.0f, 0.5f);

        AdvancementHolder advancement = sl.getServer().getAdvancements()
                .get(ResourceLocation.fromNamespaceAndPath("hollowmancy", "colossus"));
        for (ServerPlayer player : sl.getEntitiesOfClass(ServerPlayer.class, getBoundingBox().inflate(64))) {
            // Completion is read before awarding, because the award would finish the advancement
            // and hide whether this was the first time. If the advancement is not found, no mana
            // is given.
            boolean firstTime = advancement != null && !player.getAdvancements().getOrStartProgress(advancement).isDone();
            if (advancement != null)
                player.getAdvancements().award(advancement, "defeated");
            if (firstTime) {
                MagicData data = MagicHelper.get(player);
                // Reads the player's magic data and stores it back with max mana raised by
                // MAX_MANA_REWARD.
                MagicHelper.set(player, data.withMaxMana(data.maxMana() + MAX_MANA_REWARD));
                player.sendSystemMessage(Component.translatable("hollowmancy.amethyst_colossus.the_song_settles_in_you_max", MAX_MANA_REWARD)
                        .withStyle(ChatFormatting.GOLD, ChatFormatting.ITALIC));
            }
        }
    }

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
    public boolean removeWhenFarAway(double distance) {
        // The colossus never despawns for being far from players.
        return false;
    }
}
