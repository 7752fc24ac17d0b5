// Stand-in for Minecraft's RecipeManager: on first use reads every data/<ns>/recipe/*.json on the classpath,
// each through the RecipeSerializer its "type" names in BuiltInRegistries.RECIPE_SERIALIZER; finds the recipe
// that matches an input.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.neoforged.fml.loading.ClasspathResources;

public class RecipeManager {
    private Map<ResourceLocation, RecipeHolder<?>> byId;

    private synchronized Map<ResourceLocation, RecipeHolder<?>> recipes() {
        if (byId == null) {
            byId = new LinkedHashMap<>();
            Object vanilla = RecipeSerializer.SHAPELESS_RECIPE; // the vanilla serializers register when first touched
            for (String name : ClasspathResources.list("data")) {
                String[] p = name.split("/", 4); // data, ns, recipe, path.json
                if (p.length < 4 || !p[2].equals("recipe") || !p[3].endsWith(".json")) continue;
                ResourceLocation id = ResourceLocation.fromNamespaceAndPath(p[1], p[3].substring(0, p[3].length() - 5));
                byId.put(id, new RecipeHolder<>(id, read(name)));
            }
        }
        return byId;
    }

    private static Recipe<?> read(String name) {
        JsonObject json = ClasspathResources.readJson(name);
        String type = json.get("type").getAsString();
        RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(ResourceLocation.parse(type));
        // One unknown type throws here and stops every recipe from loading; Minecraft logs a
        // parsing error for that recipe and loads the rest.
        if (serializer == null) throw new IllegalStateException("Unknown recipe serializer " + type + " in " + name);
        return serializer.fromJson(json);
    }

    public Optional<RecipeHolder<?>> byKey(ResourceLocation id) { return Optional.ofNullable(recipes().get(id)); }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> List<RecipeHolder<T>> getAllRecipesFor(RecipeType<T> type) {
        List<RecipeHolder<T>> list = new ArrayList<>();
        for (RecipeHolder<?> h : recipes().values()) if (h.value().getType() == type) list.add((RecipeHolder<T>) h);
        return list;
    }

    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        if (input.isEmpty()) return Optional.empty();
        return this.<I, T>getAllRecipesFor(type).stream().filter(h -> h.value().matches(input, level)).findFirst();
    }
}
