// Stand-in for JEI's RecipeTypes: the vanilla recipe type the mod adds recipes to (crafting).
package mezz.jei.api.constants;

import mezz.jei.api.recipe.RecipeType;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;

public final class RecipeTypes {
    @SuppressWarnings("unchecked")
    public static final RecipeType<RecipeHolder<CraftingRecipe>> CRAFTING =
            RecipeType.create("minecraft", "crafting", (Class<RecipeHolder<CraftingRecipe>>) (Class<?>) RecipeHolder.class);

    private RecipeTypes() {}
}
