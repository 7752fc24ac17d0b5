package com.dalravo.hollowmancy.block;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers of the Hollow Grove's own blocks and their items, kept apart from the apparatus in Hollowmancy.
 * The grove's ground and tree (hollow grass, log, leaves, sapling, planks) are registered in Hollowmancy and
 * the rest of the wood in {@link HollowWood}; whatever is registered here is listed in the creative tab.
 */
public final class HollowBlocks {
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hollowmancy");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hollowmancy");

    public static void register(IEventBus modBus) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
    }

    public static void addToTab(CreativeModeTab.Output output) {
        for (DeferredHolder<Item, ? extends Item> item : ITEMS.getEntries()) {
            output.accept(item.get());
        }
    }

    private HollowBlocks() {
    }
}
