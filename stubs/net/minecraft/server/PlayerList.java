// Stand-in for Minecraft's PlayerList: the players on the server, their op level, their advancements by player id
// (kept across respawns, dropped at logout: nothing is saved), login, logout and respawn (with NeoForge's
// login/logout, clone and respawn events).
package net.minecraft.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    /** Permission level that ops get (vanilla's default op-permission-level). */
    public static final int OP_LEVEL = 4;

    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();
    private final Map<UUID, PlayerAdvancements> advancements = new HashMap<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public List<ServerPlayer> getPlayers() { return players; }

    public ServerPlayer getPlayer(UUID uuid) {
        for (ServerPlayer p : players) if (p.getUUID().equals(uuid)) return p;
        return null;
    }

    public void op(ServerPlayer player) { ops.add(player.getUUID()); player.setPermissionLevel(OP_LEVEL); }
    public boolean isOp(UUID uuid) { return ops.contains(uuid); }

    /** The player's advancements, kept by player id; a new player object of the same id takes them over. */
    public PlayerAdvancements getPlayerAdvancements(ServerPlayer player) {
        return advancements.computeIfAbsent(player.getUUID(), id -> new PlayerAdvancements(player));
    }

    /** Logs a player in: into its level, then PlayerLoggedInEvent. */
    public void placeNewPlayer(ServerPlayer player) {
        player.setPermissionLevel(isOp(player.getUUID()) ? OP_LEVEL : 0);
        players.add(player);
        player.serverLevel().addNewPlayer(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** Logs a player out: PlayerLoggedOutEvent, then it leaves its level. */
    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.serverLevel().removePlayerImmediately(player);
        players.remove(player);
        advancements.remove(player.getUUID());
    }

    /**
     * A new ServerPlayer replaces the old one (after death, or on leaving the end when keepAllPlayerData) at its
     * respawn point: copy-on-death attachments are carried over, then PlayerEvent.Clone and PlayerRespawnEvent fire.
     */
    public ServerPlayer respawn(ServerPlayer old, boolean keepAllPlayerData) {
        players.remove(old);
        old.serverLevel().removePlayerImmediately(old);
        ServerLevel level = server.getLevel(old.getRespawnDimension());
        BlockPos spawn = old.getRespawnPosition();
        if (level == null || spawn == null) {
            level = level == null ? server.overworld() : level;
            spawn = level.getSharedSpawnPos();
        }
        ServerPlayer player = new ServerPlayer(server, level, old.getUUID(), old.getScoreboardName());
        player.setId(old.getId());
        player.setPermissionLevel(old.getPermissionLevel());
        player.setRespawnPosition(old.getRespawnDimension(), old.getRespawnPosition(), 0, false, false);
        player.copyAttachmentsOnDeath(old);
        player.moveTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0, 0);
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, !keepAllPlayerData));
        players.add(player);
        level.addNewPlayer(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, keepAllPlayerData));
        return player;
    }
}
