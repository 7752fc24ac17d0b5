/*
 * Registers the mod's items under the "hollowmancy" namespace through one deferred register: five
 * crafting materials, five charms and a stackable tonic. The charm entries go through a shared
 * helper that fixes their stack size and rarity, so they differ only by id and kind. Registration
 * must first be attached to the mod event bus. Only after that can addToTab resolve each entry and
 * add the items to a creative tab, in the order of the ALL list.
 */
package com.dalravo.hollowmancy.item.hollow;

import java.util.List;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Materials + the five Hollow Charms. Charms are trinkets with passive benefits — craft
 * one and keep it anywhere in your inventory.
 */
public final class HollowMaterials {
    /**
     * Each register call below stores a supplier; the item objects are built only when this
     * register fires on the mod bus.
     */
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("hollowmancy");

    // --- Materials ------------------------------------------------------------------------------

    public static final DeferredItem<Item> WISP_ESSENCE = ITEMS.register("wisp_essence",
            () -> new Item(new Item.Properties().rarity(Rarity.UNCOMMON)));
    public static final DeferredItem<Item> MOTH_DUST = ITEMS.register("moth_dust",
            () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> ANTLER_SHARD = ITEMS.register("antler_shard",
            () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> SHADE_CLOTH = ITEMS.register("shade_cloth",
            () -> new Item(new Item.Properties().rarity(Rarity.UNCOMMON)));
    public static final DeferredItem<Item> LURKER_SCALE = ITEMS.register("lurker_scale",
            () -> new Item(new Item.Properties()));

    // --- Charms ---------------------------------------------------------------------------------

    public static final DeferredItem<HollowCharmItem> WISPBOUND_CHARM =
            charm("wispbound_charm", HollowCharmItem.Kind.WISPBOUND);
    public static final DeferredItem<HollowCharmItem> MOTHWING_CHARM =
            charm("mothwing_charm", HollowCharmItem.Kind.MOTHWING);
    public static final DeferredItem<HollowCharmItem> HUNTSMAN_CHARM =
            charm("huntsman_charm", HollowCharmItem.Kind.HUNTSMAN);
    public static final DeferredItem<HollowCharmItem> SHADEWEAVE_CHARM =
            charm("shadeweave_charm", HollowCharmItem.Kind.SHADEWEAVE);
    public static final DeferredItem<HollowCharmItem> TIDEBOUND_CHARM =
            charm("tidebound_charm", HollowCharmItem.Kind.TIDEBOUND);

    /**
     * The supplier captures kind, so each charm id gets its own HollowCharmItem of that kind,
     * limited to one per stack and marked rare.
     */
    private static DeferredItem<HollowCharmItem> charm(String id, HollowCharmItem.Kind kind) {
        return ITEMS.register(id, () -> new HollowCharmItem(kind,
                new Item.Properties().stacksTo(1).rarity(Rarity.RARE)));
    }

    // --- Consumables ----------------------------------------------------------------------------

    public static final DeferredItem<ManaTonicItem> MANA_TONIC = ITEMS.register("mana_tonic",
            () -> new ManaTonicItem(new Item.Properties().stacksTo(16).rarity(Rarity.UNCOMMON)));

    private HollowMaterials() {}

    /**
     * This list is declared after every field it names, so static initialization has already set
     * them; moving it above them would hand nulls to List.of, which throws. Its order is the
     * creative tab order.
     */
    private static final List<DeferredItem<? extends Item>> ALL = List.of(
            WISP_ESSENCE, MOTH_DUST, ANTLER_SHARD, SHADE_CLOTH, LURKER_SCALE,
            WISPBOUND_CHARM, MOTHWING_CHARM, HUNTSMAN_CHARM, SHADEWEAVE_CHARM, TIDEBOUND_CHARM,
            MANA_TONIC);

    /**
     * Call this once while the mod is being built; without it no entry is registered and every
     * get() fails.
     */
    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }

    /**
     * get() only resolves once registration has run, so this belongs in tab building, not earlier.
     */
    public static void addToTab(CreativeModeTab.Output output) {
        ALL.forEach(item -> output.accept(item.get()));
    }
}
