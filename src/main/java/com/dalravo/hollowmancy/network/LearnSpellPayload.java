/*
 * Client-to-server request to learn a spell. The server thread passes the id to Spells.tryLearn,
 * but only when the sender is a server player.
 */
package com.dalravo.hollowmancy.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Client → server: learn the named spell. */
public record LearnSpellPayload(String spellId) implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<LearnSpellPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("hollowmancy", "learn_spell"));

	/**
	 * Serialised as the bare id string, the same wire layout as the cast payload.
	 */
	public static final StreamCodec<ByteBuf, LearnSpellPayload> STREAM_CODEC = ByteBufCodecs.STRING_UTF8.map(LearnSpellPayload::new, LearnSpellPayload::spellId);

	@Override
	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
