/*
 * Registers one JEI category that shows every ritual with its altar pattern, plus hover text for
 * ores, shards, pages and ritual blocks. Each ritual from Rituals.all() is turned into a
 * RitualDisplay by RitualDisplay.from, and the list is filed under RitualCategory.TYPE, the same
 * type the altar item is tied to as catalyst. JEI calls registerCategories before registerRecipes,
 * so the category exists when its recipes arrive.
 */
package com.dalravo.hollowmancy.compat.jei;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.ritual.Rituals;

import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/**
 * JEI integration: the rituals category, and hover descriptions for the blocks
 * and items whose use is not obvious.
 */
@JeiPlugin
public class HollowmancyJeiPlugin implements IModPlugin {

    private static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath("hollowmancy", "jei_plugin");

    @Override
    public ResourceLocation getPluginUid() {
        return UID;
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        registration.addRecipeCategories(new RitualCategory(registration.getJeiHelpers().getGuiHelper()));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // No filtering: infusion rituals pass through here as well, so they show both in this
        // category and in the extras plugin's Infuser category.
        List<RitualDisplay> rituals = Rituals.all().stream()
                .map(RitualDisplay::from)
                .toList();
        registration.addRecipes(RitualCategory.TYPE, rituals);

        // Hover text for the things whose use is not obvious.
        info(registration, Hollowmancy.GLIMMERSTONE_ORE_ITEM.get(),
                "Found underground between Y 0 and 64 in every Overworld biome. Needs a stone pickaxe or better.");
        info(registration, Hollowmancy.DULL_SHARD.get(),
                "Mined from Glimmerstone Ore. Hold one beneath an open, stormy sky to awaken to magic.");
        info(registration, Hollowmancy.VOIDSTONE_ORE_ITEM.get(),
                "Found only in the floating islands of the Hollow. Needs a diamond pickaxe. Mine it with Silk Touch to keep the ore for rituals.");
        info(registration, Hollowmancy.VOID_SHARD.get(),
                "Mined from Voidstone Ore in the Hollow. Also found in the chests of its ruined towers.");
        info(registration, Hollowmancy.LOST_PAGE.get(),
                "Found in the chests of the Hollow's ruined towers. Right-click to read: each page is copied into your Arcane Journal and grants 5 Knowledge.");
        info(registration, Hollowmancy.SOVEREIGN_CROWN.get(),
                "Dropped by the Hollow Sovereign, who is woken by the Ritual of Waking.");
        info(registration, Hollowmancy.RESEARCH_TABLE_ITEM.get(),
                "Right-click once awakened. Study with 4 Dull Shards and 50 mana to gain Knowledge.");
        info(registration, Hollowmancy.RITUAL_ALTAR_ITEM.get(),
                "Build a ritual's pattern around the altar, at the altar's height, then right-click it while holding the offering. See the Rituals category.");
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        // Ties the altar to the rituals category; the extras plugin also ties the same item to the
        // familiar category.
        registration.addRecipeCatalyst(new ItemStack(Hollowmancy.RITUAL_ALTAR_ITEM.get()), RitualCategory.TYPE);
    }

    /**
     * Same helper as in the extras plugin: literal English text attached to a fresh stack of the
     * item.
     */
    private static void info(IRecipeRegistration registration, ItemLike item, String text) {
        registration.addItemStackInfo(new ItemStack(item), Component.literal(text));
    }
}
