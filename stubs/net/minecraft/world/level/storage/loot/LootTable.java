// Stand-in for Minecraft's LootTable: rolls data/<ns>/loot_table/<path>.json from the classpath. Subset only: pools with
// rolls (number or {min,max}), item entries with weight, set_count (number or uniform {min,max}); anything else is ignored.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.ClasspathResources;

public class LootTable {
    private static final Map<ResourceLocation, JsonObject> CACHE = new ConcurrentHashMap<>();
    private static final JsonObject EMPTY = new JsonObject();

    /** The stacks one roll of the table gives (none when there is no such file). id: "ns:entities/x" or "ns:blocks/x". */
    public static List<ItemStack> roll(ResourceLocation id, RandomSource random) {
        List<ItemStack> out = new ArrayList<>();
        // Minecraft's LootTable has no static roll: tables come from the server's reloadable
        // registries and are rolled through LootParams with conditions and luck. Here the JSON is
        // read from the classpath once per id and cached for the life of the JVM.
        JsonObject table = CACHE.computeIfAbsent(id, LootTable::read);
        if (!table.has("pools")) return out;
        for (JsonElement p : table.getAsJsonArray("pools")) {
            JsonObject pool = p.getAsJsonObject();
            int rolls = pool.has("rolls") ? number(pool.get("rolls"), random) : 1;
            List<JsonObject> entries = new ArrayList<>();
            int total = 0;
            if (pool.has("entries")) for (JsonElement e : pool.getAsJsonArray("entries")) {
                entries.add(e.getAsJsonObject());
                total += weight(e.getAsJsonObject());
            }
            for (int r = 0; r < rolls && total > 0; r++) {
                int pick = random.nextInt(total);
                for (JsonObject entry : entries) {
                    if ((pick -= weight(entry)) >= 0) continue;
                    ItemStack stack = item(entry, random);
                    if (!stack.isEmpty()) out.add(stack);
                    break;
                }
            }
        }
        return out;
    }

    private static int weight(JsonObject entry) { return entry.has("weight") ? entry.get("weight").getAsInt() : 1; }

    private static ItemStack item(JsonObject entry, RandomSource random) {
        // Tag and nested loot_table entries give items in Minecraft but give nothing here, while
        // their weight still takes its share of the pick.
        if (!entry.has("name") || !entry.get("type").getAsString().endsWith("item")) return ItemStack.EMPTY;
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry.get("name").getAsString()));
        if (item == null || item == Items.AIR) return ItemStack.EMPTY;
        int count = 1;
        if (entry.has("functions")) for (JsonElement f : entry.getAsJsonArray("functions")) {
            JsonObject fn = f.getAsJsonObject();
            if (fn.get("function").getAsString().endsWith("set_count")) count = number(fn.get("count"), random);
        }
        return count <= 0 ? ItemStack.EMPTY : new ItemStack(item, count);
    }

    /** A constant, or a uniform integer in [min, max]. */
    private static int number(JsonElement e, RandomSource random) {
        if (e.isJsonPrimitive()) return (int) Math.floor(e.getAsFloat());
        JsonObject o = e.getAsJsonObject();
        if (o.has("value")) return (int) Math.floor(o.get("value").getAsFloat());
        int min = (int) Math.floor(o.get("min").getAsFloat()), max = (int) Math.floor(o.get("max").getAsFloat());
        return max <= min ? min : min + random.nextInt(max - min + 1);
    }

    private static JsonObject read(ResourceLocation id) {
        JsonObject json = ClasspathResources.readJson("data/" + id.getNamespace() + "/loot_table/" + id.getPath() + ".json");
        return json == null ? EMPTY : json;
    }
}
