// Stand-in for Minecraft's ItemAttributeModifiers, kept plain: the main-hand attack damage and attack speed
// a weapon or tool adds (no per-attribute modifier list).
package net.minecraft.world.item.component;

public record ItemAttributeModifiers(double attackDamage, double attackSpeed) {
    public static final ItemAttributeModifiers EMPTY = new ItemAttributeModifiers(0, 0);
}
