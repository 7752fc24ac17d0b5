/*
 * Tracks timed spell channels per player on the server and fires the spell when one finishes.
 * start records the spell, start tick, length and position in a map keyed by player UUID and tells
 * the client. Each post-tick, a channeling player is cancelled on death or on drifting more than
 * 1.5 blocks. Otherwise the player is slowed and school-coloured effects converge around them.
 * When elapsed ticks reach the length, the entry is removed, the client is told and Spells.release
 * runs. Interrupting damage, a dimension change or logout also end the channel.
 */
package com.dalravo.hollowmancy.spell;

import com.dalravo.hollowmancy.fx.SpellFx;
import com.dalravo.hollowmancy.network.ChannelPayload;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Vector3f;

@EventBusSubscriber(modid = "hollowmancy")
public class Channeling {

	/**
	 * The limit is kept squared so it compares directly with distanceToSqr. A value of 2.25 means
	 * 1.5 blocks.
	 */
	private static final double MAX_DRIFT_SQR = 1.5 * 1.5;

	private record Channel(Spell spell, long startTick, int duration, Vec3 startPos) {}

	/**
	 * Holds one entry per player, so a second start replaces the first.
	 */
	private static final Map<UUID, Channel> ACTIVE = new HashMap<>();

	public static boolean isChanneling(ServerPlayer player) {
		return ACTIVE.containsKey(player.getUUID());
	}

	public static void start(ServerPlayer player, Spell spell, int duration) {
		ServerLevel level = player.serverLevel();
		// The start position is fixed here, and every later drift check measures from it.
		ACTIVE.put(player.getUUID(), new Channel(spell, level.getGameTime(), duration, player.position()));
		PacketDistributor.sendToPlayer(player, new ChannelPayload(spell.getId(), duration));

		level.playSound(null, player.getX(), player.getY(), player.getZ(),
			SoundEvents.EVOKER_PREPARE_SUMMON, SoundSource.PLAYERS, 0.6f, 1.3f);
	}

	public static void cancel(ServerPlayer player, String message) {
		// Returns early when no channel exists, so the death and dimension hooks can call this
		// freely without sending a second end packet.
		if (ACTIVE.remove(player.getUUID()) == null) {
			return;
		}
		PacketDistributor.sendToPlayer(player, ChannelPayload.ENDED);

		// A null message ends the channel silently, with no action-bar text or sound.
		if (message != null) {
			player.displayClientMessage(Component.literal(message).withStyle(ChatFormatting.GRAY), true);
			player.serverLevel().playSound(
				null,
				player.getX(), player.getY(), player.getZ(),
				SoundEvents.FIRE_EXTINGUISH, SoundSource.PLAYERS, 0.4f, 1.6f
			);
		}
	}

	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		if (!(event.getEntity() instanceof ServerPlayer player)) {
			return;
		}

		Channel channel = ACTIVE.get(player.getUUID());
		if (channel == null) {
			return;
		}

		if (!player.isAlive()) {
			cancel(player, null);
			return;
		}

		if (player.position().distanceToSqr(channel.startPos()) > MAX_DRIFT_SQR) {
			cancel(player, "You moved, and the spell slips away.");
			return;
		}

		ServerLevel level = player.serverLevel();
		long elapsed = level.getGameTime() - channel.startTick();
		// Progress is clamped at 1. For example, with duration 40 and elapsed 10, progress is
		// 0.25.
		float progress = Math.min(1f, (float) elapsed / channel.duration());

		// The 5-tick Slowness V is renewed every tick, so it lapses shortly after the channel
		// ends. Its particles are hidden.
		player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 5, 4, false, false));

		int color = channel.spell().getSchool().getColor();
		DustParticleOptions dust = new DustParticleOptions(
			new Vector3f(
				((color >> 16) & 0xFF) / 255f,
				((color >> 8) & 0xFF) / 255f,
				(color & 0xFF) / 255f
			),
			1.0f
		);

		// Three sparks spiral inward and upward as the channel progresses
		double t = elapsed * 0.35;
		// At progress 0 the sparks orbit at radius 1.3 and height 0.2. At progress 1 they reach
		// radius 0.6 and height 2.0.
		double radius = 1.3 - 0.7 * progress;
		double y = 0.2 + 1.8 * progress;
		for (int segment = 0; segment < 3; segment++) {
			// Offsets of 120 degrees spread the three sparks evenly, while t turns them 0.35
			// radians per tick.
			double angle = t + segment * (Math.PI * 2.0 / 3.0);
			level.sendParticles(
				SpellFx.spark(channel.spell().getSchool()),
				player.getX() + Math.cos(angle) * radius,
				player.getY() + y,
				player.getZ() + Math.sin(angle) * radius,
				1, 0, 0, 0, 0
			);
		}

		// Every 4th tick a rune circle is drawn, shrinking from radius 1.1 to 0.6.
		if (elapsed % 4 == 0) {
			SpellFx.runeCircle(
				level,
				SpellFx.rune(channel.spell().getSchool()),
				player.position().add(0, 0.15, 0),
				1.1 - 0.5 * progress,
				2
			);
		}

		if (elapsed % 10 == 0) {
			SpellFx.ring(level, SpellFx.ringFor(channel.spell().getSchool()), player.position().add(0, 0.06, 0), 1.4f);
		}

		// Every 5th tick a chime plays, its pitch rising from 0.6 to 1.6 with progress.
		if (elapsed % 5 == 0) {
			level.playSound(null, player.getX(), player.getY(), player.getZ(),
				SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 0.5f, 0.6f + progress);
		}

		// This check runs after the visuals, so the final tick still draws them. Removing the
		// entry first means isChanneling is already false while release runs.
		if (elapsed >= channel.duration()) {
			ACTIVE.remove(player.getUUID());
			PacketDistributor.sendToPlayer(player, ChannelPayload.ENDED);
			level.sendParticles(
				SpellFx.spark(channel.spell().getSchool()),
				player.getX(), player.getY() + 1.2, player.getZ(),
				20, 0.3, 0.5, 0.3, 0.08
			);
			SpellFx.flourish(level, channel.spell().getSchool(), player.position(), 2.2f);
			Spells.release(player, channel.spell());
		}
	}

	@SubscribeEvent
	public static void onHurt(LivingIncomingDamageEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player)) {
			return;
		}

		Channel channel = ACTIVE.get(player.getUUID());
		// Damage of zero or less never interrupts.
		if (channel == null || event.getAmount() <= 0) {
			return;
		}

		if (channel.spell().isInterruptedByDamage()) {
			cancel(player, "The blow breaks your concentration.");
		}
	}

	@SubscribeEvent
	public static void onChangeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			cancel(player, null);
		}
	}

	@SubscribeEvent
	public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
		// Removes the entry directly, skipping cancel's end packet and message for a departing
		// player.
		ACTIVE.remove(event.getEntity().getUUID());
	}
}
