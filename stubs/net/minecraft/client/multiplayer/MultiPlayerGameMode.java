// Stand-in for Minecraft's MultiPlayerGameMode: the client's game-mode actions, sent to the integrated server as
// their packets would be (a menu button click runs the server menu's clickMenuButton, then broadcasts).
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) { this.minecraft = minecraft; }

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        ServerPlayer player = minecraft.getServerPlayer();
        if (player == null || player.containerMenu == null || player.containerMenu.containerId != containerId) return;
        if (player.containerMenu.stillValid(player) && player.containerMenu.clickMenuButton(player, buttonId))
            player.containerMenu.broadcastChanges();
    }

    /** Survival or adventure: the player takes damage. */
    public boolean canHurtPlayer() { return minecraft.player != null && !minecraft.player.getAbilities().invulnerable; }
}
