/*
 * Provides the tree that hollow saplings grow. HOLLOW_TREE is a configured-feature key, and HOLLOW
 * is a tree grower that names it as its only normal tree. HollowTreeFeature is the feature itself;
 * Registration adds it to the feature registry on the mod bus. place first checks the whole column
 * for air and gives up with nothing placed if it is blocked. Only then does it lay the trunk and
 * the leaf layers around it.
 */
package com.dalravo.hollowmancy.block;

import com.dalravo.hollowmancy.Hollowmancy;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.grower.TreeGrower;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * The Hollow sapling's tree: the configured feature {@code hollowmancy:hollow_tree}, which places a
 * {@link HollowTreeFeature}, a hollow-log trunk under a rounded crown of hollow leaves.
 */
public class ModTrees {
    public static final ResourceKey<ConfiguredFeature<?, ?>> HOLLOW_TREE = ResourceKey.create(Registries.CONFIGURED_FEATURE,
            ResourceLocation.fromNamespaceAndPath("hollowmancy", "hollow_tree"));

    /**
     * No mega variant and no flowering variant, so every sapling of this grower grows the plain
     * HOLLOW_TREE.
     */
    public static final TreeGrower HOLLOW = new TreeGrower("hollow", Optional.empty(), Optional.of(HOLLOW_TREE), Optional.empty());

    /** A trunk of 5 to 7 logs; leaves two wide over the top three logs and one wide above the trunk. */
    public static class HollowTreeFeature extends Feature<NoneFeatureConfiguration> {
        public HollowTreeFeature() {
            super(NoneFeatureConfiguration.CODEC);
        }

        @Override
        public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
            WorldGenLevel level = context.level();
            RandomSource random = context.random();
            BlockPos origin = context.origin();
            // top is the highest log, 4 to 6 above the origin; with origin y 64 and nextInt giving
            // 2, top is 70 and the trunk fills 64 to 70, seven logs.
            int top = origin.getY() + 4 + random.nextInt(3);
            // The check reaches top + 1 because the leaf cap sits there; any non-air block aborts
            // with false before anything is placed.
            for (int y = origin.getY(); y <= top + 1; y++) {
                if (!level.getBlockState(new BlockPos(origin.getX(), y, origin.getZ())).isAir()) return false;
            }
            for (int y = origin.getY(); y <= top; y++) {
                // Flag 2 sends the change to clients without neighbour updates.
                level.setBlock(new BlockPos(origin.getX(), y, origin.getZ()), Hollowmancy.HOLLOW_LOG.get().defaultBlockState(), 2);
            }
            for (int y = top - 2; y <= top + 1; y++) {
                // Layers top - 2 through top - 1 get radius 2 (5×5), layer top too, and only top +
                // 1 shrinks to radius 1 (3×3).
                int radius = y < top ? 2 : 1;
                for (int dx = -radius; dx <= radius; dx++) {
                    for (int dz = -radius; dz <= radius; dz++) {
                        // Corners are trimmed at random below and always on the top layer.
                        if (Math.abs(dx) == radius && Math.abs(dz) == radius && (y > top || random.nextInt(2) == 0)) continue;
                        BlockPos pos = origin.offset(dx, y - origin.getY(), dz);
                        // Leaves never overwrite non-air blocks, so the trunk column keeps its
                        // logs in the lower layers.
                        if (!level.getBlockState(pos).isAir()) continue;
                        // Steps to the trunk, so the leaves don't decay.
                        int distance = Math.abs(dx) + Math.abs(dz) + (y > top ? 1 : 0);
                        BlockState leaves = Hollowmancy.HOLLOW_LEAVES.get().defaultBlockState();
                        // For example, at layer top - 1 with dx 2 and dz 1, distance is 3; on the
                        // cap directly above the trunk, distance is 0 + 0 + 1 = 1. The largest
                        // value here is 4, inside the leaves' 1 to 7 range.
                        level.setBlock(pos, leaves.setValue(LeavesBlock.DISTANCE, distance), 2);
                    }
                }
            }
            // Once the column check passes, placement always reports success.
            return true;
        }
    }

    @EventBusSubscriber(modid = "hollowmancy", bus = EventBusSubscriber.Bus.MOD)
    public static class Registration {
        @SubscribeEvent
        public static void register(RegisterEvent event) {
            // This registers the Feature under hollowmancy:hollow_tree in the feature registry,
            // separate from the configured-feature key of the same name.
            event.register(Registries.FEATURE, helper -> helper.register(
                    ResourceLocation.fromNamespaceAndPath("hollowmancy", "hollow_tree"), new HollowTreeFeature()));
        }
    }
}
