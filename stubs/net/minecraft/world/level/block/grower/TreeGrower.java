// Stand-in for Minecraft's TreeGrower: grows a sapling into its tree: the Feature named by the configured feature's
// JSON "type" (data/<ns>/worldgen/configured_feature/<path>.json; the same id when there is no file), placed with no
// configuration. Regular trees only.
package net.minecraft.world.level.block.grower;

import com.google.gson.JsonObject;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.neoforged.fml.loading.ClasspathResources;

public final class TreeGrower {
    private final String name;
    private final Optional<ResourceKey<ConfiguredFeature<?, ?>>> tree;

    public TreeGrower(String name, Optional<ResourceKey<ConfiguredFeature<?, ?>>> megaTree,
                      Optional<ResourceKey<ConfiguredFeature<?, ?>>> tree, Optional<ResourceKey<ConfiguredFeature<?, ?>>> flowers) {
        this.name = name; this.tree = tree;
    }

    /** Replaces the sapling with its tree; the sapling stays when there is no tree or it does not fit. */
    public boolean growTree(ServerLevel level, BlockPos pos, BlockState state, RandomSource random) {
        if (tree.isEmpty()) return false;
        @SuppressWarnings("unchecked")
        Feature<NoneFeatureConfiguration> feature = (Feature<NoneFeatureConfiguration>) BuiltInRegistries.FEATURE.get(featureId(tree.get().location()));
        if (feature == null) return false;
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_NONE);
        if (new ConfiguredFeature<>(feature, NoneFeatureConfiguration.INSTANCE).place(level, random, pos)) return true;
        level.setBlock(pos, state, Block.UPDATE_NONE);
        return false;
    }

    private static ResourceLocation featureId(ResourceLocation configured) {
        JsonObject json = ClasspathResources.readJson("data/" + configured.getNamespace() + "/worldgen/configured_feature/" + configured.getPath() + ".json");
        return json == null ? configured : ResourceLocation.parse(json.get("type").getAsString());
    }

    @Override public String toString() { return name; }
}
