/*
 * Moves the casting player between the Overworld and the Hollow dimension, keeping the same x/z
 * column, with particles and sound at both ends. cast picks the other dimension from the caster's
 * current one and finds a landing height. If the column is empty it builds a 5x5 pad, then
 * teleports the caster and, at tier 3 or higher, nearby players. From tier 2 the caster gets Slow
 * Falling, and companions always get it. The cast returns false when there is no server or the
 * server has no level for the target dimension.
 */
package com.dalravo.hollowmancy.spell;

import com.dalravo.hollowmancy.fx.HollowmancyParticles;
import com.dalravo.hollowmancy.fx.SpellFx;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * Veil Step, Forbidden. Steps you from the Overworld into the Hollow, or back out of it. Upgraded: arrives gently
 * (Slow Falling, safe from the drop), and carries nearby players through.
 */
public class VeilStepSpell extends Spell {

	/**
	 * Compared against the caster's current dimension, and used to look up the Hollow's level on
	 * the server.
	 */
	public static final ResourceKey<Level> HOLLOW = ResourceKey.create(Registries.DIMENSION,
			ResourceLocation.fromNamespaceAndPath("hollowmancy", "the_hollow"));

	public VeilStepSpell() {
		super("veil_step", "Veil Step", "Tear through the veil into the Hollow, or back out again. (+10 corruption)",
				MagicSchool.FORBIDDEN, 6, 6, 80, 200);
	}

	@Override
	public int getCorruption() {
		return 10;
	}

	@Override
	public String getUpgradeDescription(int tier) {
		// The tier 2 text matches the Slow Falling that cast grants from tier 2. Any other tier
		// gets the companion text, and cast applies that from tier 3.
		return tier == 2 ? "Arrive with Slow Falling, safe from the drop."
				: "Also carries every player within 3 blocks through with you.";
	}

	@Override
	public int getChargeTicks() {
		return 40;
	}

	@Override
	public boolean isInterruptedByDamage() {
		return true;
	}

	@Override
	public boolean cast(ServerPlayer player) {
		int tier = tier(player);
		MinecraftServer server = player.getServer();
		if (server == null)
			return false;

		// Casting from anywhere other than the Hollow, including the Nether or End, sends the
		// caster into the Hollow; only from the Hollow does it lead back to the Overworld.
		boolean inHollow = player.level().dimension().equals(HOLLOW);
		ServerLevel target = inHollow ? server.overworld() : server.getLevel(HOLLOW);
		if (target == null) {
			player.displayClientMessage(
					Component.translatable("hollowmancy.veil_step_spell.the_hollow_does_not_answer_dimension")
							.withStyle(ChatFormatting.RED), true);
			return false;
		}

		int x = player.getBlockX();
		int z = player.getBlockZ();
		// Drop at the same x/z in the target world; build a small pad if it lands in the void.
		int y = target.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
		// A heightmap at or just above the minimum build height means the column has no blocks.
		// The arrival is then fixed at y 70 and a 5x5 pad is placed at y 69 (dx and dz each from
		// -2 to 2) to stand on. Flag 3 updates neighbours and sends the change to clients.
		if (y <= target.getMinBuildHeight() + 1) {
			y = 70;
			// Stone when returning to the Overworld, crying obsidian when entering the Hollow.
			Block pad = inHollow ? Blocks.STONE : Blocks.CRYING_OBSIDIAN;
			for (int dx = -2; dx <= 2; dx++)
				for (int dz = -2; dz <= 2; dz++)
					target.setBlock(new BlockPos(x + dx, y - 1, z + dz), pad.defaultBlockState(), 3);
		}

		ServerLevel from = player.serverLevel();
		// Gathered from the origin level before anyone moves, within 3 blocks of the caster's
		// bounding box. The caster is excluded so it is not teleported twice.
		List<ServerPlayer> companions = tier >= 3
				? from.getEntitiesOfClass(ServerPlayer.class, player.getBoundingBox().inflate(3.0),
						other -> other != player)
				: List.of();

		// The veil tears at your origin.
		from.sendParticles(HollowmancyParticles.VOID_WISP.get(), player.getX(), player.getY() + 1.0, player.getZ(), 60,
				0.4, 0.8, 0.4, 0.1);
		SpellFx.ring(from, HollowmancyParticles.RING_VOID.get(), player.position().add(0, 0.08, 0), 2.4f);
		from.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.PORTAL_TRAVEL,
				SoundSource.PLAYERS, 0.3f, 1.5f);

		// The origin effects are sent before this call, while the player's position still points
		// at the origin. x and z were captured earlier, so the destination effects use the same
		// column.
		player.teleportTo(target, x + 0.5, y, z + 0.5, player.getYRot(), player.getXRot());
		// Clears fall distance carried over from the origin so it does not count toward damage on
		// arrival.
		player.resetFallDistance();
		// 200 ticks is 10 seconds of Slow Falling.
		if (tier >= 2)
			player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 200, 0));

		// Companions get Slow Falling unconditionally, which fits because this list is only filled
		// at tier 3 or above, where the caster has it too.
		for (ServerPlayer companion : companions) {
			companion.teleportTo(target, x + 0.5, y, z + 0.5, companion.getYRot(), companion.getXRot());
			companion.resetFallDistance();
			companion.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 200, 0));
			companion.displayClientMessage(
					Component.translatable("hollowmancy.veil_step_spell.pulls_you_through_the_veil",
							player.getName().getString())
					.withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC),
					true);
		}

		// The veil tears again at your destination.
		target.sendParticles(HollowmancyParticles.VOID_WISP.get(), x + 0.5, y + 1.0, z + 0.5, 60, 0.4, 0.8, 0.4, 0.1);
		SpellFx.ring(target, HollowmancyParticles.RING_VOID.get(), new Vec3(x + 0.5, y + 0.08, z + 0.5), 2.4f);

		player.displayClientMessage(
				(inHollow ? Component.translatable("hollowmancy.veil_step_spell.you_tear_free_of_the_hollow")
						: Component.translatable("hollowmancy.veil_step_spell.the_veil_parts_you_are_in"))
						.withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC),
				true);
		return true;
	}
}
