// Stand-in for Minecraft's BlockTags: the block tags the mod and its data name, with their vanilla members bound in code.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/**
 * Members are fixed in code here; in the game a tag's contents are loaded from data packs, so
 * packs can add or remove entries.
 */
public final class BlockTags {
    public static final TagKey<Block> CANDLES = TagKey.bind(create("candles"), "candle", "white_candle",
            "orange_candle", "magenta_candle", "light_blue_candle", "yellow_candle", "lime_candle", "pink_candle",
            "gray_candle", "light_gray_candle", "cyan_candle", "purple_candle", "blue_candle", "brown_candle",
            "green_candle", "red_candle", "black_candle");
    public static final TagKey<Block> LEAVES = TagKey.bind(create("leaves"), "oak_leaves", "spruce_leaves",
            "birch_leaves", "jungle_leaves", "acacia_leaves", "dark_oak_leaves", "mangrove_leaves", "cherry_leaves",
            "azalea_leaves", "flowering_azalea_leaves");
    public static final TagKey<Block> SMALL_FLOWERS = TagKey.bind(create("small_flowers"), "dandelion", "poppy",
            "blue_orchid", "allium", "azure_bluet", "red_tulip", "orange_tulip", "white_tulip", "pink_tulip",
            "oxeye_daisy", "cornflower", "lily_of_the_valley", "wither_rose", "torchflower");
    /** Named by the mod's ore features' data. */
    public static final TagKey<Block> STONE_ORE_REPLACEABLES = TagKey.bind(create("stone_ore_replaceables"), "stone", "granite",
            "diorite", "andesite");
    public static final TagKey<Block> INCORRECT_FOR_DIAMOND_TOOL = create("incorrect_for_diamond_tool"); // empty in vanilla

    private static TagKey<Block> create(String name) {
        return TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace(name));
    }

    private BlockTags() {}
}
