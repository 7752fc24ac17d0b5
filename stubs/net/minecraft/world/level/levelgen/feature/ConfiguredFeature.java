// Stand-in for Minecraft's ConfiguredFeature: a feature with its configuration, read from
// data/<ns>/worldgen/configured_feature/<path>.json: its "type" is a registered feature; only the ore's "config" is
// read (the other features here take none).
package net.minecraft.world.level.levelgen.feature;

import com.google.gson.JsonObject;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;
import net.neoforged.fml.loading.ClasspathResources;

public record ConfiguredFeature<FC extends FeatureConfiguration, F extends Feature<FC>>(F feature, FC config) {
    public boolean place(WorldGenLevel level, RandomSource random, BlockPos origin) {
        return feature.place(new FeaturePlaceContext<>(level, random, origin, config));
    }

    /** The configured feature of that id, read from its JSON. */
    @SuppressWarnings("unchecked")
    public static Holder<ConfiguredFeature<?, ?>> load(ResourceLocation id) {
        JsonObject json = ClasspathResources.readJson("data/" + id.getNamespace() + "/worldgen/configured_feature/" + id.getPath() + ".json");
        if (json == null) throw new IllegalStateException("Missing configured feature " + id);
        Feature<?> feature = BuiltInRegistries.FEATURE.get(ResourceLocation.parse(json.get("type").getAsString()));
        if (feature == null) throw new IllegalStateException("Unknown feature type " + json.get("type") + " in " + id);
        FeatureConfiguration config = feature instanceof OreFeature ? OreConfiguration.fromJson(json.getAsJsonObject("config")) : NoneFeatureConfiguration.INSTANCE;
        return new Holder.Reference<>(ResourceKey.create(Registries.CONFIGURED_FEATURE, id), new ConfiguredFeature<>((Feature<FeatureConfiguration>) feature, config));
    }
}
