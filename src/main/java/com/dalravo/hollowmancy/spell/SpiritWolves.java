package com.dalravo.hollowmancy.spell;

import com.dalravo.hollowmancy.fx.HollowmancyParticles;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.animal.Wolf;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Spirit wolves expire on their own: once their time runs out they fade away.
 */
@EventBusSubscriber(modid = "hollowmancy")
public class SpiritWolves {

	/**
	 * Kept in the entity's persistent data, which is saved with it, so a wolf still fades after a
	 * reload.
	 */
	private static final String EXPIRES_KEY = "hollowmancy_spirit_expires";

	/** Mark a freshly summoned wolf to fade away once this tick is reached. */
	public static void mark(Wolf wolf, long expiresAtGameTime) {
		// This is an absolute game time, not a duration.
		wolf.getPersistentData().putLong(EXPIRES_KEY, expiresAtGameTime);
	}

	@SubscribeEvent
	public static void onEntityTick(EntityTickEvent.Post event) {
		if (!(event.getEntity() instanceof Wolf wolf))
			return;
		// Only the server checks expiry and discards the wolf.
		if (!(wolf.level() instanceof ServerLevel level))
			return;

		// Only marked spirit wolves carry the expiry tag.
		if (!wolf.getPersistentData().contains(EXPIRES_KEY))
			return;
		// Once the time has passed, the wolf fades on its next tick, even if it was unloaded past
		// its time.
		if (level.getGameTime() < wolf.getPersistentData().getLong(EXPIRES_KEY))
			return;

		// Fade away with leaves, runes and a whine.
		level.sendParticles(HollowmancyParticles.LEAF.get(), wolf.getX(), wolf.getY() + 0.5,
				wolf.getZ(), 12, 0.3, 0.4, 0.3, 0.0);
		level.sendParticles(HollowmancyParticles.RUNE_NATURE.get(), wolf.getX(),
				wolf.getY() + 0.5, wolf.getZ(), 10, 0.3, 0.3, 0.3, 0.02);
		level.playSound(null, wolf.getX(), wolf.getY(), wolf.getZ(), SoundEvents.WOLF_WHINE,
				SoundSource.NEUTRAL, 0.8f, 1.2f);
		wolf.discard();
	}
}
