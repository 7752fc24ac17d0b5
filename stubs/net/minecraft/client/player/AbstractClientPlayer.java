// Stand-in for Minecraft's AbstractClientPlayer: a player living in a ClientLevel.
package net.minecraft.client.player;

import java.util.UUID;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    /**
     * Takes a UUID and a name, where Minecraft's constructor takes a GameProfile.
     */
    public AbstractClientPlayer(ClientLevel level, UUID uuid, String name) { super(level, uuid, name); }
}
