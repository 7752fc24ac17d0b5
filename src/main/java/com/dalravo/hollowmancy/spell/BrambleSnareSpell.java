/*
 * Roots and wounds the living creature the caster looks at within 16 blocks, and at tier 2 and
 * above also the creatures around it. A block raytrace first cuts the search segment short at
 * walls, then an entity raytrace picks the first living, non-spectator target; with no target the
 * cast returns false. Each bound creature takes indirect magic damage routed through
 * Combos.shatter and strong slowness, gets poison at tier 3, and has its pathing stopped if it is
 * a mob. Vine beams run from the caster's hand to the first target and from that target to each
 * extra one. Sounds play once per cast.
 */
package com.dalravo.hollowmancy.spell;

import com.dalravo.hollowmancy.fx.HollowmancyParticles;
import com.dalravo.hollowmancy.fx.SpellFx;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class BrambleSnareSpell extends Spell {

	/**
	 * Reach in blocks, shared by the block clip and the entity sweep.
	 */
	private static final double RANGE = 16.0;
	/**
	 * RGB colour handed to SpellFx.beam for the vines.
	 */
	private static final int NATURE_GREEN = 0x6BBF59;

	public BrambleSnareSpell() {
		super(
			"bramble_snare",
			"Bramble Snare",
			"Thorned vines lash out and bind the creature you look at, rooting it in place and tearing at it.",
			MagicSchool.NATURE,
			4,
			4,
			25,
			160
		);
	}

	@Override
	public String getUpgradeDescription(int nextTier) {
		return nextTier == 2
			? "The vines also catch creatures within 3 blocks of your target."
			: "Roots for longer, tears harder, and poisons what it holds.";
	}

	@Override
	public boolean cast(ServerPlayer player) {
		int tier = tier(player);
		ServerLevel level = player.serverLevel();

		Vec3 start = player.getEyePosition();
		Vec3 look = player.getLookAngle();
		Vec3 end = level.clip(new ClipContext(
			start, start.add(look.scale(RANGE)),
			ClipContext.Block.COLLIDER,
			ClipContext.Fluid.NONE,
			player
		)).getLocation();

		// Sweeping the player's box along the whole look vector and inflating it by a block
		// gathers candidates near the line; the clipped end point still rejects anything behind a
		// block.
		AABB box = player.getBoundingBox().expandTowards(look.scale(RANGE)).inflate(1.0);
		EntityHitResult hit = ProjectileUtil.getEntityHitResult(
			level, player, start, end, box,
			entity -> entity instanceof LivingEntity && entity.isAlive() && !entity.isSpectator()
		);

		if (hit == null || !(hit.getEntity() instanceof LivingEntity first)) {
			return false;
		}

		List<LivingEntity> bound = new ArrayList<>();
		bound.add(first);
		// The first target is excluded so it is not damaged twice, and players, the caster
		// included, are never caught by the spread.
		if (tier >= 2) {
			bound.addAll(level.getEntitiesOfClass(
				LivingEntity.class,
				first.getBoundingBox().inflate(3.0),
				entity -> entity != first && entity != player && entity.isAlive() && !(entity instanceof Player)
			));
		}

		// Root lasts 60, 80 or 100 ticks for tiers 1, 2 and 3 and up; base damage is 4, or 6 from
		// tier 3, before Combos.shatter adjusts it.
		int rootTicks = tier >= 3 ? 100 : tier == 2 ? 80 : 60;
		float damage = tier >= 3 ? 6.0f : 4.0f;

		// Hand point sits one block ahead of the eyes and a quarter block lower, as the vine
		// origin for the first target.
		Vec3 hand = start.add(look).add(0, -0.25, 0);
		for (LivingEntity target : bound) {
			Vec3 at = target.position().add(0, target.getBbHeight() * 0.5, 0);

			target.hurt(player.damageSources().indirectMagic(player, player), Combos.shatter(player, target, damage));
			// Amplifier 6 is Slowness VII, which nearly freezes movement; not ambient, particles
			// shown.
			target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, rootTicks, 6, false, true));
			if (tier >= 3) {
				target.addEffect(new MobEffectInstance(MobEffects.POISON, 80, 0));
			}
			if (target instanceof Mob mob) {
				// Stopping navigation drops the mob's current path.
				mob.getNavigation().stop();
			}

			// Extra targets get their beam from the first target's middle, so the vines read as a
			// chain spreading from it.
			Vec3 from = target == first ? hand : first.position().add(0, first.getBbHeight() * 0.5, 0);
			SpellFx.beam(level, from, at, NATURE_GREEN, 0.09f, 12, SpellFx.LIGHTNING);
			SpellFx.ring(level, HollowmancyParticles.RING_NATURE.get(), target.position().add(0, 0.08, 0), 1.2f);
			level.sendParticles(
				HollowmancyParticles.LEAF.get(),
				at.x, at.y, at.z,
				14, 0.35, 0.5, 0.35, 0.02
			);
			level.sendParticles(
				HollowmancyParticles.RUNE_NATURE.get(),
				target.getX(), target.getY() + 0.2, target.getZ(),
				3, 0.4, 0.1, 0.4, 0.01
			);
		}

		level.playSound(null, player.getX(), player.getY(), player.getZ(),
			SoundEvents.SWEET_BERRY_BUSH_PICK_BERRIES, SoundSource.PLAYERS, 1.0f, 0.6f);
		level.playSound(null, first.getX(), first.getY(), first.getZ(),
			SoundEvents.VINE_BREAK, SoundSource.PLAYERS, 1.2f, 0.7f);

		return true;
	}
}
