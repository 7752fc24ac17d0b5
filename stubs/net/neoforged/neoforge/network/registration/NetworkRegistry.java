// Stand-in internal (NeoForge has a class of this name, not this content): the in-JVM payload loopback.
// Every payload is encoded with its StreamCodec into a netty buffer and decoded back, then queued for the other
// side: client-bound payloads for the local client (whose player the client boot supplies) are handled by
// handleClientbound() on the client tick; server-bound ones by handleServerbound(server) at the start of the
// server tick. Payloads for other players are kept (readable), not handled.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.function.Supplier;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    private record Entry<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
                                                        IPayloadHandler<T> handler, boolean toClient) {}

    private static final Map<ResourceLocation, Entry<?>> ENTRIES = new HashMap<>();
    private static final Queue<CustomPacketPayload> CLIENTBOUND = new ArrayDeque<>();
    private static final Queue<CustomPacketPayload> SERVERBOUND = new ArrayDeque<>();
    private static final Map<UUID, List<CustomPacketPayload>> SENT = new HashMap<>();
    private static Supplier<? extends Player> clientPlayer = () -> null;

    /** Client boot hook: the local client's player (null while not in a world). */
    public static void setClientPlayer(Supplier<? extends Player> player) { clientPlayer = player; }

    static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toClient) {
        if (ENTRIES.putIfAbsent(type.id(), new Entry<>(codec, handler, toClient)) != null)
            throw new IllegalStateException("Payload registered twice: " + type.id());
    }

    /** Every payload sent to this player, decoded, in order. */
    public static List<CustomPacketPayload> sentTo(UUID player) { return SENT.getOrDefault(player, List.of()); }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        CustomPacketPayload copy = roundTrip(payload, true);
        SENT.computeIfAbsent(player.getUUID(), k -> new ArrayList<>()).add(copy);
        Player local = clientPlayer.get();
        if (local != null && local.getUUID().equals(player.getUUID())) CLIENTBOUND.add(copy);
    }

    public static void sendToServer(CustomPacketPayload payload) { SERVERBOUND.add(roundTrip(payload, false)); }

    /** Called by the client tick: hands queued client-bound payloads to their handlers. */
    public static void handleClientbound() {
        // Client-bound payloads stay queued while the client has no player.
        Player player = clientPlayer.get();
        while (player != null && !CLIENTBOUND.isEmpty()) handle(CLIENTBOUND.poll(), player);
    }

    /** Called at the start of the server tick: hands queued server-bound payloads to their handlers. */
    public static void handleServerbound(MinecraftServer server) {
        Player local = clientPlayer.get();
        // Every server-bound payload is handled as the local client's player, whoever sent it;
        // while that player is not on the server, the payloads stay queued.
        ServerPlayer player = local == null ? null : server.getPlayerList().getPlayer(local.getUUID());
        while (player != null && !SERVERBOUND.isEmpty()) handle(SERVERBOUND.poll(), player);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void handle(CustomPacketPayload payload, Player player) {
        Entry<T> entry = (Entry<T>) ENTRIES.get(payload.type().id());
        IPayloadContext context = () -> player;
        entry.handler().handle((T) payload, context);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> T roundTrip(CustomPacketPayload payload, boolean toClient) {
        Entry<T> entry = (Entry<T>) ENTRIES.get(payload.type().id());
        if (entry == null || entry.toClient() != toClient)
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to go to the " + (toClient ? "client" : "server"));
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.BUILTIN);
        entry.codec().encode(buf, (T) payload);
        T decoded = entry.codec().decode(buf);
        if (buf.isReadable()) throw new IllegalStateException("Payload " + payload.type().id() + " left " + buf.readableBytes() + " bytes unread");
        return decoded;
    }

    private NetworkRegistry() {}
}
