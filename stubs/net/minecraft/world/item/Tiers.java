// Stand-in for Minecraft's Tiers: the vanilla tool tiers the stand-in's items use.
package net.minecraft.world.item;

import java.util.function.Supplier;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;

public enum Tiers implements Tier {
    /**
     * This stub has only three tiers; Minecraft's Tiers also has wood, stone and gold.
     */
    IRON("iron", 250, 6.0F, 2.0F, 14, () -> Ingredient.of(Items.IRON_INGOT)),
    DIAMOND("diamond", 1561, 8.0F, 3.0F, 10, () -> Ingredient.of(Items.DIAMOND)),
    NETHERITE("netherite", 2031, 9.0F, 4.0F, 15, () -> Ingredient.of(Items.NETHERITE_INGOT));

    private final TagKey<Block> incorrect;
    private final int uses;
    private final float speed;
    private final float damage;
    private final int enchantmentValue;
    private final Supplier<Ingredient> repair;

    Tiers(String name, int uses, float speed, float damage, int enchantmentValue, Supplier<Ingredient> repair) {
        this.incorrect = TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace("incorrect_for_" + name + "_tool"));
        this.uses = uses;
        this.speed = speed;
        this.damage = damage;
        this.enchantmentValue = enchantmentValue;
        this.repair = repair;
    }

    @Override public int getUses() { return uses; }
    @Override public float getSpeed() { return speed; }
    @Override public float getAttackDamageBonus() { return damage; }
    @Override public TagKey<Block> getIncorrectBlocksForDrops() { return incorrect; }
    @Override public int getEnchantmentValue() { return enchantmentValue; }
    @Override public Ingredient getRepairIngredient() { return repair.get(); }
}
