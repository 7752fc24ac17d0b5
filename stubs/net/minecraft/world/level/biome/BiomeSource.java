// Stand-in for Minecraft's BiomeSource: a dimension's biome layout read from its JSON: fixed or checkerboard;
// any other source uses the first biome it names (plains if none).
package net.minecraft.world.level.biome;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.world.BiomeModifiers;

public class BiomeSource {
    private final List<Holder<Biome>> biomes;
    private final int shift;

    private BiomeSource(List<Holder<Biome>> biomes, int shift) { this.biomes = biomes; this.shift = shift; }

    public static BiomeSource fixed(ResourceLocation biome) { return new BiomeSource(List.of(biome(biome)), 0); }

    /** From a "biome_source" object. Checkerboard cells are 2^(scale+2) quarts wide. */
    public static BiomeSource fromJson(JsonObject json) {
        String type = json.has("type") ? json.get("type").getAsString() : "";
        List<Holder<Biome>> list = new ArrayList<>();
        if (type.endsWith("checkerboard")) {
            JsonElement b = json.get("biomes");
            if (b.isJsonArray()) b.getAsJsonArray().forEach(e -> list.add(biome(ResourceLocation.parse(e.getAsString()))));
            else list.add(biome(ResourceLocation.parse(b.getAsString())));
            int scale = json.has("scale") ? json.get("scale").getAsInt() : 2;
            return new BiomeSource(list, scale + 2);
        }
        String first = firstBiome(json);
        return fixed(first == null ? ResourceLocation.withDefaultNamespace("plains") : ResourceLocation.parse(first));
    }

    private static String firstBiome(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("biome") && o.get("biome").isJsonPrimitive()) return o.get("biome").getAsString();
            for (var entry : o.entrySet()) { String s = firstBiome(entry.getValue()); if (s != null) return s; }
        } else if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) { String s = firstBiome(c); if (s != null) return s; }
        }
        return null;
    }

    public Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ) {
        return biomes.get(Math.floorMod((quartX >> shift) + (quartZ >> shift), biomes.size()));
    }

    /** The registry holder of a biome id, registering the Biome (its data, then NeoForge's biome modifiers) the first time it is named. */
    public static Holder<Biome> biome(ResourceLocation id) {
        Registry<Biome> registry = BuiltInRegistries.registry(Registries.BIOME);
        return registry.getHolder(id).<Holder<Biome>>map(h -> h)
                .orElseGet(() -> Registry.registerForHolder(registry, id, BiomeModifiers.apply(id, Biome.load(id))));
    }
}
