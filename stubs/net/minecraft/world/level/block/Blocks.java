// Stand-in for Minecraft's Blocks: the vanilla blocks the mod (and the stand-in) names, registered in BuiltInRegistries.BLOCK.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.minecraft.world.level.material.Fluids;

/**
 * Registers only the listed vanilla blocks, each under the minecraft namespace. Several that the
 * game backs with their own block classes are a plain Block here, so they carry none of that
 * class's states or behaviour.
 */
public final class Blocks {
    public static final Block AIR = register("air", new AirBlock(Properties.of().noCollission().noLootTable().air().replaceable()));
    public static final Block STONE = register("stone", new Block(Properties.of().requiresCorrectToolForDrops().strength(1.5F, 6.0F)));
    /**
     * A plain Block here rather than the game's GrassBlock, so it neither spreads onto dirt nor
     * turns to dirt when covered.
     */
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of().strength(0.6F)));
    public static final Block DIRT = register("dirt", new Block(Properties.of().strength(0.5F)));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, Properties.of().noCollission().strength(100.0F).noLootTable().replaceable()));
    public static final Block LAVA = register("lava", new LiquidBlock(Fluids.LAVA, Properties.of().noCollission().strength(100.0F).lightLevel(s -> 15).noLootTable().replaceable()));
    public static final Block OAK_LEAVES = register("oak_leaves", new LeavesBlock(Properties.of().strength(0.2F).randomTicks().noOcclusion()));
    public static final Block OAK_SAPLING = register("oak_sapling", new SaplingBlock(new net.minecraft.world.level.block.grower.TreeGrower("oak",
            java.util.Optional.empty(), java.util.Optional.empty(), java.util.Optional.empty()),
            Properties.of().noCollission().randomTicks().instabreak()));
    public static final Block STONE_BRICKS = register("stone_bricks", new Block(Properties.of().requiresCorrectToolForDrops().strength(1.5F, 6.0F)));
    public static final Block OBSIDIAN = register("obsidian", new Block(Properties.of().requiresCorrectToolForDrops().strength(50.0F, 1200.0F)));
    public static final Block CRYING_OBSIDIAN = register("crying_obsidian", new Block(Properties.of().requiresCorrectToolForDrops().strength(50.0F, 1200.0F).lightLevel(s -> 10)));
    public static final Block GOLD_BLOCK = register("gold_block", new Block(Properties.of().requiresCorrectToolForDrops().strength(3.0F, 6.0F)));
    public static final Block IRON_BLOCK = register("iron_block", new Block(Properties.of().requiresCorrectToolForDrops().strength(5.0F, 6.0F)));
    public static final Block LAPIS_BLOCK = register("lapis_block", new Block(Properties.of().requiresCorrectToolForDrops().strength(3.0F, 3.0F)));
    public static final Block REDSTONE_BLOCK = register("redstone_block", new PoweredBlock(Properties.of().requiresCorrectToolForDrops().strength(5.0F, 6.0F)));
    public static final Block LEVER = register("lever", new LeverBlock(Properties.of().noCollission().strength(0.5F)));
    /**
     * A plain Block, unlike the game's CraftingTableBlock, so using it opens no crafting menu.
     */
    public static final Block CRAFTING_TABLE = register("crafting_table", new Block(Properties.of().strength(2.5F)));
    /**
     * A plain Block, without the connection states and pane shapes of the game's IronBarsBlock.
     */
    public static final Block IRON_BARS = register("iron_bars", new Block(Properties.of().requiresCorrectToolForDrops().strength(5.0F, 6.0F).noOcclusion()));
    public static final Block GLOWSTONE = register("glowstone", new Block(Properties.of().strength(0.3F).lightLevel(s -> 15)));
    /**
     * A plain Block, without the hanging and waterlogged states of the game's LanternBlock.
     */
    public static final Block LANTERN = register("lantern", new Block(Properties.of().requiresCorrectToolForDrops().strength(3.5F).lightLevel(s -> 15).noOcclusion()));
    public static final Block SEA_LANTERN = register("sea_lantern", new Block(Properties.of().strength(0.3F).lightLevel(s -> 15)));
    public static final Block PRISMARINE = register("prismarine", new Block(Properties.of().requiresCorrectToolForDrops().strength(1.5F, 6.0F)));
    public static final Block SMOOTH_QUARTZ = register("smooth_quartz", new Block(Properties.of().requiresCorrectToolForDrops().strength(2.0F, 6.0F)));
    public static final Block CALCITE = register("calcite", new Block(Properties.of().requiresCorrectToolForDrops().strength(0.75F)));
    public static final Block END_STONE = register("end_stone", new Block(Properties.of().requiresCorrectToolForDrops().strength(3.0F, 9.0F)));
    public static final Block MOSS_BLOCK = register("moss_block", new Block(Properties.of().strength(0.1F)));
    /**
     * A plain Block here rather than the game's FlowerBlock, so it has none of that class's
     * survival check on the block below.
     */
    public static final Block DANDELION = register("dandelion", new Block(Properties.of().noCollission().instabreak())); // a #small_flowers member
    public static final Block AMETHYST_BLOCK = register("amethyst_block", new Block(Properties.of().strength(1.5F).requiresCorrectToolForDrops()));
    /**
     * A plain Block, without the facing and waterlogged states of the game's AmethystClusterBlock.
     */
    public static final Block AMETHYST_CLUSTER = register("amethyst_cluster", new Block(Properties.of().noOcclusion().strength(1.5F).lightLevel(s -> 5)));
    public static final Block CANDLE = register("candle", new CandleBlock(Properties.of().noOcclusion().strength(0.1F)
            .lightLevel(s -> s.getValue(CandleBlock.LIT) ? 3 * s.getValue(CandleBlock.CANDLES) : 0)));
    public static final Block LIGHT = register("light", new LightBlock(Properties.of().replaceable().strength(-1.0F, 3600000.8F).noLootTable().noOcclusion()
            .lightLevel(s -> s.getValue(LightBlock.LEVEL))));
    public static final Block SEA_PICKLE = register("sea_pickle", new SeaPickleBlock(Properties.of().lightLevel(s -> 3 + 3 * s.getValue(SeaPickleBlock.PICKLES)).noOcclusion()));
    /**
     * A plain Block rather than the game's NyliumBlock, which turns back to netherrack when
     * covered. The same holds for the warped nylium below.
     */
    public static final Block CRIMSON_NYLIUM = register("crimson_nylium", new Block(Properties.of().requiresCorrectToolForDrops().strength(0.4F).randomTicks()));
    public static final Block WARPED_NYLIUM = register("warped_nylium", new Block(Properties.of().requiresCorrectToolForDrops().strength(0.4F).randomTicks()));
    public static final Block WARPED_STEM = register("warped_stem", new RotatedPillarBlock(Properties.of().strength(2.0F)));
    public static final Block STRIPPED_WARPED_STEM = register("stripped_warped_stem", new RotatedPillarBlock(Properties.of().strength(2.0F)));
    public static final Block WARPED_HYPHAE = register("warped_hyphae", new RotatedPillarBlock(Properties.of().strength(2.0F)));
    public static final Block STRIPPED_WARPED_HYPHAE = register("stripped_warped_hyphae", new RotatedPillarBlock(Properties.of().strength(2.0F)));
    public static final Block WARPED_PLANKS = register("warped_planks", new Block(Properties.of().strength(2.0F).strength(2.0F, 3.0F)));
    public static final Block WARPED_STAIRS = register("warped_stairs", new StairBlock(WARPED_PLANKS.defaultBlockState(), Properties.ofFullCopy(WARPED_PLANKS)));
    public static final Block WARPED_SLAB = register("warped_slab", new SlabBlock(Properties.ofFullCopy(WARPED_PLANKS)));
    public static final Block WARPED_FENCE = register("warped_fence", new FenceBlock(Properties.ofFullCopy(WARPED_PLANKS)));
    public static final Block WARPED_FENCE_GATE = register("warped_fence_gate", new FenceGateBlock(WoodType.WARPED, Properties.ofFullCopy(WARPED_PLANKS)));
    public static final Block WARPED_DOOR = register("warped_door", new DoorBlock(BlockSetType.WARPED, Properties.of().strength(3.0F).noOcclusion()));
    public static final Block WARPED_TRAPDOOR = register("warped_trapdoor", new TrapDoorBlock(BlockSetType.WARPED, Properties.of().strength(3.0F).noOcclusion()));
    public static final Block WARPED_BUTTON = register("warped_button", new ButtonBlock(BlockSetType.WARPED, 30, Properties.of().noCollission().strength(0.5F)));
    public static final Block WARPED_PRESSURE_PLATE = register("warped_pressure_plate", new PressurePlateBlock(BlockSetType.WARPED,
            Properties.of().strength(0.5F).noCollission()));

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }

    private Blocks() {}
}
