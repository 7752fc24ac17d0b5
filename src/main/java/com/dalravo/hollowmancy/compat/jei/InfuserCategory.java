/*
 * Displays each InfusionRitual as a JEI recipe, with one offering slot, one result slot, and drawn
 * text for the name, mana cost, duration and required attunement. Drawing helpers such as font()
 * and text() come from TextCategory, to which the constructor passes the type, title, icon and
 * size.
 */
package com.dalravo.hollowmancy.compat.jei;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.magic.MagicStage;
import com.dalravo.hollowmancy.ritual.InfusionRitual;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** Infusion rituals: an offering, infused into a result. */
public class InfuserCategory extends TextCategory<InfusionRitual> {

    /**
     * The extras plugin files its filtered infusion list under this type.
     */
    public static final RecipeType<InfusionRitual> TYPE =
            RecipeType.create("hollowmancy", "infuser", InfusionRitual.class);

    public InfuserCategory(IGuiHelper gui) {
        super(TYPE, "Infuser", gui.createDrawableItemStack(new ItemStack(Hollowmancy.INFUSER_ITEM.get())), 58);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, InfusionRitual recipe, IFocusGroup focuses) {
        // The offering at x 4 and the result at x 50 share y 14, and draw puts the arrow between
        // them at x 30.
        builder.addSlot(RecipeIngredientRole.INPUT, 4, 14).setStandardSlotBackground()
                .addItemStack(new ItemStack(recipe.getOffering()));
        builder.addSlot(RecipeIngredientRole.OUTPUT, 50, 14).setStandardSlotBackground()
                .addItemStack(new ItemStack(recipe.getResult()));
    }

    /**
     * The shown name drops every "Infusion: " substring, and a name without one is shown
     * unchanged.
     */
    @Override
    public void draw(InfusionRitual recipe, IRecipeSlotsView slots, GuiGraphics graphics, double mouseX, double mouseY) {
        // Drop the "Infusion: " prefix from the ritual's name.
        graphics.drawString(font(), recipe.getName().replace("Infusion: ", ""), 2, 2, 0xFF6A3D9A, false);
        graphics.drawString(font(), "→", 30, 19, 0xFF9B5DE5, false);
        graphics.drawString(font(), Component.translatable("jade.hollowmancy.mana",
                recipe.getManaCost()), 76, 14, 0xFF9B5DE5, false);
        // The ten seconds is a fixed number here, not read from the ritual.
        graphics.drawString(font(), Component.translatable("hollowmancy.infuser_category.seconds", 10), 76, 24, 0xFF555555, false);

        text(graphics, "Attuned to " + MagicStage.name(recipe.getRequiredStage()) + " or higher. No pattern needed.", 2, 38, 0xFF404040);
    }
}
