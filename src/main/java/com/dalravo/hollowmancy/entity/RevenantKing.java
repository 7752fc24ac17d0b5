/*
 * A boss mob whose per-tick server AI step drives all of its behaviour. Each step it fixes a home
 * position and leash, updates the boss bar from health, recomputes a phase from health fractions,
 * counts down four ability cooldowns, and advances any leap or ground wave already under way. Then
 * it picks abilities against its current target: cleave and leap in every phase, guard summons
 * from phase two and the wave from phase three. On death it awards an advancement to nearby
 * ServerPlayers and grants Knowledge through MagicHelper to those who had not yet completed it.
 * Only the home position survives a save.
 */
package com.dalravo.hollowmancy.entity;

import com.dalravo.hollowmancy.entity.castle.CastleGuards;
import com.dalravo.hollowmancy.entity.castle.RevenantGuard;
import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicHelper;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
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
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.MoveTowardsRestrictionGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Boss that stays within its home hall.
 *
 * <p>Three phases at 2/3 and 1/3 health: guard summons from phase two, an
 * expanding ground wave from phase three. Defeating him awards the
 * revenant_king advancement and, the first time, Knowledge to nearby players.
 */
public class RevenantKing extends Monster {
	/** Knowledge granted to each nearby player on their first defeat of him. */
	public static final int KNOWLEDGE_REWARD = 10;

	/**
	 * Leash radius passed to restrictTo around home, which MoveTowardsRestrictionGoal uses to pull
	 * him back.
	 */
	private static final int HOME_RADIUS = 14;

	/**
	 * Progress is set from the health fraction every server step, and viewers are added and
	 * removed as players start and stop tracking him.
	 */
	private final ServerBossEvent bossEvent = new ServerBossEvent(
			Component.translatable("entity.hollowmancy.revenant_king"),
			BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.NOTCHED_10);
	/**
	 * Null until the first server step, when it takes his current block position, or until it is
	 * loaded from the save tag. Loading it keeps the leash at the same spot after a reload.
	 */
	private BlockPos home;
	// Ability state is server-side bookkeeping, not synced data.
	private int phase = 0;
	/**
	 * Cooldowns are in ticks and drop by one each server step. Their starting values delay each
	 * ability after spawn, and after a reload, since none of these fields are saved.
	 */
	private int cleaveCooldown = 60;
	private int leapCooldown = 100;
	private int summonCooldown = 100;
	private int waveCooldown = 60;
	/**
	 * True from leapAt until tickLeap sees a landing or times out, while leapTicks counts the
	 * ticks since launch.
	 */
	private boolean leaping = false;
	private int leapTicks = 0;
	/**
	 * Negative means no wave is active, and any value of zero or more is the current ring radius.
	 */
	private double waveRadius = -1;
	/**
	 * Fixed when the wave starts, so the ring keeps expanding from that spot even if he moves.
	 */
	private Vec3 waveCenter = Vec3.ZERO;
	/**
	 * UUIDs of players already struck by the current wave. It is cleared in startWave.
	 */
	private final Set<UUID> waveHit = new HashSet<>();
	/**
	 * Set the first time he has a player target, so the taunt is spoken at most once per loaded
	 * entity.
	 */
	private boolean greeted = false;

	/**
	 * Every equipment slot gets a drop chance of 0, so the sword and armour set here never drop.
	 */
	public RevenantKing(EntityType<? extends Monster> type, Level level) {
		super(type, level);
		xpReward = 800;
		setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.NETHERITE_SWORD));
		setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.GOLDEN_HELMET));
		setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.NETHERITE_CHESTPLATE));
		setItemSlot(EquipmentSlot.LEGS, new ItemStack(Items.NETHERITE_LEGGINGS));
		setItemSlot(EquipmentSlot.FEET, new ItemStack(Items.NETHERITE_BOOTS));
		for (EquipmentSlot slot : EquipmentSlot.values()) {
			setDropChance(slot, 0f);
		}
	}

	/**
	 * With 360 maximum health, the phase thresholds in customServerAiStep fall at 237.6 (0.66) and
	 * 118.8 (0.33).
	 */
	public static AttributeSupplier.Builder createAttributes() {
		return Monster.createMonsterAttributes()
				.add(Attributes.MAX_HEALTH, 360.0)
				.add(Attributes.ATTACK_DAMAGE, 6.0)
				.add(Attributes.MOVEMENT_SPEED, 0.3)
				.add(Attributes.FOLLOW_RANGE, 40.0)
				.add(Attributes.KNOCKBACK_RESISTANCE, 0.9)
				.add(Attributes.STEP_HEIGHT, 1.0);
	}

	/**
	 * Lower numbers win in each selector. He retaliates against whoever hurt him before seeking
	 * the nearest visible player (mustSee true).
	 */
	@Override
	protected void registerGoals() {
		goalSelector.addGoal(0, new FloatGoal(this));
		goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.15, true));
		goalSelector.addGoal(5, new MoveTowardsRestrictionGoal(this, 1.0));
		goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 0.6));
		goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 16.0f));
		goalSelector.addGoal(8, new RandomLookAroundGoal(this));
		targetSelector.addGoal(1, new HurtByTargetGoal(this));
		targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
	}

	@Override
	protected void customServerAiStep() {
		super.customServerAiStep();
		// Abilities send particles and sounds through ServerLevel, so client-side copies do
		// nothing past the vanilla step.
		if (!(level() instanceof ServerLevel level)) {
			return;
		}
		if (home == null) {
			home = blockPosition();
		}
		// The restriction is applied only when none is set yet, so the first home chosen or loaded
		// stays in use.
		if (!hasRestriction()) {
			restrictTo(home, HOME_RADIUS);
		}
		bossEvent.setProgress(getHealth() / getMaxHealth());

		// Phase transitions on health thresholds.
		int newPhase = getHealth() > getMaxHealth() * 0.66f ? 1
				: getHealth() > getMaxHealth() * 0.33f ? 2 : 3;
		// Phase 0 only exists before the first step, including after a reload. He adopts the
		// computed phase silently, so a wounded boss loaded from disk does not announce a
		// transition.
		if (phase == 0) {
			phase = newPhase;
		} else if (newPhase > phase) {
			phase = newPhase;
			speak(phase == 2 ? "Guards! To your king!" : "I swore to hold this hall. I will hold it.");
			level.playSound(null, getX(), getY(), getZ(), SoundEvents.WITHER_SKELETON_AMBIENT,
					SoundSource.HOSTILE, 2.0f, 0.5f);
			if (phase == 3) {
				addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 12000, 0));
			}
		}

		if (cleaveCooldown > 0) cleaveCooldown--;
		if (leapCooldown > 0) leapCooldown--;
		if (summonCooldown > 0) summonCooldown--;
		if (waveCooldown > 0) waveCooldown--;

		// Leap and wave are advanced before the target check, so a landing slam or a running wave
		// still finishes when he has lost his target.
		tickLeap(level);
		tickWave(level);

		LivingEntity target = getTarget();
		if (target == null || !target.isAlive()) {
			return;
		}
		if (!greeted && target instanceof Player) {
			greeted = true;
			speak("Kneel before Morvane, or be broken.");
		}
		double dist = distanceTo(target);

		// Cleave up close, leap to close a medium distance.
		if (dist < 4.0 && cleaveCooldown <= 0) {
			// The else-if allows at most one of cleave or leap per step. Between 4 and 7 blocks
			// neither fires. For example, a target at 10 blocks, with the boss on the ground and
			// the cooldown expired, triggers a leap.
			cleave(level);
		} else if (dist > 7.0 && dist < 22.0 && onGround() && !leaping && leapCooldown <= 0) {
			leapAt(level, target);
		}
		if (phase >= 2 && summonCooldown <= 0) {
			summonGuards(level, target);
		}
		// The waveRadius test allows only one wave at a time, even once the cooldown has expired.
		if (phase >= 3 && waveCooldown <= 0 && waveRadius < 0) {
			startWave(level);
		}
	}

	// --- Abilities -----------------------------------------------------------

	/** Full sweep: damages everyone adjacent and throws them back. */
	private void cleave(ServerLevel level) {
		// The cleave hits every living non-Monster within 4.5 blocks of his box for 9 damage, so
		// his guards and other monsters are spared. The knockback is given the victim-to-boss
		// vector, which vanilla knockback applies in reverse, pushing victims away. hurtMarked
		// makes the new velocity reach clients.
		cleaveCooldown = phase >= 3 ? 70 : 100;
		swing(InteractionHand.MAIN_HAND);
		for (LivingEntity victim : level.getEntitiesOfClass(LivingEntity.class,
				getBoundingBox().inflate(4.5),
				e -> e != this && e.isAlive() && !(e instanceof Monster))) {
			victim.hurt(damageSources().mobAttack(this), 9);
			victim.knockback(1.3, getX() - victim.getX(), getZ() - victim.getZ());
			victim.hurtMarked = true;
		}
		// Twelve sweep particles at 30 degree steps on a ring of radius 2.5.
		for (int a = 0; a < 360; a += 30) {
			double r = Math.toRadians(a);
			level.sendParticles(ParticleTypes.SWEEP_ATTACK, getX() + Math.cos(r) * 2.5,
					getY() + 1.2, getZ() + Math.sin(r) * 2.5, 1, 0, 0, 0, 0);
		}
		level.playSound(null, getX(), getY(), getZ(), SoundEvents.PLAYER_ATTACK_SWEEP,
				SoundSource.HOSTILE, 2.0f, 0.6f);
	}

	private void leapAt(ServerLevel level, LivingEntity target) {
		leapCooldown = phase >= 3 ? 110 : 160;
		Vec3 toward = target.position().subtract(position());
		// Horizontal speed is 0.11 per block of distance, capped at 1.4. A target 10 blocks away
		// gives 1.1, while 15 blocks would give 1.65 and is capped. Leaps only start beyond 7
		// blocks, so the normalised vector is never zero.
		Vec3 flat = new Vec3(toward.x, 0, toward.z).normalize()
				.scale(Math.min(1.4, toward.horizontalDistance() * 0.11));
		setDeltaMovement(flat.x, 0.75, flat.z);
		hasImpulse = true;
		leaping = true;
		leapTicks = 0;
		level.playSound(null, getX(), getY(), getZ(), SoundEvents.RAVAGER_ROAR,
				SoundSource.HOSTILE, 1.0f, 1.3f);
	}

	private void tickLeap(ServerLevel level) {
		if (!leaping) {
			return;
		}
		leapTicks++;
		// The 6-tick minimum keeps the launch tick, while he is still on the ground, from counting
		// as a landing. A landing deals 8 damage within 4 blocks and lifts victims by 0.6.
		if (leapTicks >= 6 && onGround()) {
			leaping = false;
			for (LivingEntity victim : level.getEntitiesOfClass(LivingEntity.class,
					getBoundingBox().inflate(4.0),
					e -> e != this && e.isAlive() && !(e instanceof Monster))) {
				victim.hurt(damageSources().mobAttack(this), 8);
				victim.setDeltaMovement(victim.getDeltaMovement().add(0, 0.6, 0));
				victim.hurtMarked = true;
			}
			level.sendParticles(ParticleTypes.EXPLOSION, getX(), getY() + 0.2, getZ(),
					6, 1.5, 0.1, 1.5, 0);
			level.playSound(null, getX(), getY(), getZ(), SoundEvents.GENERIC_EXPLODE.value(),
					SoundSource.HOSTILE, 1.2f, 0.7f);
		} else if (leapTicks > 60) {
			leaping = false;
		}
	}

	/** Summons two guards unless four or more are already nearby. */
	private void summonGuards(ServerLevel level, LivingEntity target) {
		// The cooldown is set before the count, so a full hall also waits 400 ticks. The check
		// only refuses at four or more guards within 20 blocks, so with three present two more
		// arrive, making five.
		summonCooldown = 400;
		int guards = level.getEntitiesOfClass(RevenantGuard.class,
				getBoundingBox().inflate(20)).size();
		if (guards >= 4) {
			return;
		}
		for (int i = 0; i < 2; i++) {
			// A null result from create skips that guard, and the sound still plays.
			RevenantGuard guard = CastleGuards.REVENANT_GUARD.get().create(level);
			if (guard != null) {
				// Each guard appears at a random angle, 3 blocks out at his Y level, already aimed
				// at his target.
				double angle = random.nextDouble() * Math.PI * 2;
				guard.moveTo(getX() + Math.cos(angle) * 3, getY(), getZ() + Math.sin(angle) * 3,
						random.nextFloat() * 360f, 0);
				guard.armWithSword();
				guard.setTarget(target);
				level.addFreshEntity(guard);
				level.sendParticles(ParticleTypes.SOUL, guard.getX(), guard.getY() + 0.5,
						guard.getZ(), 15, 0.3, 0.5, 0.3, 0.02);
			}
		}
		level.playSound(null, getX(), getY(), getZ(), SoundEvents.EVOKER_PREPARE_SUMMON,
				SoundSource.HOSTILE, 1.5f, 0.6f);
	}

	/** An expanding ring of soul fire that hits each grounded player once. */
	private void startWave(ServerLevel level) {
		waveCooldown = 200;
		waveRadius = 0.5;
		waveCenter = position();
		waveHit.clear();
		level.playSound(null, getX(), getY(), getZ(), SoundEvents.WARDEN_SONIC_CHARGE,
				SoundSource.HOSTILE, 2.0f, 0.6f);
	}

	private void tickWave(ServerLevel level) {
		if (waveRadius < 0) {
			return;
		}
		// The radius grows 0.45 per tick from 0.5, so after 35 ticks it reaches 16.25, passes the
		// check below and the wave ends.
		waveRadius += 0.45;
		// Particle count grows with the circumference. At radius 3.2 the ring gets 27 points.
		int points = (int) (waveRadius * 6) + 8;
		for (int i = 0; i < points; i++) {
			double a = Math.PI * 2 * i / points;
			level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
					waveCenter.x + Math.cos(a) * waveRadius, waveCenter.y + 0.15,
					waveCenter.z + Math.sin(a) * waveRadius, 1, 0, 0.02, 0, 0);
		}
		// His bounding box is shifted to the wave centre and widened by the radius plus 2, so the
		// query covers the whole ring.
		for (Player player : level.getEntitiesOfClass(Player.class,
				getBoundingBox().move(waveCenter.subtract(position())).inflate(waveRadius + 2))) {
			// Horizontal distance only, because the player's own Y is used for the centre.
			double d = Math.sqrt(player.distanceToSqr(waveCenter.x, player.getY(), waveCenter.z));
			// Airborne players, or those a block or more above the centre, are missed.
			boolean grounded = player.onGround() && player.getY() < waveCenter.y + 1.0;
			// A grounded player within 0.8 of the ring edge is hit, and waveHit.add returns false
			// for anyone already struck, so each player is hit at most once per wave.
			if (grounded && Math.abs(d - waveRadius) < 0.8 && waveHit.add(player.getUUID())) {
				player.hurt(damageSources().indirectMagic(this, this), 8);
				player.setDeltaMovement(player.getDeltaMovement().add(0, 0.5, 0));
				player.hurtMarked = true;
				player.igniteForSeconds(2);
			}
		}
		if (waveRadius > 16) {
			waveRadius = -1;
		}
	}

	/**
	 * Sends to every player within 48 blocks of his box. Only the name prefix is translatable, and
	 * the line itself is literal text.
	 */
	private void speak(String line) {
		for (Player player : level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(48))) {
			player.sendSystemMessage(Component.translatable("hollowmancy.revenant_king.morvane")
					.withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD)
					.append(Component.literal(line).withStyle(ChatFormatting.RED, ChatFormatting.ITALIC)));
		}
	}

	@Override
	public void die(DamageSource source) {
		// dead is read before super.die sets it, so a repeated die call skips the speech and
		// rewards.
		boolean alreadyDead = dead;
		super.die(source);
		if (alreadyDead || !(level() instanceof ServerLevel level)) {
			return;
		}
		speak("...the oath... is broken. Rest... at last.");
		level.sendParticles(ParticleTypes.SOUL, getX(), getY() + 1.5, getZ(), 120,
				1.0, 1.5, 1.0, 0.08);
		level.playSound(null, getX(), getY(), getZ(), SoundEvents.WITHER_DEATH,
				SoundSource.HOSTILE, 1.0f, 1.2f);

		// If the advancement cannot be found, players get neither the award nor the Knowledge.
		AdvancementHolder advancement = level.getServer().getAdvancements()
				.get(ResourceLocation.fromNamespaceAndPath("hollowmancy", "revenant_king"));
		for (ServerPlayer player : level.getEntitiesOfClass(ServerPlayer.class,
				getBoundingBox().inflate(48))) {
			// Completion is checked before awarding, because awarding the "defeated" criterion may
			// finish the advancement and hide the first-time case.
			boolean firstTime = advancement != null
					&& !player.getAdvancements().getOrStartProgress(advancement).isDone();
			if (advancement != null) {
				player.getAdvancements().award(advancement, "defeated");
			}
			if (firstTime) {
				MagicData data = MagicHelper.get(player);
				MagicHelper.set(player, data.withKnowledge(data.knowledge() + KNOWLEDGE_REWARD));
				player.sendSystemMessage(Component.translatable(
						"hollowmancy.revenant_king.morvane_s_memories_settle_in_you", KNOWLEDGE_REWARD)
						.withStyle(ChatFormatting.GOLD, ChatFormatting.ITALIC));
			}
		}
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
		// He never despawns by distance.
		return false;
	}

	@Override
	public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
		// Disabling fall damage keeps his own leaps from hurting him.
		return false;
	}

	@Override
	public void addAdditionalSaveData(CompoundTag tag) {
		// Only home is written, so phase, cooldowns and any leap or wave in flight start fresh
		// after a reload.
		super.addAdditionalSaveData(tag);
		if (home != null) {
			tag.put("home", NbtUtils.writeBlockPos(home));
		}
	}

	@Override
	public void readAdditionalSaveData(CompoundTag tag) {
		super.readAdditionalSaveData(tag);
		// Without a saved home the field stays null and is set from his position on the next
		// server step.
		NbtUtils.readBlockPos(tag, "home").ifPresent(pos -> home = pos);
	}
}
