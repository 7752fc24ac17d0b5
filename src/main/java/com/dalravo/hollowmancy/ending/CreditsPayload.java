/*
 * A data-free network message that tells the client to open the credits screen. It is registered
 * only for the server-to-client direction, and the client handler opens CreditsScreen on the main
 * game thread.
 */
package com.dalravo.hollowmancy.ending;

import com.dalravo.hollowmancy.client.CreditsScreen;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server tells the client to open the credits screen. Sent after a delay
 * by {@link Ending}'s server-side countdown.
 */
public record CreditsPayload() implements CustomPacketPayload {

    /**
     * The message carries no fields, so this single instance serves every send.
     */
    public static final CreditsPayload INSTANCE = new CreditsPayload();

    public static final Type<CreditsPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("hollowmancy", "credits"));

    /**
     * The unit codec writes no bytes and decodes every message to INSTANCE.
     */
    public static final StreamCodec<ByteBuf, CreditsPayload> STREAM_CODEC =
            StreamCodec.unit(INSTANCE);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    @EventBusSubscriber(modid = "hollowmancy", bus = EventBusSubscriber.Bus.MOD)
    public static class Registration {

        @SubscribeEvent
        public static void register(RegisterPayloadHandlersEvent event) {
            // The registrar is given "1" as its network version, and playToClient registers only
            // the server-to-client direction.
            event.registrar("1").playToClient(
                    TYPE,
                    STREAM_CODEC,
                    (CreditsPayload payload, IPayloadContext context) -> context.enqueueWork(() -> {
                        // CreditsScreen is only reached when running on the client distribution.
                        if (FMLEnvironment.dist.isClient()) {
                            CreditsScreen.open();
                        }
                    }));
        }
    }
}
