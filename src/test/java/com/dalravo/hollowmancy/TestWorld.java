package com.dalravo.hollowmancy;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * The host's part for tests, as the example does it: the mod is loaded once per JVM as a client (through the loader),
 * and each test gets a fresh integrated server with one operator player logged in and joined by the client.
 */
public final class TestWorld implements AutoCloseable {
    public final Minecraft mc = Minecraft.boot();
    public final MinecraftServer server = new MinecraftServer(0L);

    public TestWorld() {
        server.start();
        // The player takes the client user's profile id, so player() can find it by mc.player's
        // UUID.
        ServerPlayer player = new ServerPlayer(server, server.overworld(), mc.getUser().getProfileId(), mc.getUser().getName());
        // The player is made an operator before joining, so commands run with operator rights.
        server.getPlayerList().op(player);
        server.getPlayerList().placeNewPlayer(player);
        mc.joinWorld(player);
    }

    /** The player as the server holds it now (a respawn replaces the object). */
    public ServerPlayer player() {
        // The player is looked up by UUID on every call, so a respawned player object is never
        // stale.
        return server.getPlayerList().getPlayer(mc.player.getUUID());
    }

    public ServerLevel level() {
        return player().serverLevel();
    }

    /** Server tick, then client tick, n times. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tickServer();
            mc.tick();
        }
    }

    /** Runs a chat command as the player and returns the text of what it was sent in reply. */
    public List<String> command(String line) {
        ServerPlayer player = player();
        // Only messages sent after this index are returned as the command's reply.
        int from = player.messages.size();
        server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
        return texts(player.messages.subList(from, player.messages.size()));
    }

    public static List<String> texts(List<Component> components) {
        return components.stream().map(Component::getString).toList();
    }

    @Override
    public void close() {
        // The client leaves before the server stops.
        mc.leaveWorld();
        server.stop();
    }
}
