// Stand-in for NeoForge's ClientPlayerNetworkEvent: the client joining (LoggingIn) and leaving (LoggingOut) a world.
package net.neoforged.neoforge.client.event;

import javax.annotation.Nullable;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.bus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {
    @Nullable private final LocalPlayer player;

    /**
     * The game mode is dropped and has no getter, unlike NeoForge's event.
     */
    protected ClientPlayerNetworkEvent(@Nullable MultiPlayerGameMode gameMode, @Nullable LocalPlayer player) {
        this.player = player;
    }

    @Nullable public LocalPlayer getPlayer() { return player; }

    public static class LoggingIn extends ClientPlayerNetworkEvent {
        public LoggingIn(MultiPlayerGameMode gameMode, LocalPlayer player) { super(gameMode, player); }
    }

    public static class LoggingOut extends ClientPlayerNetworkEvent {
        public LoggingOut(@Nullable MultiPlayerGameMode gameMode, @Nullable LocalPlayer player) { super(gameMode, player); }
    }
}
