/*
 * Registers five custom payloads under the version string "1" and routes each one to a handler.
 * Three travel server-to-client and update either the local player's magic attachment or
 * ClientSpellState. Two travel client-to-server and call Spells. Every handler defers its work
 * with enqueueWork, so game state is changed on the main thread rather than on the network thread.
 */
package com.dalravo.hollowmancy.network;

import com.dalravo.hollowmancy.client.ClientSpellState;
import com.dalravo.hollowmancy.magic.ModAttachments;
import com.dalravo.hollowmancy.spell.Spells;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = "hollowmancy", bus = EventBusSubscriber.Bus.MOD)
public class ModNetworking {
	@SubscribeEvent
	public static void register(RegisterPayloadHandlersEvent event) {
		PayloadRegistrar registrar = event.registrar("1");
		registrar.playToClient(SyncMagicPayload.TYPE, SyncMagicPayload.STREAM_CODEC, ModNetworking::handleSync);
		registrar.playToClient(SpellCooldownPayload.TYPE, SpellCooldownPayload.STREAM_CODEC, ModNetworking::handleCooldown);
		registrar.playToClient(ChannelPayload.TYPE, ChannelPayload.STREAM_CODEC, ModNetworking::handleChannel);
		registrar.playToServer(CastSpellPayload.TYPE, CastSpellPayload.STREAM_CODEC, ModNetworking::handleCast);
		registrar.playToServer(LearnSpellPayload.TYPE, LearnSpellPayload.STREAM_CODEC, ModNetworking::handleLearn);
	}

	private static void handleSync(SyncMagicPayload payload, IPayloadContext ctx) {
		// setData replaces the whole MAGIC attachment with the decoded snapshot rather than
		// merging it into the existing data.
		ctx.enqueueWork(() -> ctx.player().setData(ModAttachments.MAGIC, payload.data()));
	}

	private static void handleCooldown(SpellCooldownPayload payload, IPayloadContext ctx) {
		// The local game time goes along with the remaining and total values, so ClientSpellState
		// learns the tick at which this cooldown reading arrived.
		ctx.enqueueWork(() -> ClientSpellState.setCooldown(payload.spellId(), payload.remaining(), payload.total(), ctx.player().level().getGameTime()));
	}

	private static void handleChannel(ChannelPayload payload, IPayloadContext ctx) {
		ctx.enqueueWork(() -> ClientSpellState.setChannel(payload.spellId(), payload.ticks(), ctx.player().level().getGameTime()));
	}

	private static void handleCast(CastSpellPayload payload, IPayloadContext ctx) {
		ctx.enqueueWork(() -> {
			// The instanceof check skips the cast when the context's player is not a ServerPlayer,
			// the type Spells.tryCast takes.
			if (ctx.player() instanceof ServerPlayer sp)
				Spells.tryCast(sp, payload.spellId());
		});
	}

	private static void handleLearn(LearnSpellPayload payload, IPayloadContext ctx) {
		ctx.enqueueWork(() -> {
			if (ctx.player() instanceof ServerPlayer sp)
				Spells.tryLearn(sp, payload.spellId());
		});
	}
}
