/*
 * Declares the spell-crafting items through one deferred item register: a plain rune stone, eight
 * runes built by a shared helper, a blank scroll and a single-stack inscribed scroll. The scroll
 * recipe serializer is a plain static instance registered through a separate mod-bus RegisterEvent
 * listener, not through the deferred register. register(IEventBus) must run on the mod bus for the
 * items to exist, and fillCreativeTab resolves every holder, so it only works after registration
 * has finished.
 */
package com.dalravo.hollowmancy.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Items for spell crafting: runes, blank scrolls and the inscribed scroll, plus the
 * serializer for the recipe that combines them (see {@link SpellScrollRecipe}).
 */
public class SpellCraftingItems {

    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("hollowmancy");

    /**
     * ITEMS must stay declared above this and every other register call, because static fields
     * initialize top to bottom and an earlier use would find it null.
     */
    public static final DeferredItem<Item> RUNE_STONE =
            ITEMS.registerSimpleItem("rune_stone");

    // ---- Runes -------------------------------------------------------------------------

    public static final DeferredItem<RuneItem> BOLT_RUNE = rune("bolt_rune", "Shape: a bolt that flies where you aim");
    public static final DeferredItem<RuneItem> NOVA_RUNE = rune("nova_rune", "Shape: a burst all around you");
    public static final DeferredItem<RuneItem> BEAM_RUNE = rune("beam_rune", "Shape: a beam that pierces a whole line");

    public static final DeferredItem<RuneItem> FIRE_RUNE = rune("fire_rune", "Element: fire (Elemental)");
    public static final DeferredItem<RuneItem> FROST_RUNE = rune("frost_rune", "Element: frost (Elemental)");
    public static final DeferredItem<RuneItem> VOID_RUNE = rune("void_rune", "Element: void (Forbidden)");

    public static final DeferredItem<RuneItem> SPLIT_RUNE = rune("split_rune", "Modifier: splitting, three at once");
    public static final DeferredItem<RuneItem> HOMING_RUNE = rune("homing_rune", "Modifier: seeking, finds its target");
    public static final DeferredItem<RuneItem> LINGERING_RUNE = rune("lingering_rune", "Modifier: lingering, leaves the ground burning");

    /**
     * Each rune gets its own supplier, so a new RuneItem with UNCOMMON rarity is built only when
     * the register fires; text becomes that rune's first tooltip line.
     */
    private static DeferredItem<RuneItem> rune(String name, String text) {
        return ITEMS.register(name, () -> new RuneItem(new Item.Properties().rarity(Rarity.UNCOMMON), text));
    }

    // ---- Scrolls -----------------------------------------------------------------------

    public static final DeferredItem<Item> BLANK_SCROLL =
            ITEMS.registerSimpleItem("blank_scroll");

    /** The crafted scroll. Never in the creative tab: it only makes sense with a spell on it. */
    public static final DeferredItem<InscribedScrollItem> INSCRIBED_SCROLL = ITEMS.register(
            "inscribed_scroll",
            () -> new InscribedScrollItem(new Item.Properties()
                    .stacksTo(1)
                    .rarity(Rarity.RARE)));

    /**
     * Built eagerly when the class loads, unlike the items; the serializer creates each
     * SpellScrollRecipe through the constructor reference.
     */
    public static final RecipeSerializer<SpellScrollRecipe> SCROLL_RECIPE =
            new SimpleCraftingRecipeSerializer<>(SpellScrollRecipe::new);

    /** Registers {@link #SCROLL_RECIPE} on the MOD bus. */
    @EventBusSubscriber(modid = "hollowmancy", bus = EventBusSubscriber.Bus.MOD)
    public static class Registration {
        @SubscribeEvent
        public static void register(RegisterEvent event) {
            // Registered as hollowmancy:spell_scroll, the type id that recipe data must name to
            // reach SpellScrollRecipe.
            event.register(Registries.RECIPE_SERIALIZER,
                    helper -> helper.register(
                            ResourceLocation.fromNamespaceAndPath("hollowmancy", "spell_scroll"),
                            SCROLL_RECIPE));
        }
    }

    public static void register(IEventBus modEventBus) {
        // Attaches the deferred register to the mod bus; without this call no item holder resolves
        // and get() fails.
        ITEMS.register(modEventBus);
    }

    /** Every item registered here except {@link #INSCRIBED_SCROLL}. */
    public static void fillCreativeTab(CreativeModeTab.Output output) {
        for (DeferredHolder<Item, ? extends Item> entry : ITEMS.getEntries()) {
            // Compares resolved items by identity, so only the inscribed scroll is skipped; the
            // rest are added in registration order: rune stone, the eight runes, then the blank
            // scroll.
            if (entry.get() == INSCRIBED_SCROLL.get()) continue;
            output.accept(entry.get());
        }
    }

    /** A rune item whose tooltip describes the part of a spell it contributes. */
    public static class RuneItem extends Item {

        /**
         * Shown as a literal, untranslated string, unlike the second tooltip line.
         */
        private final String text;

        public RuneItem(Properties properties, String text) {
            super(properties);
            this.text = text;
        }

        @Override
        public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
            // Added before the shared gray line, so the rune's own purple description comes first
            // under the item name.
            tooltip.add(Component.literal(text).withStyle(ChatFormatting.LIGHT_PURPLE));
            tooltip.add(Component.translatable("hollowmancy.spell_crafting_items.craft_with_a_blank_scroll_to").withStyle(ChatFormatting.GRAY));
        }
    }
}
