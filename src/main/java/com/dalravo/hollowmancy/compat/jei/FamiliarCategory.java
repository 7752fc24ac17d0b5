/*
 * A JEI category with one page per FamiliarType: a single input slot shows the familiar's offering
 * item, and draw writes a title, the binding ritual instructions, and a row per bond level pairing
 * a threshold from FamiliarEntity.LEVEL_AT with a fixed perk description. Font and wrapped text
 * come from TextCategory, whose text method returns the y at which the next row starts.
 */
package com.dalravo.hollowmancy.compat.jei;

import com.dalravo.hollowmancy.familiar.FamiliarEntity;
import com.dalravo.hollowmancy.familiar.FamiliarType;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * JEI: how each familiar is bound, and what it gives at each bond level.
 */
public class FamiliarCategory extends TextCategory<FamiliarType>
{

    public static final RecipeType<FamiliarType> TYPE = RecipeType.create("hollowmancy", "familiar", FamiliarType.class);

    public FamiliarCategory(final IGuiHelper gui)
    {
        super(TYPE, "Familiars", gui.createDrawableItemStack(new ItemStack(Items.FEATHER)), 112);
    }

    /** What the familiar gives at each bond level. */
    private static String[] levels(final FamiliarType type)
    {
            // A switch expression over the enum with no default, so every FamiliarType constant
            // needs a case here or it will not compile; each array has five entries, and draw
            // reads LEVEL_AT at the same index.
            return switch (type)
            {
                case WISP -> new String[]
                { "+1 mana every 2 seconds", "+1 mana every 2 seconds", "+2 mana every 2 seconds",
                        "+2 mana; washes away corruption", "+3 mana every 2 seconds" };

                case OWL -> new String[]
                { "Night Vision", "Monsters within 16 blocks glow", "...within 20 blocks",
                        "Catches you when you fall; 24 blocks", "Monsters glow within 28 blocks" };

                case GOLEM -> new String[]
                { "Fights for you (4 damage)", "6 damage", "7 damage; Resistance while near", "9 damage",
                        "10 damage; its blows slow enemies" };

                case MOTH -> new String[]
                { "Leaves light behind you in the dark (30s); a flower every 60s",
                        "Light lasts 40s; a flower every 50s", "Light lasts 50s; a flower every 40s",
                        "Light lasts 60s; a flower every 30s",
                        "Light lasts 70s; a flower every 20s; slows your falls" };

                case GLIMMERHORN -> new String[]
                { "Ride it: 35% faster than sprinting", "50% faster", "65% faster; steps up 1.5 blocks",
                        "80% faster; Night Vision while riding", "95% faster" };
            };
    }

    @Override
    public void setRecipe(final IRecipeLayoutBuilder builder, final FamiliarType recipe, final IFocusGroup focuses)
    {
        // The slot sits at x 4, left of the ritual text, which starts at x 28 on the same row.
        builder.addSlot(RecipeIngredientRole.INPUT, 4, 14)
                .setStandardSlotBackground()
                .addItemStack(new ItemStack(recipe.offering().get()));
    }

    @Override
    public void draw(final FamiliarType recipe, final IRecipeSlotsView slots, final GuiGraphics graphics,
            final double mouseX,
            final double mouseY)
    {
        graphics.drawString(font(), Component.translatable("hollowmancy.familiar_category.the", recipe.displayName()), 2, 2, 0xFF6A3D9A, false);

        // MOTH and GLIMMERHORN get the Hollow and Ascension requirement; every other type gets the
        // Apprentice one.
        text(graphics,
                "Ritual of Binding: offer this. Candles 2 out on each side, Amethyst Blocks 2 out on each diagonal. "
                        + (recipe == FamiliarType.MOTH || recipe == FamiliarType.GLIMMERHORN
                                ? "Only in the Hollow. Ascension, 120 mana."
                                : "Apprentice, 50 mana."),
                28, 14, 0xFF777777);

        int y = 46;

        final String[] LINES = levels(recipe);

        for (int i = 0; i < LINES.length; i++)
        {
            graphics.drawString(font(), "L" + (i + 1), 2, y, 0xFFB08A2A, false);
            // Row i shows LEVEL_AT[i] as the bond needed for level i+1, e.g. row L1 shows
            // LEVEL_AT[0].
            graphics.drawString(font(), String.valueOf(FamiliarEntity.LEVEL_AT[i]), 16, y, 0xFF999999, false);
            // Taking the returned y lets a perk that wraps onto several lines push the next row
            // down.
            y = text(graphics, LINES[i], 34, y, 0xFF404040);
        }

        graphics.drawString(font(),
                Component.translatable("hollowmancy.familiar_category.bond_1_a_minute_together_2"),
                2, 102, 0xFF999999, false);
    }

}
