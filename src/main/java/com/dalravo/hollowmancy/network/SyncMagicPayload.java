/*
 * Server-to-client packet that wraps a full MagicData snapshot. The client handler stores it as
 * the player's MAGIC attachment.
 */
package com.dalravo.hollowmancy.network;

import com.dalravo.hollowmancy.magic.MagicData;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Server → client: the full magic state for the player's own attachment. */
public record SyncMagicPayload(MagicData data) implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<SyncMagicPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("hollowmancy", "sync_magic"));

	/**
	 * Reuses MagicData's own stream codec, so this packet's wire format changes whenever that
	 * codec changes.
	 */
	public static final StreamCodec<ByteBuf, SyncMagicPayload> STREAM_CODEC = MagicData.STREAM_CODEC.map(SyncMagicPayload::new, SyncMagicPayload::data);

	@Override
	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
