/*
 * Server-to-client packet with a spell id and a tick count. ModNetworking forwards both, together
 * with the client's current game time, to ClientSpellState.setChannel.
 */
package com.dalravo.hollowmancy.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Server → client: the spell the player is channelling and the channel's tick count.
 */
public record ChannelPayload(String spellId, int ticks) implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<ChannelPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("hollowmancy", "channel"));

	/**
	 * Fields are written in this order: the id as a UTF-8 string, then ticks as a variable-length
	 * int, so small counts take fewer bytes. The decoder reads them back in the same order.
	 */
	public static final StreamCodec<ByteBuf, ChannelPayload> STREAM_CODEC = StreamCodec.composite(
			ByteBufCodecs.STRING_UTF8, ChannelPayload::spellId,
			ByteBufCodecs.VAR_INT, ChannelPayload::ticks,
			ChannelPayload::new);

	/** Sentinel meaning "no longer channelling". */
	public static final ChannelPayload ENDED = new ChannelPayload("", 0);

	@Override
	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
