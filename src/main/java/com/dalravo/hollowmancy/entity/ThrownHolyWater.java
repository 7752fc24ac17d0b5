/*
 * Projectile that, once it hits anything, runs the holy water splash on the server with its
 * thrower as owner, plays a tinted splash effect and removes itself.
 */
package com.dalravo.hollowmancy.entity;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.item.HolyWaterItem;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/**
 * A thrown flask of holy water: splashes wherever it lands and shows the
 * splash particles.
 */
public class ThrownHolyWater extends ThrowableItemProjectile {
	public ThrownHolyWater(EntityType<? extends ThrownHolyWater> type, Level level) {
		super(type, level);
	}

	/**
	 * Uses the registered holy water type and records the thrower, which onHit later passes to the
	 * splash as owner.
	 */
	public ThrownHolyWater(Level level, LivingEntity thrower) {
		super(ModEntities.HOLY_WATER.get(), thrower, level);
	}

	@Override
	protected Item getDefaultItem() {
		return Hollowmancy.SPLASH_HOLY_WATER.get();
	}

	@Override
	protected double getDefaultGravity() {
		return 0.05;
	}

	@Override
	protected void onHit(HitResult result) {
		super.onHit(result);
		// Clients stop after the base hit handling, so the splash and removal run once,
		// server-side.
		if (!(level() instanceof ServerLevel level)) {
			return;
		}
		HolyWaterItem.splash(level, position(), getOwner());
		level.levelEvent(2002, blockPosition(), 0xBFE8FF); // splash particles, pale blue
		// Removing the projectile after splashing prevents further hits.
		discard();
	}
}
