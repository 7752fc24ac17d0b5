// Stand-in for Minecraft's Biome: an entry of the biome registry that keeps the feature steps and the mob spawners of
// data/<ns>/worldgen/biome/<path>.json (none without one); no climate or colours. Nothing generates or spawns from them.
package net.minecraft.world.level.biome;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.neoforged.fml.loading.ClasspathResources;

public class Biome {
    /** One entry of "spawners" (the game's MobSpawnSettings.SpawnerData). */
    public record SpawnerData(EntityType<?> type, int weight, int minCount, int maxCount) {}

    /** Stand-in: the placed features of each GenerationStep.Decoration, in its order (the game's generation settings). */
    public final List<List<Holder<PlacedFeature>>> features = new ArrayList<>();
    /** Stand-in: the spawners of each mob category (the game's mob settings). */
    public final Map<MobCategory, List<SpawnerData>> spawners = new EnumMap<>(MobCategory.class);

    /** The biome of that id, read from its JSON; an empty one when there is none. */
    public static Biome load(ResourceLocation id) {
        Biome biome = new Biome();
        JsonObject json = ClasspathResources.readJson("data/" + id.getNamespace() + "/worldgen/biome/" + id.getPath() + ".json");
        if (json == null) return biome;
        GenerationStep.Decoration[] steps = GenerationStep.Decoration.values();
        JsonArray features = json.getAsJsonArray("features");
        for (int step = 0; step < features.size(); step++)
            for (JsonElement feature : features.get(step).getAsJsonArray())
                biome.addFeature(steps[step], PlacedFeature.load(ResourceLocation.parse(feature.getAsString())));
        for (var category : json.getAsJsonObject("spawners").entrySet()) {
            List<SpawnerData> list = biome.spawners.computeIfAbsent(MobCategory.valueOf(category.getKey().toUpperCase(Locale.ROOT)), c -> new ArrayList<>());
            for (JsonElement e : category.getValue().getAsJsonArray()) {
                JsonObject spawner = e.getAsJsonObject();
                ResourceLocation type = ResourceLocation.parse(spawner.get("type").getAsString());
                if (!BuiltInRegistries.ENTITY_TYPE.containsKey(type)) throw new IllegalStateException("Unknown entity type " + type + " in " + id);
                list.add(new SpawnerData(BuiltInRegistries.ENTITY_TYPE.get(type), spawner.get("weight").getAsInt(),
                        spawner.get("minCount").getAsInt(), spawner.get("maxCount").getAsInt()));
            }
        }
        return biome;
    }

    /** Stand-in: appends a placed feature to a step (as the JSON lists it, or as a biome modifier adds it). */
    public void addFeature(GenerationStep.Decoration step, Holder<PlacedFeature> feature) {
        while (features.size() <= step.ordinal()) features.add(new ArrayList<>());
        features.get(step.ordinal()).add(feature);
    }
}
