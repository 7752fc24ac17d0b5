package com.dalravo.hollowmancy.magic;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * Server-side helper for granting the mod's advancements from code.
 */
public final class HollowmancyAdvancements {

    /**
     * Awards the given criterion of an advancement if the advancement exists.
     * Silent no-op if the advancement is missing.
     */
    public static void award(ServerPlayer player, String id, String criterion) {
        AdvancementHolder holder = player.server.getAdvancements()
                .get(ResourceLocation.fromNamespaceAndPath("hollowmancy", id));
        if (holder != null) {
            player.getAdvancements().award(holder, criterion);
        }
    }

    private HollowmancyAdvancements() {}
}
