/*
 * Adds three extra JEI categories, for infusion rituals, beacon blessings and familiar types, and
 * fills them from the mod's own registries. JEI calls the overridden methods in its plugin
 * lifecycle: categories are registered first, then recipes are filed under each category's TYPE,
 * then the catalyst items that open those categories are attached. Spell scroll crafting recipes
 * are built in code, one per rune combination, and handed to JEI's crafting type. Fixed English
 * hover text is attached to drops and endgame items.
 */
package com.dalravo.hollowmancy.compat.jei;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.block.ManaBeaconBlockEntity;
import com.dalravo.hollowmancy.familiar.FamiliarType;
import com.dalravo.hollowmancy.item.EndgameItems;
import com.dalravo.hollowmancy.item.InscribedScrollItem;
import com.dalravo.hollowmancy.item.SpellCraftingItems;
import com.dalravo.hollowmancy.ritual.InfusionRitual;
import com.dalravo.hollowmancy.ritual.Ritual;
import com.dalravo.hollowmancy.ritual.Rituals;
import com.dalravo.hollowmancy.spell.CraftedSpell;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.level.ItemLike;

/**
 * JEI extras: infusion rituals, beacon blessings and familiars as their own
 * categories, the inscribed scroll crafting recipes, and hover descriptions
 * for drops and endgame items.
 */
@JeiPlugin
public class HollowmancyJeiExtrasPlugin implements IModPlugin {

    /**
     * Kept apart from the "jei_plugin" UID of the rituals plugin, so JEI can tell the two plugin
     * classes apart.
     */
    private static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath("hollowmancy", "jei_extras");

    @Override
    public ResourceLocation getPluginUid() {
        return UID;
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        IGuiHelper gui = registration.getJeiHelpers().getGuiHelper();
        // Each category carries a TYPE that registerRecipes and registerRecipeCatalysts use to
        // reach it, so every list added under one of these TYPEs has a category here to draw it.
        registration.addRecipeCategories(
                new InfuserCategory(gui),
                new BlessingCategory(gui),        // beacon blessings
                new FamiliarCategory(gui));       // what binding calls
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // Infusion rituals, as recipes: an offering and a result.
        List<InfusionRitual> infusions = new ArrayList<>();
        // Only InfusionRitual instances are kept, so other ritual kinds stay out of the Infuser
        // category; the rituals plugin lists every ritual, infusions included.
        for (Ritual ritual : Rituals.all()) {
            if (ritual instanceof InfusionRitual infusion) infusions.add(infusion);
        }
        registration.addRecipes(InfuserCategory.TYPE, infusions);

        // Beacon blessings.
        registration.addRecipes(BlessingCategory.TYPE, ManaBeaconBlockEntity.BLESSINGS);

        // What the binding rituals call forth.
        registration.addRecipes(FamiliarCategory.TYPE, Arrays.asList(FamiliarType.values()));

        // Spell scrolls: runes onto a blank scroll.
        registration.addRecipes(RecipeTypes.CRAFTING, scrollRecipes());

        // Things that come from play: dropped, found, or signposted.
        info(registration, Hollowmancy.TORN_PAGE.get(),
                "Found in wizard towers, and dropped by their wizards. Right-click to study for Knowledge.");
        info(registration, Hollowmancy.TREASURY_KEY.get(),
                "Dropped by the Castellan at the top of the Revenant Castle's north-east tower. Opens the Vault Door behind Morvane's throne.");
        info(registration, Hollowmancy.TOME_OF_REFLECTION.get(),
                "Dropped by the Leviathan, kept in the Abyssal Shrine, and found now and then in the Mirror Sea's ruins. Teaches Reflect, which can't be learned by study.");

        // Endgame items.
        info(registration, Hollowmancy.OATHBREAKER.get(), "Dropped by Morvane, the Revenant King. Every hit restores 3 mana.");
        info(registration, EndgameItems.SOVEREIGN_SIGIL.get(), "Dropped by the Hollow Sovereign. One of the three trophies for the Seal of Unmaking.");
        info(registration, EndgameItems.COLOSSUS_HEART.get(), "Dropped by the Amethyst Colossus. One of the three trophies for the Seal of Unmaking.");
        info(registration, EndgameItems.MORVANES_OATH.get(), "Dropped by Morvane, the Revenant King. One of the three trophies for the Seal of Unmaking.");
        info(registration, EndgameItems.SEAL_OF_UNMAKING.get(), "The offering for the Ritual of Unmaking, performed in the Hollow. It calls the Listener, the final boss.");

        info(registration, SpellCraftingItems.BLANK_SCROLL.get(),
                "Craft a Blank Scroll with one shape rune, one element rune, and (optionally) one modifier rune to inscribe a spell of your own.");

        info(registration, Hollowmancy.PORTCULLIS_ITEM.get(),
                "Every portcullis block touching another is one gate. Power any of them (a lever beside it, a button, redstone) and the whole gate rises.");
    }

    /** One shapeless recipe for every shape, element and modifier combination. */
    private static List<RecipeHolder<CraftingRecipe>> scrollRecipes() {
        List<RecipeHolder<CraftingRecipe>> recipes = new ArrayList<>();
        // The count is shapes × elements × modifiers: with, say, 3 shapes, 4 elements and 2
        // modifiers, 24 recipes come out.
        for (CraftedSpell.Shape shape : CraftedSpell.Shape.values()) {
            for (CraftedSpell.Element element : CraftedSpell.Element.values()) {
                for (CraftedSpell.Modifier modifier : CraftedSpell.Modifier.values()) {
                    NonNullList<Ingredient> parts = NonNullList.create();
                    parts.add(Ingredient.of(SpellCraftingItems.BLANK_SCROLL.get()));
                    parts.add(Ingredient.of(shape.rune.get()));
                    parts.add(Ingredient.of(element.rune.get()));
                    // A modifier whose rune is null gives a three-ingredient recipe of blank
                    // scroll, shape rune and element rune.
                    if (modifier.rune != null) parts.add(Ingredient.of(modifier.rune.get()));
                    // The same id sets both the inscribed scroll output and the recipe location,
                    // so each combination needs its own id for the locations to differ.
                    String id = CraftedSpell.id(shape, element, modifier);
                    // Built here for JEI to show rather than loaded from data; being shapeless,
                    // the ingredients are not tied to grid positions.
                    ShapelessRecipe recipe = new ShapelessRecipe("hollowmancy_scroll",
                            CraftingBookCategory.MISC, InscribedScrollItem.of(id), parts);
                    // Locations take the form hollowmancy:jei/scroll/<id>.
                    recipes.add(new RecipeHolder<>(ResourceLocation.fromNamespaceAndPath("hollowmancy", "jei/scroll/" + id), recipe));
                }
            }
        }
        return recipes;
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        // A catalyst shows the block's item beside its category, and looking up that item's uses
        // in JEI leads to the category.
        registration.addRecipeCatalyst(new ItemStack(Hollowmancy.INFUSER_ITEM.get()), InfuserCategory.TYPE);
        registration.addRecipeCatalyst(new ItemStack(Hollowmancy.MANA_BEACON_ITEM.get()), BlessingCategory.TYPE);
        registration.addRecipeCatalyst(new ItemStack(Hollowmancy.RITUAL_ALTAR_ITEM.get()), FamiliarCategory.TYPE);
    }

    /**
     * The text goes through Component.literal, so it shows exactly as written and is not looked up
     * in language files.
     */
    private static void info(IRecipeRegistration registration, ItemLike item, String text) {
        registration.addItemStackInfo(new ItemStack(item), Component.literal(text));
    }
}
