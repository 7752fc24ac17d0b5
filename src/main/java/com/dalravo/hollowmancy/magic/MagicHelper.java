package com.dalravo.hollowmancy.magic;

import com.dalravo.hollowmancy.network.SyncMagicPayload;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Server-side helpers for reading and updating a player's magic data, keeping the
 * attachment authoritative and syncing changes to the client.
 */
public class MagicHelper {

    /** The player's current magic data (defaulted on first access). */
    public static MagicData get(Player player) {
        return player.getData(ModAttachments.MAGIC);
    }

    /** Stores new magic data and syncs it to the client. Server-side only. */
    public static void set(ServerPlayer player, MagicData data) {
        int oldStage = get(player).stage();
        player.setData(ModAttachments.MAGIC, data);
        sync(player);
        // A stage change updates the stage advancements.
        if (data.stage() != oldStage) StageAdvancements.update(player);
    }

    /** True if the player has reached at least the given stage. */
    public static boolean hasStage(Player player, int stage) {
        return get(player).stage() >= stage;
    }

    public static void sync(ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, new SyncMagicPayload(get(player)));
    }
}
