// Stand-in for Minecraft's Ingredient: a test for a recipe slot, by items or by an item tag; read from recipe
// JSON ({"item": id} | {"tag": id} | [ ... ]).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of(), null);

    private final List<Item> items;
    @Nullable private final TagKey<Item> tag;

    private Ingredient(List<Item> items, @Nullable TagKey<Item> tag) {
        this.items = items;
        this.tag = tag;
    }

    public static Ingredient of(ItemLike... items) {
        List<Item> list = new ArrayList<>();
        for (ItemLike i : items) list.add(i.asItem());
        return new Ingredient(list, null);
    }

    public static Ingredient of(TagKey<Item> tag) { return new Ingredient(List.of(), tag); }

    static Ingredient fromJson(JsonElement json) {
        if (json.isJsonArray()) {
            List<Item> list = new ArrayList<>();
            // An array keeps only the items of its entries, so a {"tag": id} entry inside an array
            // adds nothing here, whereas in Minecraft the tag's items match too.
            for (JsonElement e : json.getAsJsonArray()) list.addAll(fromJson(e).items);
            return new Ingredient(list, null);
        }
        JsonObject o = json.getAsJsonObject();
        if (o.has("tag")) return of(TagKey.create(Registries.ITEM, ResourceLocation.parse(o.get("tag").getAsString())));
        return of(BuiltInRegistries.ITEM.get(ResourceLocation.parse(o.get("item").getAsString())));
    }

    @Override
    public boolean test(@Nullable ItemStack stack) {
        if (stack == null) return false;
        if (isEmpty()) return stack.isEmpty();
        if (tag != null) return !stack.isEmpty() && tag.contains(BuiltInRegistries.ITEM.getKey(stack.getItem()));
        return items.contains(stack.getItem());
    }

    public boolean isEmpty() { return tag == null && items.isEmpty(); }
}
