// Stand-in for Minecraft's PlayerAdvancements: one player's criteria per advancement (kept in memory only).
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<ResourceLocation, AdvancementProgress> progress = new HashMap<>();

    public PlayerAdvancements(ServerPlayer player) { this.player = player; }

    public AdvancementProgress getOrStartProgress(AdvancementHolder advancement) {
        return progress.computeIfAbsent(advancement.id(), id -> new AdvancementProgress(advancement.value()));
    }

    /** Grants a criterion; true if it was new. */
    public boolean award(AdvancementHolder advancement, String criterion) {
        // Only the criterion is granted here, unlike Minecraft, which also hands out rewards and
        // announces an advancement once it is done.
        if (!advancement.value().criteria().contains(criterion)) return false;
        return getOrStartProgress(advancement).grantProgress(criterion);
    }

    public boolean revoke(AdvancementHolder advancement, String criterion) {
        return getOrStartProgress(advancement).revokeProgress(criterion);
    }
}
