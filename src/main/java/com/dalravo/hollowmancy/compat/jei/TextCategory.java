/*
 * Base for JEI categories whose pages hold only text: it stores the recipe type, title, icon and
 * height given by a subclass and reports them to JEI, with every page 176 pixels wide. Its text
 * helper wraps a string to the page width and returns the y below it, so successive calls can
 * stack paragraphs down the page.
 */
package com.dalravo.hollowmancy.compat.jei;

import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;

/** Shared scaffolding for text-only pages. */
public abstract class TextCategory<T> implements IRecipeCategory<T> {

    /**
     * Every page uses this width, and text wrapping is measured against it.
     */
    protected static final int WIDTH = 176;

    private final RecipeType<T> type;
    private final Component title;
    private final IDrawable icon;
    private final int height;

    protected TextCategory(RecipeType<T> type, String title, IDrawable icon, int height) {
        this.type = type;
        this.title = Component.literal(title);
        this.icon = icon;
        this.height = height;
    }

    @Override public RecipeType<T> getRecipeType() { return type; }
    @Override public Component getTitle() { return title; }
    @Override public IDrawable getIcon() { return icon; }
    @Override public int getWidth() { return WIDTH; }
    @Override public int getHeight() { return height; }

    protected static Font font() {
        return Minecraft.getInstance().font;
    }

    /** Draws word-wrapped text, returning the y below it. */
    protected static int text(GuiGraphics graphics, String text, int x, int y, int color) {
        Font font = font();
        graphics.drawWordWrap(font, FormattedText.of(text), x, y, WIDTH - x - 2, color);
        // Drawing and measuring use the same wrap width, WIDTH - x - 2 (170 pixels when x is 4),
        // so the returned y sits just under the drawn lines, plus a 2-pixel gap.
        return y + font.wordWrapHeight(FormattedText.of(text), WIDTH - x - 2) + 2;
    }
}
