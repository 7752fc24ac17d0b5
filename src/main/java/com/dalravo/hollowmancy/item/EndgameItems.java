/*
 * Registers the endgame items in a single deferred register under the "hollowmancy" namespace and
 * adds every one of them to a creative tab. Three trophies go through a shared helper, the seal is
 * built inline, and the spawn egg points at a registered entity type. `register` must be handed
 * the mod event bus before any holder's `get()` is used. Trophy items always glint and show one
 * fixed lore line.
 */
package com.dalravo.hollowmancy.item;

import com.dalravo.hollowmancy.entity.ModEntities;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.DeferredSpawnEggItem;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Endgame items: the trophies, the {@link #SEAL_OF_UNMAKING} and the
 * Listener's spawn egg.
 */
public class EndgameItems {

    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("hollowmancy");

    public static final DeferredItem<Trophy> SOVEREIGN_SIGIL = trophy(
            "sovereign_sigil", "Taken from the Hollow Sovereign");
    public static final DeferredItem<Trophy> COLOSSUS_HEART = trophy(
            "colossus_heart", "It still hums, very faintly");
    public static final DeferredItem<Trophy> MORVANES_OATH = trophy(
            "morvanes_oath", "A broken seal. He kept his word to the end");

    /**
     * The seal is built inline with the same properties as `trophy()`, so a change to that helper
     * does not carry over to it.
     */
    public static final DeferredItem<Trophy> SEAL_OF_UNMAKING = ITEMS.register(
            "seal_of_unmaking", () -> new Trophy(
                    new Item.Properties().stacksTo(1).rarity(Rarity.EPIC)
                            .fireResistant(),
                    "Offer it at the altar, in the Hollow, to call the Listener"));

    /** The Listener's spawn egg. */
    public static final DeferredItem<DeferredSpawnEggItem> LISTENER_SPAWN_EGG =
            ITEMS.register("listener_spawn_egg", () -> new DeferredSpawnEggItem(
                    ModEntities.LISTENER, 0x0A0612, 0x9B5DE5,
                    new Item.Properties()));

    /**
     * Each trophy stacks to one, has epic rarity and is fire resistant. The supplier runs only
     * when the register fires, not when the class loads.
     */
    private static DeferredItem<Trophy> trophy(String name, String lore) {
        return ITEMS.register(name, () -> new Trophy(
                new Item.Properties().stacksTo(1).rarity(Rarity.EPIC).fireResistant(),
                lore));
    }

    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }

    public static void fillCreativeTab(CreativeModeTab.Output output) {
        // `getEntries` covers everything in `ITEMS`, including the seal and the spawn egg, in
        // registration order. Any new item registered here therefore appears in the tab without
        // further changes.
        for (DeferredHolder<Item, ? extends Item> item : ITEMS.getEntries()) {
            output.accept(item.get());
        }
    }

    /** Always-glinting item with one line of lore. */
    public static class Trophy extends Item {

        /**
         * The lore is shown as a literal component, so it is not looked up in the language files.
         */
        private final String lore;

        public Trophy(Item.Properties properties, String lore) {
            super(properties);
            this.lore = lore;
        }

        @Override
        public boolean isFoil(ItemStack stack) {
            return true;
        }

        @Override
        public void appendHoverText(ItemStack stack, TooltipContext ctx,
                                    List<Component> tooltip, TooltipFlag flag) {
            tooltip.add(Component.literal(lore)
                    .withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC));
        }
    }
}
