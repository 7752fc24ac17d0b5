package com.dalravo.hollowmancy.archmage;

import com.dalravo.hollowmancy.item.EndgameItems;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The Archmage's items: the staff, and the Silent Seal and Echo Heart of the
 * Ritual of Echoes and the staff's infusion.
 */
public class ArchmageItems {

    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("hollowmancy");

    public static final DeferredItem<ArchmageStaffItem> ARCHMAGE_STAFF = ITEMS.register(
            "archmage_staff", () -> new ArchmageStaffItem(
                    new Item.Properties().stacksTo(1).rarity(Rarity.EPIC).fireResistant()));

    /** Given on becoming an Archmage and dropped by the Echo; offered to call the Echo. */
    public static final DeferredItem<EndgameItems.Trophy> SILENT_SEAL = ITEMS.register(
            "silent_seal", () -> new EndgameItems.Trophy(
                    new Item.Properties().stacksTo(1).rarity(Rarity.EPIC).fireResistant(),
                    "Offer it at the altar, in the Hollow, to call an Echo of the Listener"));

    /** Dropped by the Echo; the offering for the Archmage's Staff. */
    public static final DeferredItem<EndgameItems.Trophy> ECHO_HEART = ITEMS.register(
            "echo_heart", () -> new EndgameItems.Trophy(
                    new Item.Properties().stacksTo(1).rarity(Rarity.EPIC).fireResistant(),
                    "Offer it at the altar to shape the Archmage's Staff"));

    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
