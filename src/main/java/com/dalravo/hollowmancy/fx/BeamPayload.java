package com.dalravo.hollowmancy.fx;

import com.dalravo.hollowmancy.client.fx.BeamRenderer;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * A beam sent from the server to clients: a ribbon from {@code from} to {@code to} that lasts {@code life}
 * ticks. {@code style}'s low byte selects the effect (smooth / lightning / flow); the bits above it are a
 * start delay in ticks, so a long path can be drawn as a chain of segments that appear one after another.
 */
public record BeamPayload(
        Vec3 from, Vec3 to, int color, float width, int life, int style) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<BeamPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("hollowmancy", "beam"));

    public static final StreamCodec<FriendlyByteBuf, BeamPayload> CODEC =
            StreamCodec.ofMember(BeamPayload::write, BeamPayload::read);

    private void write(FriendlyByteBuf buf) {
        buf.writeDouble(from.x); buf.writeDouble(from.y); buf.writeDouble(from.z);
        buf.writeDouble(to.x); buf.writeDouble(to.y); buf.writeDouble(to.z);
        buf.writeInt(color);
        buf.writeFloat(width);
        buf.writeVarInt(life);
        buf.writeVarInt(style);
    }

    private static BeamPayload read(FriendlyByteBuf buf) {
        Vec3 from = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
        Vec3 to = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
        return new BeamPayload(from, to, buf.readInt(), buf.readFloat(), buf.readVarInt(), buf.readVarInt());
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /** Registers the payload; on a physical client the beam is handed to the renderer on the main thread. */
    @EventBusSubscriber(modid = "hollowmancy", bus = EventBusSubscriber.Bus.MOD)
    public static class Registration {

        @SubscribeEvent
        public static void register(RegisterPayloadHandlersEvent event) {
            event.registrar("1").playToClient(TYPE, CODEC, (BeamPayload payload, IPayloadContext context) -> {
                if (FMLEnvironment.dist == Dist.CLIENT) {
                    context.enqueueWork(() -> BeamRenderer.add(payload));
                }
            });
        }
    }
}
