/*
 * Teleports the caster along their line of sight to just short of the first solid block, or to the
 * end of their reach if nothing is hit. Reach depends on tier. The landing point is pulled back
 * from the wall and lowered by eye height, so the player's eyes, not their feet, end up near the
 * hit point. If the body would collide there, the spell tries one block higher. If that also
 * collides, it aborts with an action-bar message. On success it plays sparks and sound at both
 * ends, draws a beam between them, and clears fall distance.
 */
package com.dalravo.hollowmancy.spell;

import com.dalravo.hollowmancy.fx.HollowmancyParticles;
import com.dalravo.hollowmancy.fx.SpellFx;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class BlinkSpell extends Spell {

	public BlinkSpell() {
		super(
			"blink",
			"Blink",
			"Step through space to where you are looking, up to 8 blocks.",
			3,
			3,
			25,
			60
		);
	}

	@Override
	public String getUpgradeDescription(int nextTier) {
		return nextTier == 2 ? "Reach up to 12 blocks." : "Reach up to 16 blocks.";
	}

	@Override
	public boolean cast(ServerPlayer player) {
		int tier = tier(player);

		// Tier 1 reaches 8 blocks and tier 2 reaches 12; any other tier value falls through to 16.
		double range = tier == 1 ? 8.0 : tier == 2 ? 12.0 : 16.0;
		ServerLevel level = player.serverLevel();
		Vec3 eye = player.getEyePosition();
		Vec3 look = player.getLookAngle();

		BlockHitResult hit = level.clip(new ClipContext(
			eye,
			eye.add(look.scale(range)),
			ClipContext.Block.COLLIDER,
			ClipContext.Fluid.NONE,
			player
		));
		Vec3 target = hit.getLocation().subtract(look.scale(0.6)).subtract(0, player.getEyeHeight(), 0);

		// Shifting the current bounding box by the offset tests the whole body at the target; only
		// one upward retry is made.
		if (!level.noCollision(player, player.getBoundingBox().move(target.subtract(player.position())))) {
			target = target.add(0, 1, 0);
			if (!level.noCollision(player, player.getBoundingBox().move(target.subtract(player.position())))) {
				player.displayClientMessage(
					Component.translatable("hollowmancy.blink_spell.something_blocks_the_way")
						.withStyle(ChatFormatting.GRAY),
					true
				);
				// Returning before any movement or effects leaves a blocked caster exactly where
				// they stood.
				return false;
			}
		}

		// The origin is captured before teleportTo so the departure sparks, sound and beam start
		// at the old position.
		Vec3 from = player.position();
		level.sendParticles(
			HollowmancyParticles.ARCANE_SPARK.get(),
			from.x, from.y + 1.0, from.z,
			40, 0.3, 0.6, 0.3, 0.2
		);
		level.playSound(null, from.x, from.y, from.z,
			SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 0.8f, 1.4f);

		player.teleportTo(target.x, target.y, target.z);
		// Fall distance gathered before the blink is cleared so it is not applied on landing.
		player.resetFallDistance();

		SpellFx.beam(level, from.add(0, 1, 0), target.add(0, 1, 0), SpellFx.ARCANE, 0.25f, 8, SpellFx.SMOOTH);
		SpellFx.ring(level, HollowmancyParticles.RING_ARCANE.get(), target.add(0, 0.08, 0), 1.6f);
		level.sendParticles(
			HollowmancyParticles.ARCANE_SPARK.get(),
			target.x, target.y + 1.0, target.z,
			40, 0.3, 0.6, 0.3, 0.05
		);
		level.playSound(null, target.x, target.y, target.z,
			SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 0.8f, 1.4f);

		return true;
	}
}
