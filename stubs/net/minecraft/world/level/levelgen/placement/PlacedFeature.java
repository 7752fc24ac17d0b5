// Stand-in for Minecraft's PlacedFeature: the configured feature that data/<ns>/worldgen/placed_feature/<path>.json
// places. Its placement modifiers are not kept: the stand-in generates no chunks.
package net.minecraft.world.level.levelgen.placement;

import com.google.gson.JsonObject;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.neoforged.fml.loading.ClasspathResources;

public record PlacedFeature(Holder<ConfiguredFeature<?, ?>> feature) {
    /** The placed feature of that id, read from its JSON. */
    public static Holder<PlacedFeature> load(ResourceLocation id) {
        JsonObject json = ClasspathResources.readJson("data/" + id.getNamespace() + "/worldgen/placed_feature/" + id.getPath() + ".json");
        if (json == null) throw new IllegalStateException("Missing placed feature " + id);
        return new Holder.Reference<>(ResourceKey.create(Registries.PLACED_FEATURE, id),
                new PlacedFeature(ConfiguredFeature.load(ResourceLocation.parse(json.get("feature").getAsString()))));
    }
}
