/*
 * A hostile caster built on SpellcasterMob: this class supplies the cast interval, range and the
 * ranged spell, which hurts the target directly with a particle beam rather than a projectile. Its
 * own server step adds close-range reactions when the target is within 3 blocks. There it blinks
 * away if below 60% health and off cooldown, and otherwise fires a frost nova when ready. A player
 * killer who has the AWAKENING stage gains one Knowledge through MagicHelper.
 */
package com.dalravo.hollowmancy.entity;

import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicHelper;
import com.dalravo.hollowmancy.magic.MagicStage;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A hostile mage. Casts a spark beam at range, a frost nova against
 * attackers at close range, and blinks away when wounded.
 *
 * <p>Killed by a player of stage 2 or above, it grants that player one
 * Knowledge.
 */
public class RogueApprentice extends SpellcasterMob {
	/**
	 * Tick counters that start at zero, so both reactions are available as soon as a target comes
	 * close.
	 */
	private int novaCooldown = 0;
	private int blinkCooldown = 0;

	public RogueApprentice(EntityType<? extends Monster> type, Level level) {
		super(type, level);
		xpReward = 10;
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Monster.createMonsterAttributes()
				.add(Attributes.MAX_HEALTH, 24.0)
				.add(Attributes.ARMOR, 2.0)
				.add(Attributes.MOVEMENT_SPEED, 0.3)
				.add(Attributes.FOLLOW_RANGE, 24.0)
				.add(Attributes.ATTACK_DAMAGE, 2.0);
	}

	@Override
	protected int castInterval() {
		return 50;
	}

	@Override
	protected float castRange() {
		return 14.0f;
	}

	@Override
	public void performRangedAttack(LivingEntity target, float power) {
		if (!(level() instanceof ServerLevel level)) {
			return;
		}
		castFlash(level, ParticleTypes.ELECTRIC_SPARK);
		beam(level, ParticleTypes.ELECTRIC_SPARK, target.getEyePosition());
		// Damage is applied at once as indirect magic (3 points), and the beam and flash are only
		// visual.
		target.hurt(damageSources().indirectMagic(this, this), 3);
		level.playSound(null, getX(), getY(), getZ(), SoundEvents.AMETHYST_BLOCK_CHIME,
				SoundSource.HOSTILE, 1.0f, 1.6f);
		level.playSound(null, target.getX(), target.getY(), target.getZ(),
				SoundEvents.FIRECHARGE_USE, SoundSource.HOSTILE, 0.4f, 1.8f);
	}

	@Override
	protected void customServerAiStep() {
		super.customServerAiStep();
		if (novaCooldown > 0) novaCooldown--;
		if (blinkCooldown > 0) blinkCooldown--;

		LivingEntity target = getTarget();
		// distanceToSqr above 9 means more than 3 blocks, so both reactions need the target within
		// 3 blocks.
		if (target == null || !target.isAlive() || distanceToSqr(target) > 9) {
			return;
		}
		// The blink takes priority over the nova. With 24 maximum health the threshold is 14.4, so
		// at 14 health with the blink ready it blinks even if the nova is ready too.
		if (getHealth() < getMaxHealth() * 0.6f && blinkCooldown <= 0) {
			blinkAway(target);
			// The cooldown is set even when the teleport fails.
			blinkCooldown = 200;
		} else if (novaCooldown <= 0) {
			frostNova();
			// 160 ticks is the 8 seconds named in frostNova's comment.
			novaCooldown = 160;
		}
	}

	/** A ring of frost at point blank - pops every 8 seconds against a rusher. */
	private void frostNova() {
		if (!(level() instanceof ServerLevel level)) {
			return;
		}
		// Living non-Monsters within 4 blocks take 2 damage and 60 ticks of Slowness III
		// (amplifier 2).
		for (LivingEntity victim : level.getEntitiesOfClass(LivingEntity.class,
				getBoundingBox().inflate(4.0),
				e -> e != this && e.isAlive() && !(e instanceof Monster))) {
			victim.hurt(damageSources().indirectMagic(this, this), 2);
			victim.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 2));
		}
		// Twenty-four spokes at 15 degree steps, each with points at 1 to 4 blocks, give 96
		// snowflakes.
		for (int a = 0; a < 360; a += 15) {
			double r = Math.toRadians(a);
			for (double d = 1; d <= 4; d += 1.0) {
				level.sendParticles(ParticleTypes.SNOWFLAKE, getX() + Math.cos(r) * d, getY() + 0.3,
						getZ() + Math.sin(r) * d, 1, 0.05, 0.05, 0.05, 0.01);
			}
		}
		level.playSound(null, getX(), getY(), getZ(), SoundEvents.GLASS_BREAK,
				SoundSource.HOSTILE, 1.0f, 0.7f);
	}

	/** A short blink directly away from the attacker. */
	private void blinkAway(LivingEntity target) {
		if (!(level() instanceof ServerLevel level)) {
			return;
		}
		// The flee direction is horizontal only. When standing almost exactly on the target it
		// falls back to positive x, because normalising a zero vector would give no movement.
		Vec3 away = new Vec3(getX() - target.getX(), 0, getZ() - target.getZ());
		if (away.lengthSqr() < 1e-4) {
			away = new Vec3(1, 0, 0);
		}
		// Aims 7 blocks away at its current height. randomTeleport may fail, and then no particles
		// or sound are sent.
		Vec3 destination = position().add(away.normalize().scale(7.0));
		// The start point is captured before teleporting, so departure particles appear where it
		// stood.
		Vec3 from = position();
		if (randomTeleport(destination.x, getY(), destination.z, true)) {
			level.sendParticles(ParticleTypes.PORTAL, from.x, from.y + 1.0, from.z, 30, 0.3, 0.6, 0.3, 0.2);
			level.sendParticles(ParticleTypes.REVERSE_PORTAL, getX(), getY() + 1.0, getZ(), 30, 0.3, 0.6, 0.3, 0.05);
			level.playSound(null, getX(), getY(), getZ(), SoundEvents.ENDERMAN_TELEPORT,
					SoundSource.HOSTILE, 0.8f, 1.4f);
		}
	}

	/** Grants one Knowledge to a killer of stage 2 or above. */
	@Override
	public void die(DamageSource source) {
		// Read before super.die sets dead, so a repeated die call cannot grant Knowledge twice.
		boolean alreadyDead = dead;
		super.die(source);
		if (alreadyDead || level().isClientSide) {
			return;
		}
		// Only a ServerPlayer credited as the damage source's entity qualifies. The message goes
		// to the action bar (overlay true).
		if (source.getEntity() instanceof ServerPlayer player && MagicHelper.hasStage(player, MagicStage.AWAKENING)) {
			MagicData data = MagicHelper.get(player);
			MagicHelper.set(player, data.withKnowledge(data.knowledge() + 1));
			player.displayClientMessage(Component.translatable(
					"hollowmancy.rogue_apprentice.you_pocket_a_scrap_of_their")
					.withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC), true);
		}
	}
}
