/*
 * Draws a ritual for JEI. On the left is a square grid of the pattern around the altar, built from
 * the display's radius and grid. On the right are the offering, any result, the pattern parts, the
 * mana cost, the required stage and a wrapped effect text. setRecipe places the JEI item slots,
 * and draw paints the grid and text from the same RitualDisplay record.
 */
package com.dalravo.hollowmancy.compat.jei;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.magic.MagicStage;

import java.util.Map;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * A ritual as its pattern around the altar, its offering, and any result it
 * produces.
 */
public class RitualCategory implements IRecipeCategory<RitualDisplay> {

    public static final RecipeType<RitualDisplay> TYPE =
            RecipeType.create("hollowmancy", "ritual", RitualDisplay.class);

    /**
     * The right column starts at x 78 and the effect text wraps at 96 px, so it ends at x 174,
     * inside this width.
     */
    private static final int WIDTH = 176;
    private static final int HEIGHT = 124;

    private static final int GRID_X = 2;
    private static final int GRID_Y = 14;
    private static final int GRID_SIZE = 66;

    private static final int RIGHT_X = 78;

    private final IDrawable icon;

    public RitualCategory(IGuiHelper guiHelper) {
        this.icon = guiHelper.createDrawableItemStack(new ItemStack(Hollowmancy.RITUAL_ALTAR_ITEM.get()));
    }

    @Override
    public RecipeType<RitualDisplay> getRecipeType() {
        return TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("hollowmancy.ritual_category.rituals");
    }

    @Override
    public int getWidth() {
        return WIDTH;
    }

    @Override
    public int getHeight() {
        return HEIGHT;
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, RitualDisplay recipe, IFocusGroup focuses) {
        // Offering, and the result if there is one.
        builder.addSlot(RecipeIngredientRole.INPUT, RIGHT_X, GRID_Y).setStandardSlotBackground()
                .addItemStack(new ItemStack(recipe.ritual().getOffering()));
        if (!recipe.result().isEmpty()) {
            // The output slot at x 120 is added only when there is a result, matching the arrow
            // that draw paints at x 103 in the same case.
            builder.addSlot(RecipeIngredientRole.OUTPUT, 120, GRID_Y).setStandardSlotBackground()
                    .addItemStack(recipe.result());
        }

        // What the pattern is built from.
        int x = RIGHT_X;
        for (ItemStack part : recipe.parts()) {
            // Parts sit in one row at y 47, each 19 px right of the last: x 78, 97, 116 and so on.
            builder.addSlot(RecipeIngredientRole.INPUT, x, 47).setStandardSlotBackground().addItemStack(part);
            x += 19;
        }
    }

    @Override
    public void draw(RitualDisplay recipe, IRecipeSlotsView slots, GuiGraphics graphics, double mouseX, double mouseY) {
        Font font = Minecraft.getInstance().font;

        graphics.drawString(font, recipe.ritual().getName(), 2, 2, 0xFF6A3D9A, false);

        // The pattern grid, with the altar in its centre, scaled to fit.
        int r = recipe.radius();
        int cells = r * 2 + 1;
        // Cells are at most 9 px and shrink as the radius grows: r 2 gives 5 cells of min(9, 13) =
        // 9 px, 45 px in all; r 4 gives 9 cells of 66 / 9 = 7 px, 63 px in all.
        int cell = Math.min(9, GRID_SIZE / cells);
        // Centres the grid in its square: for r 2, (66 − 45) / 2 = 10, so gx = 12.
        int gx = GRID_X + (GRID_SIZE - cells * cell) / 2;
        int gy = GRID_Y + (GRID_SIZE - cells * cell) / 2;
        // A 1 px frame goes around the grid, and each cell below is filled one pixel short at its
        // right and bottom, so the frame colour shows through as grid lines.
        graphics.fill(gx - 1, gy - 1, gx + cells * cell + 1, gy + cells * cell + 1, 0xFF2A1A3D);
        for (int row = 0; row < cells; row++) {
            for (int col = 0; col < cells; col++) {
                int cx = gx + col * cell;
                int cy = gy + row * cell;
                graphics.fill(cx, cy, cx + cell - 1, cy + cell - 1, 0xFF3B2A52);
            }
        }
        // Half-scale items are 8 px wide, so a 9 px cell gets an offset of (9 − 8) / 2 = 0.
        int offset = (cell - 8) / 2;
        drawSmallItem(graphics, new ItemStack(Hollowmancy.RITUAL_ALTAR_ITEM.get()),
                gx + r * cell + offset, gy + r * cell + offset);
        for (Map.Entry<BlockPos, Item> entry : recipe.grid().entrySet()) {
            // Grid keys are offsets from the altar: x gives the column and z the row, both shifted
            // by r, and y is not drawn. An entry lands inside the square only while its x and z
            // lie between −r and r.
            int col = entry.getKey().getX() + r;
            int row = entry.getKey().getZ() + r;
            drawSmallItem(graphics, new ItemStack(entry.getValue()), gx + col * cell + offset, gy + row * cell + offset);
        }

        if (!recipe.result().isEmpty()) {
            graphics.drawString(font, "→", 103, 19, 0xFF9B5DE5, false);
        }
        graphics.drawString(font, Component.translatable("hollowmancy.ritual_category.pattern"), RIGHT_X, 37, 0xFF777777, false);

        int lineY = 70;
        graphics.drawString(font, Component.translatable("jade.hollowmancy.mana",
                recipe.ritual().getManaCost()), RIGHT_X, lineY, 0xFF9B5DE5, false);
        lineY += 10;
        graphics.drawString(font, Component.translatable("hollowmancy.ritual_category.requires",
                MagicStage.name(recipe.ritual().getRequiredStage())), RIGHT_X, lineY, 0xFF555555, false);
        lineY += 12;
        graphics.drawWordWrap(font, FormattedText.of(recipe.effect()), RIGHT_X, lineY, 96, 0xFF404040);
    }

    /**
     * The pose is pushed before the translate and the 0.5 scale and popped after, so the 16 px
     * item draws at 8 px and later drawing keeps the normal transform.
     */
    private static void drawSmallItem(GuiGraphics graphics, ItemStack stack, int x, int y) {
        graphics.pose().pushPose();
        graphics.pose().translate(x, y, 0);
        graphics.pose().scale(0.5f, 0.5f, 1f);
        graphics.renderItem(stack, 0, 0);
        graphics.pose().popPose();
    }
}
