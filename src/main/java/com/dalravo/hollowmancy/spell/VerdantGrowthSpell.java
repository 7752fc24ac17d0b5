/*
 * Bonemeals plants in a box around the caster, several times each at higher tiers. cast scans
 * every position within the tier's radius horizontally and 2 blocks up and down, and skips
 * spreading ground blocks. It applies bonemeal to each valid target up to tier times. When nothing
 * grew it shows a message and returns false without area effects.
 */
package com.dalravo.hollowmancy.spell;

import com.dalravo.hollowmancy.fx.HollowmancyParticles;
import com.dalravo.hollowmancy.fx.SpellFx;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Verdant growth, Nature. Surges crops, saplings and flowers within a radius. Each tier widens the reach and grows
 * each plant more.
 */
public class VerdantGrowthSpell extends Spell {

	public VerdantGrowthSpell() {
		super("verdant_growth", "Verdant Growth", "Crops, saplings and flowers within 4 blocks surge with life.",
				MagicSchool.NATURE, 4, 4, 25, 100);
	}

	@Override
	public String getUpgradeDescription(int tier) {
		return tier == 2 ? "Reaches 5 blocks, and each plant surges twice."
				: "Reaches 6 blocks, and each plant surges three times.";
	}

	@Override
	public boolean cast(ServerPlayer player) {
		int tier = tier(player);
		// Tier 1 gives 4, tier 2 gives 5, anything else 6. With dy from -2 to 2, a radius of 4
		// scans 9 x 9 x 5 = 405 positions.
		int radius = tier == 1 ? 4 : tier == 2 ? 5 : 6;
		// At tier 3 a crop can advance through three bonemeal applications in one cast.
		int surges = tier;
		ServerLevel level = player.serverLevel();
		BlockPos origin = player.blockPosition();
		int grown = 0;

		for (BlockPos mutable : BlockPos.betweenClosed(origin.offset(-radius, -2, -radius),
				origin.offset(radius, 2, radius))) {
			// betweenClosed yields a single reused mutable position, so a fixed copy is taken
			// before passing it to the level.
			BlockPos pos = mutable.immutable();
			BlockState state = level.getBlockState(pos);
			// Spreading ground (turf, moss, nylium) is skipped; only plants are grown.
			if (isSpreadingGround(state) || !(state.getBlock() instanceof BonemealableBlock))
				continue;
			boolean grewHere = false;
			for (int i = 0; i < surges; i++) {
				// The state is read again each surge because bonemeal changes it. The loop stops
				// as soon as the block is no longer a valid target, such as a fully grown crop.
				BlockState current = level.getBlockState(pos);
				if (!(current.getBlock() instanceof BonemealableBlock growing)
						|| !growing.isValidBonemealTarget(level, pos, current))
					break;
				growing.performBonemeal(level, level.random, pos, current);
				grewHere = true;
			}
			if (grewHere) {
				// Counts positions that grew at least once, not individual surges.
				grown++;
				level.sendParticles(HollowmancyParticles.LEAF.get(), pos.getX() + 0.5, pos.getY() + 0.6, pos.getZ() + 0.5,
						6, 0.3, 0.3, 0.3, 0.0);
			}
		}

		// No plant grew, so the cast fails before any area particles or sounds.
		if (grown == 0) {
			player.displayClientMessage(Component
					.translatable("hollowmancy.verdant_growth_spell.nothing_here_is_ready_to_grow")
					.withStyle(ChatFormatting.GRAY), true);
			return false;
		}
		level.sendParticles(HollowmancyParticles.LEAF.get(), player.getX(), player.getY() + 0.5, player.getZ(),
				30, radius / 2.0, 0.3, radius / 2.0, 0.0);
		SpellFx.flourish(level, getSchool(), player.position(), radius);
		level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.BONE_MEAL_USE,
				SoundSource.PLAYERS, 1.0f, 0.8f);
		level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.AMETHYST_BLOCK_CHIME,
				SoundSource.PLAYERS, 0.6f, 1.6f);
		return true;
	}

	/**
	 * Grass, moss and both nylium blocks are BonemealableBlock too, so without this check the scan
	 * would bonemeal them.
	 */
	private static boolean isSpreadingGround(BlockState state) {
		return state.is(Blocks.GRASS_BLOCK) || state.is(Blocks.MOSS_BLOCK) || state.is(Blocks.CRIMSON_NYLIUM)
				|| state.is(Blocks.WARPED_NYLIUM);
	}
}
