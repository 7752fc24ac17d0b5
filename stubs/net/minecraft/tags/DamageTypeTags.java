// Stand-in for Minecraft's DamageTypeTags: the damage-type tags the mod names, vanilla members bound in code.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

/**
 * Members are fixed in code; the game loads them from data packs, which can change them.
 */
public final class DamageTypeTags {
    public static final TagKey<DamageType> IS_FIRE = TagKey.bind(create("is_fire"), "in_fire", "campfire",
            "on_fire", "lava", "hot_floor", "fireball", "unattributed_fireball");
    public static final TagKey<DamageType> IS_LIGHTNING = TagKey.bind(create("is_lightning"), "lightning_bolt");
    public static final TagKey<DamageType> IS_PROJECTILE = TagKey.bind(create("is_projectile"), "arrow", "trident",
            "mob_projectile", "fireball", "unattributed_fireball", "wither_skull", "thrown", "wind_charge");

    private static TagKey<DamageType> create(String name) {
        return TagKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(name));
    }

    private DamageTypeTags() {}
}
