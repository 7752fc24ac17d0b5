/*
 * Heals nearby friendly creatures and the caster in a tier-scaled radius. A single entity query
 * gathers every ally other than the caster who is alive, counts as a friend under isFriend, and is
 * hurt or (at tier 3) poisoned. If there are no such allies and the caster needs nothing either,
 * the cast fails with a status-bar message. Otherwise each ally gets the full heal plus
 * regeneration, the caster gets half the heal, and tier 3 also strips poison. Particles and sounds
 * then fill the area.
 */
package com.dalravo.hollowmancy.spell;

import com.dalravo.hollowmancy.fx.HollowmancyParticles;
import com.dalravo.hollowmancy.fx.SpellFx;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;

/**
 * Wellspring, Nature. A friendly area heal: tops up every hurt ally (players, animals, pets, villagers and iron
 * golems) within reach, and mends the caster by half as much. Upgraded: heals more, reaches further, and at the top
 * tier cures poison.
 */
public class WellspringSpell extends Spell {

	public WellspringSpell() {
		super("wellspring", "Wellspring",
				"Heal every friend within 8 blocks: players, animals, pets and villagers. You mend a little too.",
				MagicSchool.NATURE, 4, 5, 40, 300);
	}

	@Override
	public String getUpgradeDescription(int tier) {
		return tier == 2 ? "Reaches 10 blocks and heals 4 hearts."
				: "Reaches 12 blocks, heals 5 hearts, and cures poison.";
	}

	@Override
	public boolean cast(ServerPlayer player) {
		int tier = tier(player);
		double radius = tier == 1 ? 8.0 : (tier == 2 ? 10.0 : 12.0);
		// Heal is in health points, so 6, 8 and 10 are 3, 4 and 5 hearts.
		float heal = tier == 1 ? 6f : (tier == 2 ? 8f : 10f);

		ServerLevel level = player.serverLevel();
		List<LivingEntity> friends = level.getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(radius),
				e -> e != player && e.isAlive() && isFriend(e)
						&& (e.getHealth() < e.getMaxHealth() || (tier >= 3 && e.hasEffect(MobEffects.POISON))));

		boolean selfHurt = player.getHealth() < player.getMaxHealth() || (tier >= 3 && player.hasEffect(MobEffects.POISON));
		// Returning false here is what makes an empty cast fail; the caster alone being hurt or
		// poisoned is enough to go ahead.
		if (friends.isEmpty() && !selfHurt) {
			player.displayClientMessage(
					Component.translatable("hollowmancy.wellspring_spell.no_one_here_needs_mending")
							.withStyle(ChatFormatting.GRAY),
					true);
			return false;
		}

		for (LivingEntity friend : friends) {
			friend.heal(heal);
			// 100 ticks is five seconds of Regeneration I.
			friend.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 0));
			if (tier >= 3)
				friend.removeEffect(MobEffects.POISON);
			level.sendParticles(HollowmancyParticles.HEAL_MOTE.get(), friend.getX(),
					friend.getY() + friend.getBbHeight() + 0.3, friend.getZ(), 3, 0.3, 0.2, 0.3, 0.0);
		}
		// The caster always gets half, for example 3 points at tier 1, even when only allies
		// needed healing.
		player.heal(heal / 2f);
		if (tier >= 3)
			player.removeEffect(MobEffects.POISON);

		level.sendParticles(HollowmancyParticles.WATER_MOTE.get(), player.getX(), player.getY() + 0.2, player.getZ(),
				60, radius / 3.0, 0.1, radius / 3.0, 0.2);
		level.sendParticles(HollowmancyParticles.HEAL_MOTE.get(), player.getX(), player.getY() + 1.0, player.getZ(), 20,
				radius / 3.0, 0.6, radius / 3.0, 0.0);
		SpellFx.flourish(level, getSchool(), player.position(), (float) radius);
		level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.BUBBLE_COLUMN_UPWARDS_AMBIENT,
				SoundSource.PLAYERS, 1.5f, 1.2f);
		level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.AMETHYST_BLOCK_CHIME,
				SoundSource.PLAYERS, 1.0f, 1.2f);
		return true;
	}

	private static boolean isFriend(LivingEntity entity) {
		// This check comes first, so a hostile mob that is also an Animal is never healed.
		if (entity instanceof Enemy)
			return false;
		return entity instanceof Player || entity instanceof Animal || entity instanceof AbstractVillager
				|| entity instanceof IronGolem;
	}
}
