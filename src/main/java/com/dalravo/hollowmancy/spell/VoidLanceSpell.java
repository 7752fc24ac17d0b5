/*
 * Fires an instant ray from the caster's eyes and damages living creatures it crosses. The ray is
 * first cut at the nearest solid block, then a search box along it collects the targets: only the
 * closest creature at tiers 1 and 2, every creature on the line at tier 3. Each target takes
 * tier-scaled damage through Combos.shatter. Particles, a beam, a rune circle and a sound are then
 * drawn up to the impact point.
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
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The Void Lance, Forbidden. A straight shot that strikes the first creature in its path; at tier 3 it pierces every
 * creature along the line. Each tier adds damage and reach.
 */
public class VoidLanceSpell extends Spell {

	public VoidLanceSpell() {
		super("void_lance", "Void Lance",
				"A spear of nothing. Deals 6 hearts to the first creature it pierces. (+6 corruption)",
				MagicSchool.FORBIDDEN, 6, 5, 40, 40);
	}

	@Override
	public int getCorruption() {
		// Fixed cost of 6, matching the "+6 corruption" promised in the constructor's description.
		return 6;
	}

	@Override
	public String getUpgradeDescription(int tier) {
		// Any tier other than 2 gets the tier-3 text.
		return tier == 2 ? "7.5 hearts, with a 32-block reach."
				: "9 hearts, a 40-block reach, and it pierces every creature in its path.";
	}

	@Override
	public int getChargeTicks() {
		// At 20 ticks per second this is a one-second charge.
		return 20;
	}

	@Override
	public boolean cast(ServerPlayer player) {
		int tier = tier(player);
		double range = tier == 1 ? 24.0 : (tier == 2 ? 32.0 : 40.0);
		// Damage is in health points, two per heart, so 12, 15 and 18 give the 6, 7.5 and 9 hearts
		// in the texts; any tier other than 1 or 2 uses the tier-3 values.
		float damage = tier == 1 ? 12.0f : (tier == 2 ? 15.0f : 18.0f);

		ServerLevel level = player.serverLevel();
		Vec3 start = player.getEyePosition();
		Vec3 look = player.getLookAngle();
		Vec3 end = start.add(look.scale(range));
		// Only block colliders stop the ray and fluids are ignored, so stop is either the wall hit
		// or the full-range end, and creatures behind a wall are never struck.
		BlockHitResult blockHit = level
				.clip(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
		Vec3 stop = blockHit.getLocation();

		// Find entities along the lance. Tier 3 pierces all; other tiers stop at the first.
		Vec3 visEnd = stop;
		// Sweeping the caster's box along the whole ray, plus one block of margin, covers every
		// creature the segment can touch.
		AABB box = player.getBoundingBox().expandTowards(look.scale(range)).inflate(1.0);
		List<LivingEntity> hits = new ArrayList<>();
		if (tier >= 3) {
			for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, box,
					e -> e != player && e.isAlive() && !e.isSpectator()))
				if (entity.getBoundingBox().inflate(0.3).clip(start, stop).isPresent())
					hits.add(entity);
		} else {
			// This gives the creature whose box the segment reaches nearest to start, so only that
			// one is hurt and the visuals end at its impact point.
			EntityHitResult entityHit = ProjectileUtil.getEntityHitResult(level, player, start, stop, box,
					e -> e instanceof LivingEntity && e.isAlive() && !e.isSpectator());
			if (entityHit != null && entityHit.getEntity() instanceof LivingEntity living) {
				hits.add(living);
				visEnd = entityHit.getLocation();
			}
		}

		for (LivingEntity hit : hits) {
			hit.hurt(player.damageSources().indirectMagic(player, player),
					Combos.shatter(player, hit, damage));
			level.sendParticles(HollowmancyParticles.VOID_WISP.get(), hit.getX(),
					hit.getY() + hit.getBbHeight() / 2.0f, hit.getZ(), 10, 0.3, 0.3, 0.3, 0.05);
		}

		// A lingering streak along the lance, a void flash at the tip and a rune circle there.
		SpellFx.beam(level, start.add(look).add(0, -0.2, 0), visEnd, SpellFx.VOID, 0.22f, 14, SpellFx.SMOOTH);
		drawLine(level, HollowmancyParticles.VOID_WISP.get(), start.add(look), visEnd, 1.2);
		level.sendParticles(HollowmancyParticles.VOID_WISP.get(), visEnd.x, visEnd.y, visEnd.z, 15, 0.3, 0.3, 0.3, 0.05);
		SpellFx.runeCircle(level, HollowmancyParticles.RUNE_VOID.get(), visEnd, 0.6, 3);
		level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.WARDEN_SONIC_BOOM,
				SoundSource.PLAYERS, 0.6f, 1.4f);
		// Reports success even when nothing was struck.
		return true;
	}
}
