// Stand-in for Minecraft's SimpleCraftingRecipeSerializer: the serializer of a code-defined crafting recipe,
// which only reads its "category".
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

public class SimpleCraftingRecipeSerializer<T extends CraftingRecipe> implements RecipeSerializer<T> {
    private final Factory<T> constructor;

    public SimpleCraftingRecipeSerializer(Factory<T> constructor) { this.constructor = constructor; }

    @Override public T fromJson(JsonObject json) { return constructor.create(RecipeSerializer.category(json)); }

    @FunctionalInterface
    public interface Factory<T extends CraftingRecipe> {
        T create(CraftingBookCategory category);
    }
}
