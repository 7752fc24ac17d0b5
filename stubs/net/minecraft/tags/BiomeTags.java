// Stand-in for Minecraft's BiomeTags: the biome tags the mod's data names, with the members the stand-in has bound in
// code (its overworld is all plains).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public final class BiomeTags {
    public static final TagKey<Biome> IS_OVERWORLD = TagKey.bind(TagKey.create(Registries.BIOME,
            ResourceLocation.withDefaultNamespace("is_overworld")), "plains");

    private BiomeTags() {}
}
