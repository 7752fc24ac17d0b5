// Stand-in for Minecraft's Feature: something placed into a WorldGenLevel at an origin; vanilla's ore is registered.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;

public abstract class Feature<FC extends FeatureConfiguration> {
    public static final Feature<OreConfiguration> ORE = Registry.register(BuiltInRegistries.FEATURE, ResourceLocation.withDefaultNamespace("ore"), new OreFeature());

    private final Codec<FC> configCodec;

    public Feature(Codec<FC> configCodec) { this.configCodec = configCodec; }

    public abstract boolean place(FeaturePlaceContext<FC> context);
}
