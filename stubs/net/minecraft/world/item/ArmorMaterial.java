// Stand-in for Minecraft's ArmorMaterial (1.21.1 record): defence per piece, enchantability, equip sound,
// repair ingredient, texture layers, toughness, knockback resistance.
package net.minecraft.world.item;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.crafting.Ingredient;

public record ArmorMaterial(Map<ArmorItem.Type, Integer> defense, int enchantmentValue, Holder<SoundEvent> equipSound,
                            Supplier<Ingredient> repairIngredient, List<Layer> layers, float toughness, float knockbackResistance) {

    public int getDefense(ArmorItem.Type type) { return defense.getOrDefault(type, 0); }

    /** A texture layer of the armour model, named by its asset. */
    public static final class Layer {
        private final ResourceLocation assetName;

        public Layer(ResourceLocation assetName) { this.assetName = assetName; }
    }
}
