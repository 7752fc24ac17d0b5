// Stand-in for Minecraft's Items: the vanilla items the mod names, plus the block items of the vanilla blocks
// it names (so Block.asItem works), registered in BuiltInRegistries.ITEM when this class loads.
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class Items {
    public static final Item AIR = block(Blocks.AIR);
    public static final Item AMETHYST_BLOCK = block(Blocks.AMETHYST_BLOCK);
    public static final Item CANDLE = block(Blocks.CANDLE);
    public static final Item CRYING_OBSIDIAN = block(Blocks.CRYING_OBSIDIAN);
    public static final Item DANDELION = block(Blocks.DANDELION);
    public static final Item GLOWSTONE = block(Blocks.GLOWSTONE);
    public static final Item GOLD_BLOCK = block(Blocks.GOLD_BLOCK);
    public static final Item IRON_BLOCK = block(Blocks.IRON_BLOCK);
    public static final Item LAPIS_BLOCK = block(Blocks.LAPIS_BLOCK);
    public static final Item OBSIDIAN = block(Blocks.OBSIDIAN);
    public static final Item PRISMARINE = block(Blocks.PRISMARINE);
    public static final Item BARRIER = item("barrier", new Item.Properties().rarity(Rarity.EPIC));
    /**
     * Purple wool, spore blossom and glow berries are plain items in this stub, so using them
     * places nothing; in Minecraft they are block items, and glow berries place cave vines and are
     * also food.
     */
    public static final Item PURPLE_WOOL = item("purple_wool", new Item.Properties());
    public static final Item SPORE_BLOSSOM = item("spore_blossom", new Item.Properties());
    public static final Item GLOW_BERRIES = item("glow_berries", new Item.Properties());
    public static final Item AMETHYST_SHARD = item("amethyst_shard", new Item.Properties());
    public static final Item BLAZE_ROD = item("blaze_rod", new Item.Properties());
    public static final Item BOOK = item("book", new Item.Properties());
    public static final Item DIAMOND = item("diamond", new Item.Properties());
    public static final Item ECHO_SHARD = item("echo_shard", new Item.Properties());
    public static final Item EMERALD = item("emerald", new Item.Properties());
    public static final Item EXPERIENCE_BOTTLE = item("experience_bottle", new Item.Properties().rarity(Rarity.UNCOMMON));
    public static final Item FEATHER = item("feather", new Item.Properties());
    public static final Item GHAST_TEAR = item("ghast_tear", new Item.Properties());
    public static final Item GLASS_BOTTLE = item("glass_bottle", new Item.Properties());
    public static final Item GLOWSTONE_DUST = item("glowstone_dust", new Item.Properties());
    /**
     * No food properties are given in this stub, so the golden apple and golden carrot cannot be
     * eaten, unlike in Minecraft.
     */
    public static final Item GOLDEN_APPLE = item("golden_apple", new Item.Properties().rarity(Rarity.RARE));
    public static final Item GOLDEN_CARROT = item("golden_carrot", new Item.Properties());
    public static final Item GOLD_INGOT = item("gold_ingot", new Item.Properties());
    public static final Item IRON_INGOT = item("iron_ingot", new Item.Properties());
    public static final Item NETHERITE_INGOT = item("netherite_ingot", new Item.Properties().fireResistant());
    public static final Item PHANTOM_MEMBRANE = item("phantom_membrane", new Item.Properties());
    public static final Item RABBIT_FOOT = item("rabbit_foot", new Item.Properties());
    public static final Item SUGAR = item("sugar", new Item.Properties());
    /**
     * Shield and bow are plain items in this stub, with no blocking or shooting; Minecraft makes
     * them a ShieldItem and a BowItem.
     */
    public static final Item SHIELD = item("shield", new Item.Properties().durability(336));
    public static final Item BOW = item("bow", new Item.Properties().durability(384));
    public static final Item IRON_SWORD = item("iron_sword", new SwordItem(Tiers.IRON,
            new Item.Properties().attributes(SwordItem.createAttributes(Tiers.IRON, 3, -2.4F))));
    public static final Item NETHERITE_SWORD = item("netherite_sword", new SwordItem(Tiers.NETHERITE,
            new Item.Properties().fireResistant().attributes(SwordItem.createAttributes(Tiers.NETHERITE, 3, -2.4F))));
    public static final Item DIAMOND_SHOVEL = item("diamond_shovel", new ShovelItem(Tiers.DIAMOND,
            new Item.Properties().attributes(DiggerItem.createAttributes(Tiers.DIAMOND, 1.5F, -3.0F))));
    public static final Item DIAMOND_PICKAXE = item("diamond_pickaxe", new PickaxeItem(Tiers.DIAMOND,
            new Item.Properties().attributes(DiggerItem.createAttributes(Tiers.DIAMOND, 1.0F, -2.8F))));
    public static final Item DIAMOND_AXE = item("diamond_axe", new AxeItem(Tiers.DIAMOND,
            new Item.Properties().attributes(DiggerItem.createAttributes(Tiers.DIAMOND, 5.0F, -3.0F))));
    public static final Item GOLDEN_HELMET = armor("golden_helmet", ArmorMaterials.GOLD, ArmorItem.Type.HELMET, 7);
    public static final Item NETHERITE_CHESTPLATE = armor("netherite_chestplate", ArmorMaterials.NETHERITE, ArmorItem.Type.CHESTPLATE, 37);
    public static final Item NETHERITE_LEGGINGS = armor("netherite_leggings", ArmorMaterials.NETHERITE, ArmorItem.Type.LEGGINGS, 37);
    public static final Item NETHERITE_BOOTS = armor("netherite_boots", ArmorMaterials.NETHERITE, ArmorItem.Type.BOOTS, 37);

    static {
        // The light block gets a plain BlockItem here, while Minecraft gives it a LightItem of
        // epic rarity.
        for (Block b : List.of(Blocks.AMETHYST_CLUSTER, Blocks.CALCITE, Blocks.CRAFTING_TABLE, Blocks.CRIMSON_NYLIUM, Blocks.DIRT,
                Blocks.END_STONE, Blocks.GRASS_BLOCK, Blocks.IRON_BARS, Blocks.LANTERN, Blocks.LIGHT,
                Blocks.MOSS_BLOCK, Blocks.OAK_LEAVES, Blocks.OAK_SAPLING, Blocks.SEA_LANTERN, Blocks.SEA_PICKLE,
                Blocks.SMOOTH_QUARTZ, Blocks.STONE, Blocks.STONE_BRICKS, Blocks.STRIPPED_WARPED_HYPHAE, Blocks.STRIPPED_WARPED_STEM,
                Blocks.WARPED_BUTTON, Blocks.WARPED_FENCE, Blocks.WARPED_FENCE_GATE, Blocks.WARPED_HYPHAE, Blocks.WARPED_NYLIUM,
                Blocks.WARPED_PLANKS, Blocks.WARPED_PRESSURE_PLATE, Blocks.WARPED_SLAB, Blocks.WARPED_STAIRS, Blocks.WARPED_STEM,
                Blocks.WARPED_TRAPDOOR)) block(b);
        register(BuiltInRegistries.BLOCK.getKey(Blocks.WARPED_DOOR), new DoubleHighBlockItem(Blocks.WARPED_DOOR, new Item.Properties()));
    }

    private static Item block(Block block) {
        return register(BuiltInRegistries.BLOCK.getKey(block), new BlockItem(block, new Item.Properties()));
    }

    private static Item armor(String name, net.minecraft.core.Holder<ArmorMaterial> material, ArmorItem.Type type, int multiplier) {
        Item.Properties p = new Item.Properties().durability(type.getDurability(multiplier));
        return item(name, new ArmorItem(material, type, material == ArmorMaterials.NETHERITE ? p.fireResistant() : p));
    }

    private static Item item(String name, Item.Properties properties) { return item(name, new Item(properties)); }

    private static Item item(String name, Item item) { return register(ResourceLocation.withDefaultNamespace(name), item); }

    private static Item register(ResourceLocation id, Item item) { return Registry.register(BuiltInRegistries.ITEM, id, item); }
}
