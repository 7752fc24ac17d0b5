/*
 * Gives the caster a timed ward of Resistance and Absorption that scales with their tier. It then
 * plays a particle burst, a school flourish and a beacon chime as feedback. cast always reports
 * success.
 */
package com.dalravo.hollowmancy.spell;

import com.dalravo.hollowmancy.fx.HollowmancyParticles;
import com.dalravo.hollowmancy.fx.SpellFx;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

public class AegisSpell extends Spell {

	public AegisSpell() {
		super(
			"aegis",
			"Aegis",
			"Wrap yourself in a ward that turns aside harm for 15 seconds.",
			MagicSchool.WARDING,
			4,
			4,
			35,
			400
		);
	}

	@Override
	public String getUpgradeDescription(int nextTier) {
		// Any tier other than 2 gets the tier-3 text.
		return nextTier == 2
			? "Lasts 20 seconds."
			: "Lasts 25 seconds, with a stronger shield.";
	}

	@Override
	public boolean cast(ServerPlayer player) {
		int tier = tier(player);
		// At 20 ticks per second, tier 1 gives 300 ticks (15 s) and tier 2 gives 400. Every other
		// tier falls through to 500, so tiers above 3 also get 25 s.
		int duration = tier == 1 ? 300 : tier == 2 ? 400 : 500;
		// Amplifiers are zero-based, so 1 is Absorption II and tier 3 or above gives Absorption
		// III. Resistance stays at II.
		int absorptionAmplifier = tier >= 3 ? 2 : 1;

		player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, duration, 1));
		player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, duration, absorptionAmplifier));

		ServerLevel level = player.serverLevel();

		level.sendParticles(
			HollowmancyParticles.WARD_GLINT.get(),
			player.getX(), player.getY() + 1.0, player.getZ(),
			30, 0.6, 0.8, 0.6, 0.02
		);
		SpellFx.flourish(level, getSchool(), player.position(), 2.5f);
		level.playSound(null, player.getX(), player.getY(), player.getZ(),
			SoundEvents.BEACON_POWER_SELECT, SoundSource.PLAYERS, 0.7f, 1.6f);

		return true;
	}
}
