// Stand-in for Minecraft's DiggerItem: a tool for a tag of blocks (no mining speeds).
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class DiggerItem extends TieredItem {
    private final TagKey<Block> blocks;

    /**
     * Unlike Minecraft's DiggerItem, this stub sets no tool component, so the tier's speed never
     * affects mining; drops are judged by the override below.
     */
    public DiggerItem(Tier tier, TagKey<Block> blocks, Properties properties) {
        super(tier, properties);
        this.blocks = blocks;
    }

    static {
        // Vanilla members of the mineable tags, for the vanilla blocks the stand-in has (mods add theirs by data).
        TagKey.bind(mineable("pickaxe"), "stone", "stone_bricks", "obsidian", "crying_obsidian", "iron_block", "gold_block",
                "lapis_block", "amethyst_block", "amethyst_cluster", "calcite", "end_stone", "prismarine", "smooth_quartz",
                "iron_bars", "lantern", "crimson_nylium", "warped_nylium");
        TagKey.bind(mineable("shovel"), "dirt", "grass_block");
        TagKey.bind(mineable("axe"), "warped_stem", "warped_hyphae", "stripped_warped_stem", "stripped_warped_hyphae",
                "warped_planks", "warped_slab", "warped_stairs", "warped_fence", "warped_fence_gate", "warped_door",
                "warped_trapdoor", "warped_button", "warped_pressure_plate", "crafting_table");
    }

    static TagKey<Block> mineable(String tool) {
        return TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace("mineable/" + tool));
    }

    public static ItemAttributeModifiers createAttributes(Tier tier, float attackDamage, float attackSpeed) {
        return new ItemAttributeModifiers(attackDamage + tier.getAttackDamageBonus(), attackSpeed);
    }

    @Override
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        return state.is(blocks) && !state.is(getTier().getIncorrectBlocksForDrops());
    }
}
