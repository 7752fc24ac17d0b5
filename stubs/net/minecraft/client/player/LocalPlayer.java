// Stand-in for Minecraft's LocalPlayer: the client's own player. Messages go to the HUD (action bar or chat);
// closing a menu also closes it on the server (as the close packet would). Ticks fire PlayerTickEvent as NeoForge does.
package net.minecraft.client.player;

import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class LocalPlayer extends AbstractClientPlayer {
    private final Minecraft minecraft;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, UUID uuid, String name) {
        super(level, uuid, name);
        this.minecraft = minecraft;
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        if (actionBar) minecraft.gui.setOverlayMessage(message, false);
        else minecraft.gui.chat.add(message);
    }

    @Override public void sendSystemMessage(Component message) { minecraft.gui.chat.add(message); }

    @Override
    public void closeContainer() {
        ServerPlayer server = minecraft.getServerPlayer();
        if (server != null && containerMenu != null && server.containerMenu != null && server.containerMenu.containerId == containerMenu.containerId)
            server.closeContainer();
        containerMenu = null; // the closing screen's removed() tells the menu
        minecraft.setScreen(null);
    }

    @Override
    public void tick() {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
        super.tick();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }
}
