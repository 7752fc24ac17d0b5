package com.dalravo.hollowmancy.item;

import com.dalravo.hollowmancy.spell.CraftedSpell;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * A blank scroll plus a shape, an element, and an optional modifier rune gives an inscribed
 * scroll of the {@code CraftedSpell} they describe.
 *
 * <p>Runes are recognised through the {@code rune} holder on each
 * {@code CraftedSpell.Shape}/{@code Element}/{@code Modifier} constant rather than a separate
 * list of items here.
 */
public class SpellScrollRecipe extends CustomRecipe {

    public SpellScrollRecipe(CraftingBookCategory category) {
        super(category);
    }

    /** The spell parts read from a crafting grid. */
    private record Parts(CraftedSpell.Shape shape, CraftedSpell.Element element, CraftedSpell.Modifier modifier) {}

    /** Returns the parts in the grid, or null if the grid is not a valid scroll recipe. */
    private static Parts read(CraftingInput input) {
        int scrolls = 0;
        CraftedSpell.Shape shape = null;
        CraftedSpell.Element element = null;
        CraftedSpell.Modifier modifier = CraftedSpell.Modifier.NONE;

        for (int i = 0; i < input.size(); i++) {
            ItemStack stack = input.getItem(i);
            if (stack.isEmpty()) continue;

            if (stack.is(SpellCraftingItems.BLANK_SCROLL.get())) {
                scrolls++;
                continue;
            }

            // Looked up from the enums' rune holders, not a second hardcoded list of items.
            CraftedSpell.Shape foundShape = null;
            CraftedSpell.Element foundElement = null;
            CraftedSpell.Modifier foundModifier = null;
            for (CraftedSpell.Shape candidate : CraftedSpell.Shape.values())
                if (stack.is(candidate.rune.get())) foundShape = candidate;
            for (CraftedSpell.Element candidate : CraftedSpell.Element.values())
                if (stack.is(candidate.rune.get())) foundElement = candidate;
            for (CraftedSpell.Modifier candidate : CraftedSpell.Modifier.values())
                if (candidate.rune != null && stack.is(candidate.rune.get())) foundModifier = candidate;

            if (foundShape != null) {
                if (shape != null) return null; // two shape runes is ambiguous
                shape = foundShape;
            } else if (foundElement != null) {
                if (element != null) return null;
                element = foundElement;
            } else if (foundModifier != null) {
                if (modifier != CraftedSpell.Modifier.NONE) return null;
                modifier = foundModifier;
            } else {
                return null; // anything else in the grid means the grid isn't this recipe
            }
        }

        if (scrolls != 1 || shape == null || element == null) return null;
        return new Parts(shape, element, modifier);
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        return read(input) != null;
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        Parts parts = read(input);
        if (parts == null) return ItemStack.EMPTY;
        return InscribedScrollItem.of(CraftedSpell.id(parts.shape(), parts.element(), parts.modifier()));
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return width * height >= 3;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return SpellCraftingItems.SCROLL_RECIPE;
    }
}
