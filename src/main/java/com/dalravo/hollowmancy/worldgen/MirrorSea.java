package com.dalravo.hollowmancy.worldgen;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * The mirror sea and its shores: which columns belong to the sea (those whose biome at the water surface is
 * {@code hollowmancy:mirror_sea}), the grove biome whose shores are grassed, and the registration of
 * {@link MirrorSeaFeature} and {@link MirrorShoreFeature}.
 */
public final class MirrorSea {
    public static final ResourceKey<Biome> SEA = ResourceKey.create(Registries.BIOME,
            ResourceLocation.fromNamespaceAndPath("hollowmancy", "mirror_sea"));
    public static final ResourceKey<Biome> GROVE = ResourceKey.create(Registries.BIOME,
            ResourceLocation.fromNamespaceAndPath("hollowmancy", "hollow_grove"));

    /** True if the column at x, z is mirror sea. */
    public static boolean isMirrorSea(WorldGenLevel level, int x, int z) {
        return level.getBiome(new BlockPos(x, MirrorSeaFeature.SURFACE, z)).is(SEA);
    }

    private MirrorSea() {
    }

    @EventBusSubscriber(modid = "hollowmancy", bus = EventBusSubscriber.Bus.MOD)
    public static class Registration {
        @SubscribeEvent
        public static void register(RegisterEvent event) {
            event.register(Registries.FEATURE, helper -> {
                helper.register(ResourceLocation.fromNamespaceAndPath("hollowmancy", "mirror_sea"), new MirrorSeaFeature());
                helper.register(ResourceLocation.fromNamespaceAndPath("hollowmancy", "mirror_shore"), new MirrorShoreFeature());
            });
        }
    }
}
