/*
 * Lists the familiars a witch can pick, tying each stable id to a fallback display name, an
 * offering item and an entity type. Both the item and the entity type sit behind suppliers, so
 * building the enum constants triggers no registry lookup; the lookup happens only when offering()
 * or entityType() is called. displayName() asks the active language first, and byId() turns a
 * stored id back into a constant.
 */
package com.dalravo.hollowmancy.familiar;

import com.dalravo.hollowmancy.entity.ModEntities;

import java.util.function.Supplier;

import net.minecraft.locale.Language;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * The familiars a witch can choose, each with its offering item.
 */
public enum FamiliarType {

    OWL("owl", "Owl", () -> Items.FEATHER,
            () -> ModEntities.OWL_FAMILIAR.get()),
    WISP("wisp", "Wisp", () -> Items.GLOWSTONE_DUST,
            () -> ModEntities.WISP_FAMILIAR.get()),
    GOLEM("golem", "Golem", () -> Items.IRON_BLOCK,
            () -> ModEntities.GOLEM_FAMILIAR.get()),
    // familiars registered in HollowFamiliars
    MOTH("moth", "Crystal Moth", () -> Items.SPORE_BLOSSOM,
            () -> HollowFamiliars.MOTH_FAMILIAR.get()),
    GLIMMERHORN("glimmerhorn", "Glimmerhorn", () -> Items.GLOW_BERRIES,
            () -> HollowFamiliars.GLIMMERHORN_FAMILIAR.get());

    private final String id;
    private final String displayName;
    /** Resolved lazily, when asked for. */
    private final Supplier<Item> offering;
    /** Resolved lazily: the entity types come from registry holders. */
    private final Supplier<EntityType<? extends FamiliarEntity>> entityType;

    FamiliarType(String id, String displayName, Supplier<Item> offering,
            Supplier<EntityType<? extends FamiliarEntity>> entityType) {
        this.id = id;
        this.displayName = displayName;
        this.offering = offering;
        this.entityType = entityType;
    }

    public String id() {
        return id;
    }

    public String displayName() {
        // The key comes from the id, e.g. "hollowmancy.familiar.type.moth"; if the language lacks
        // it, "Crystal Moth" is returned.
        return Language.getInstance().getOrDefault("hollowmancy.familiar.type." + id, displayName);
    }

    public Supplier<Item> offering() {
        return offering;
    }

    public EntityType<? extends FamiliarEntity> entityType() {
        // Calls the supplier on each request rather than caching the result.
        return entityType.get();
    }

    public static FamiliarType byId(String id) {
        for (FamiliarType type : values()) {
            if (type.id.equals(id)) return type;
        }
        // An unknown or null id gives null, so callers must check.
        return null;
    }
}
