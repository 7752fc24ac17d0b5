// Stand-in for Minecraft's RecipeSerializer: reads a recipe of its type from recipe JSON (gson, in place of
// the codecs); registered in BuiltInRegistries.RECIPE_SERIALIZER so a {"type": id} finds it.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.minecraft.core.NonNullList;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public interface RecipeSerializer<T extends Recipe<?>> {
    /**
     * This stub registers only the shapeless serializer, so a recipe of any other type, such as
     * crafting_shaped or smelting, fails to load.
     */
    RecipeSerializer<ShapelessRecipe> SHAPELESS_RECIPE = register("crafting_shapeless", json -> {
        NonNullList<Ingredient> ingredients = NonNullList.create();
        for (JsonElement e : json.getAsJsonArray("ingredients")) ingredients.add(Ingredient.fromJson(e));
        JsonObject r = json.getAsJsonObject("result");
        ItemStack result = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(r.get("id").getAsString())),
                r.has("count") ? r.get("count").getAsInt() : 1);
        return new ShapelessRecipe(json.has("group") ? json.get("group").getAsString() : "", category(json), result, ingredients);
    });

    T fromJson(JsonObject json);

    static CraftingBookCategory category(JsonObject json) {
        return json.has("category") ? CraftingBookCategory.byName(json.get("category").getAsString()) : CraftingBookCategory.MISC;
    }

    private static <S extends RecipeSerializer<T>, T extends Recipe<?>> S register(String name, S serializer) {
        return Registry.register(BuiltInRegistries.RECIPE_SERIALIZER, ResourceLocation.withDefaultNamespace(name), serializer);
    }
}
