/*
 * Summons wolves tamed to the caster for a lifetime that depends on tier. cast first picks the
 * nearest living hostile near the player. It then creates tier+1 wolves evenly spaced on a circle,
 * tames each one, fills its health and aims it at that target. Each wolf's expiry tick is
 * registered with SpiritWolves before it enters the level. A howl closes the cast, which returns
 * true even when no wolf could be created.
 */
package com.dalravo.hollowmancy.spell;

import com.dalravo.hollowmancy.fx.HollowmancyParticles;

import java.util.Comparator;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Enemy;

public class CallOfTheWildSpell extends Spell {

	public CallOfTheWildSpell() {
		super(
			"call_of_the_wild",
			"Call of the Wild",
			"Two spirit wolves answer your call and fight beside you for 30 seconds.",
			MagicSchool.NATURE,
			5,
			7,
			70,
			1200
		);
	}

	@Override
	public String getUpgradeDescription(int nextTier) {
		return nextTier == 2
			? "Three wolves, for 40 seconds."
			: "Four wolves, for 50 seconds, and they strike with Strength.";
	}

	@Override
	public int getChargeTicks() {
		return 20;
	}

	@Override
	public boolean cast(ServerPlayer player) {
		int tier = tier(player);
		// Tier 1 yields 2 wolves and tier 3 yields 4.
		int count = tier + 1;
		// The lifetime is 30, 40 or 50 seconds of ticks, and any tier above 2 gets 1000.
		int lifeTicks = tier == 1 ? 600 : tier == 2 ? 800 : 1000;

		ServerLevel level = player.serverLevel();

		// The nearest target is chosen by squared distance. It is null when no living Enemy is
		// inside the player's box grown by 16 blocks on every side.
		LivingEntity prey = level.getEntitiesOfClass(
			LivingEntity.class,
			player.getBoundingBox().inflate(16.0),
			entity -> entity instanceof Enemy && entity.isAlive()
		).stream().min(Comparator.comparingDouble(entity -> entity.distanceToSqr(player))).orElse(null);

		for (int index = 0; index < count; index++) {
			Wolf wolf = EntityType.WOLF.create(level);
			// When create returns null that slot is skipped, so fewer wolves than count may
			// appear.
			if (wolf == null) {
				continue;
			}

			// With 3 wolves the angles are 0, 120 and 240 degrees, at 1.5 blocks from the player.
			double angle = (2.0 * Math.PI / count) * index;
			wolf.moveTo(
				player.getX() + Math.cos(angle) * 1.5,
				player.getY(),
				player.getZ() + Math.sin(angle) * 1.5,
				player.getYRot(),
				0
			);
			wolf.tame(player);
			// Setting health after tame makes the wolf start full at whatever maximum it ends up
			// with.
			wolf.setHealth(wolf.getMaxHealth());
			if (tier >= 3) {
				// Strength I (amplifier 0) lasts exactly as long as the wolf.
				wolf.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, lifeTicks, 0));
			}
			if (prey != null) {
				wolf.setTarget(prey);
			}
			// The expiry is stored as an absolute game time and is marked before the wolf joins
			// the level.
			SpiritWolves.mark(wolf, level.getGameTime() + lifeTicks);
			level.addFreshEntity(wolf);

			level.sendParticles(
				HollowmancyParticles.LEAF.get(),
				wolf.getX(), wolf.getY() + 0.5, wolf.getZ(),
				10, 0.3, 0.3, 0.3, 0.0
			);
			level.sendParticles(
				HollowmancyParticles.RUNE_NATURE.get(),
				wolf.getX(), wolf.getY() + 0.5, wolf.getZ(),
				6, 0.2, 0.2, 0.2, 0.02
			);
		}

		level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.WOLF_HOWL, SoundSource.PLAYERS, 1.2f, 1.0f);

		return true;
	}
}
