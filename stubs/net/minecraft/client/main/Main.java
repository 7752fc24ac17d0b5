// Stand-in for Minecraft's client entry point: the short example that does the host's part. It boots the mod as a
// client with an integrated server, starts a one-player world, logs the player in as an operator and ticks it, then
// runs each line of standard input as that player's chat command and prints what the player is sent. End of input
// stops it.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class Main {
    private static ServerPlayer shown;
    private static int messagesShown, actionBarShown;

    public static void main(String[] args) throws Exception {
        Minecraft mc = Minecraft.boot();
        MinecraftServer server = new MinecraftServer(0L);
        server.start();
        ServerPlayer player = new ServerPlayer(server, server.overworld(), mc.getUser().getProfileId(), mc.getUser().getName());
        server.getPlayerList().op(player);
        server.getPlayerList().placeNewPlayer(player);
        mc.joinWorld(player);
        tick(server, mc, 20);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            System.out.println("> " + line);
            player = server.getPlayerList().getPlayer(player.getUUID());
            server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
            tick(server, mc, 1);
        }
        mc.leaveWorld();
        server.stop();
    }

    private static void tick(MinecraftServer server, Minecraft mc, int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
            mc.tick();
        }
        ServerPlayer player = server.getPlayerList().getPlayer(mc.player.getUUID());
        if (player != shown) {
            shown = player;
            messagesShown = actionBarShown = 0;
        }
        messagesShown = print(player.messages, messagesShown, "");
        actionBarShown = print(player.actionBar, actionBarShown, "[action bar] ");
    }

    private static int print(List<Component> sent, int from, String prefix) {
        for (int i = from; i < sent.size(); i++) System.out.println(prefix + sent.get(i).getString());
        return sent.size();
    }
}
