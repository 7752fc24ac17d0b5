// Stand-in for NeoForge's BiomeModifiers: the neoforge:add_features modifiers of data/<ns>/neoforge/biome_modifier/*.json,
// read once and applied to each biome as it is registered. "biomes" is a biome id, a #tag or a list of ids; "features"
// an id or a list.
package net.neoforged.neoforge.common.world;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.neoforged.fml.loading.ClasspathResources;

/**
 * Only neoforge:add_features files are read, from the classpath on first use, and any other type
 * throws IllegalStateException, unlike NeoForge, which also has types such as remove_features and
 * add_spawns and loads modifiers as datapack registry entries.
 */
public final class BiomeModifiers {
    private static List<JsonObject> modifiers;

    public static Biome apply(ResourceLocation id, Biome biome) {
        for (JsonObject json : modifiers()) {
            if (ids(json.get("biomes")).stream().noneMatch(biomes -> biomes.startsWith("#")
                    ? TagKey.create(Registries.BIOME, ResourceLocation.parse(biomes.substring(1))).contains(id)
                    : ResourceLocation.parse(biomes).equals(id))) continue;
            GenerationStep.Decoration step = GenerationStep.Decoration.valueOf(json.get("step").getAsString().toUpperCase(Locale.ROOT));
            for (String feature : ids(json.get("features"))) biome.addFeature(step, PlacedFeature.load(ResourceLocation.parse(feature)));
        }
        return biome;
    }

    private static synchronized List<JsonObject> modifiers() {
        if (modifiers != null) return modifiers;
        List<JsonObject> read = new ArrayList<>();
        for (String name : ClasspathResources.list("data")) {
            if (!name.matches("data/[^/]+/neoforge/biome_modifier/.+\\.json")) continue;
            JsonObject json = ClasspathResources.readJson(name);
            if (!json.get("type").getAsString().equals("neoforge:add_features"))
                throw new IllegalStateException("Unsupported biome modifier " + json.get("type") + " in " + name);
            read.add(json);
        }
        return modifiers = read;
    }

    private static List<String> ids(JsonElement e) {
        List<String> ids = new ArrayList<>();
        if (e.isJsonArray()) e.getAsJsonArray().forEach(id -> ids.add(id.getAsString()));
        else ids.add(e.getAsString());
        return ids;
    }

    private BiomeModifiers() {}
}
