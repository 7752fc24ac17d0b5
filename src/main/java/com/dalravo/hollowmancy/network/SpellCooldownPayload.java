/*
 * Server-to-client update for one spell's cooldown. It is decoded and passed, with the local game
 * time, to ClientSpellState.setCooldown.
 */
package com.dalravo.hollowmancy.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Server → client: one spell's cooldown state, as remaining and total cooldown.
 */
public record SpellCooldownPayload(String spellId, int remaining, int total) implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<SpellCooldownPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("hollowmancy", "spell_cooldown"));

	/**
	 * Wire order is the id string, then remaining, then total, with each count as a
	 * variable-length int. For example, remaining 40 and total 100 each fit in a single byte.
	 */
	public static final StreamCodec<ByteBuf, SpellCooldownPayload> STREAM_CODEC = StreamCodec.composite(
			ByteBufCodecs.STRING_UTF8, SpellCooldownPayload::spellId,
			ByteBufCodecs.VAR_INT, SpellCooldownPayload::remaining,
			ByteBufCodecs.VAR_INT, SpellCooldownPayload::total,
			SpellCooldownPayload::new);

	@Override
	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
