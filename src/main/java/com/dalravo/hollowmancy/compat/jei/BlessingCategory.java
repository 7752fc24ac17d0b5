/*
 * Shows each Mana Beacon blessing in JEI: the item that tunes it sits in a catalyst slot, with the
 * blessing's name, effect and usage written as text beside and below it. JEI calls setRecipe to
 * lay out the slot and draw to paint the text through the TextCategory helpers.
 */
package com.dalravo.hollowmancy.compat.jei;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.block.ManaBeaconBlockEntity;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

/**
 * JEI: which item tunes the Mana Beacon to which blessing, written out as text.
 */
public class BlessingCategory extends TextCategory<ManaBeaconBlockEntity.Blessing>
{

    /**
     * Ties this category to Blessing records; recipes must be registered under this same TYPE to
     * show up here.
     */
    public static final RecipeType<ManaBeaconBlockEntity.Blessing> TYPE = RecipeType
            .create("hollowmancy", "beacon_blessing", ManaBeaconBlockEntity.Blessing.class);

    public BlessingCategory(final IGuiHelper gui)
    {
        super(TYPE, "Mana Beacon", gui.createDrawableItemStack(new ItemStack(Hollowmancy.MANA_BEACON_ITEM.get())), 56);
    }

    @Override
    public void setRecipe(final IRecipeLayoutBuilder builder, final ManaBeaconBlockEntity.Blessing recipe,
            final IFocusGroup focuses)
    {
        // The key item sits in a catalyst slot at (4, 14), which is why the effect text starts at
        // x 28, to the right of the slot.
        builder.addSlot(RecipeIngredientRole.CATALYST, 4, 14)
                .setStandardSlotBackground()
                .addItemStack(new ItemStack(recipe.key()));
    }

    @Override
    public void draw(final ManaBeaconBlockEntity.Blessing recipe, final IRecipeSlotsView slots,
            final GuiGraphics graphics, final double mouseX, final double mouseY)
    {
        graphics.drawString(font(), recipe.name(), 2, 2, 0xFF6A3D9A, false);

        // A blessing with no effect is the mana-pouring one; any other names its effect by that
        // effect's display name.
        final String EFFECT = recipe.effect() == null
                ? "Pours mana into every awakened mage nearby: 2 mana every 4 seconds, on top of their own regeneration."
                : "Grants " + recipe.effect().value().getDisplayName().getString() + " to every player nearby.";

        text(graphics, EFFECT, 28, 14, 0xFF404040);

        // At y 36 this line sits below the slot row, so it can start at x 2 and use the full
        // width.
        text(graphics,
                "Right-click the beacon with this item to tune it (it isn't used up). Range 24 blocks. Costs 3 mana per player every 4 seconds.",
                2, 36, 0xFF777777);
    }

}
