/*
 * Client-to-server packet carrying one spell id as a UTF-8 string. ModNetworking's cast handler
 * passes the id to Spells.tryCast on the server thread.
 */
package com.dalravo.hollowmancy.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Client → server: cast the named spell. */
public record CastSpellPayload(String spellId) implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<CastSpellPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("hollowmancy", "cast_spell"));

	/**
	 * Only the id string goes on the wire, so encoding and decoding map straight between that
	 * string and the record.
	 */
	public static final StreamCodec<ByteBuf, CastSpellPayload> STREAM_CODEC = ByteBufCodecs.STRING_UTF8.map(CastSpellPayload::new, CastSpellPayload::spellId);

	@Override
	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
