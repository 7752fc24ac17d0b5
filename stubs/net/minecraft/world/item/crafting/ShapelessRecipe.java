// Stand-in for Minecraft's ShapelessRecipe: each ingredient matched by a distinct stack, in any order.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapelessRecipe implements CraftingRecipe {
    final CraftingBookCategory category;
    final ItemStack result;
    final NonNullList<Ingredient> ingredients;

    public ShapelessRecipe(String group, CraftingBookCategory category, ItemStack result, NonNullList<Ingredient> ingredients) {
        // The group argument is not stored in this stub; Minecraft keeps it and returns it from
        // getGroup.
        this.category = category;
        this.result = result;
        this.ingredients = ingredients;
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        List<ItemStack> stacks = new ArrayList<>();
        for (int i = 0; i < input.size(); i++) if (!input.getItem(i).isEmpty()) stacks.add(input.getItem(i));
        return stacks.size() == ingredients.size() && assign(0, stacks, new boolean[stacks.size()]);
    }

    /** Backtracking: ingredient i onwards each get an unused stack they accept. */
    private boolean assign(int i, List<ItemStack> stacks, boolean[] used) {
        if (i == ingredients.size()) return true;
        for (int s = 0; s < stacks.size(); s++) {
            if (used[s] || !ingredients.get(i).test(stacks.get(s))) continue;
            used[s] = true;
            if (assign(i + 1, stacks, used)) return true;
            used[s] = false;
        }
        return false;
    }

    @Override public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) { return result.copy(); }
    @Override public boolean canCraftInDimensions(int width, int height) { return width * height >= ingredients.size(); }
    @Override public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }
    @Override public CraftingBookCategory category() { return category; }
    @Override public RecipeSerializer<?> getSerializer() { return RecipeSerializer.SHAPELESS_RECIPE; }
}
