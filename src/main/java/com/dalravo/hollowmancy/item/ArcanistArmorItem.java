/*
 * Armor piece whose worn texture depends on its material and whose tooltip lists its own bonus
 * text, a blank line and three translated full-set lines. The texture path is built from the
 * material check and the model layer; the tooltip lines are appended before the parent's.
 */
package com.dalravo.hollowmancy.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * One piece of the Arcanist's garb. {@code bonus} holds the piece's own
 * tooltip lines; the tooltip also lists the full-set bonus, which
 * {@link ArcanistGear} applies.
 */
public class ArcanistArmorItem extends ArmorItem {

    /**
     * Newline-separated text; each line becomes its own purple tooltip line, so it must not be
     * null.
     */
    private final String bonus;

    public ArcanistArmorItem(Holder<ArmorMaterial> material, Type type,
                             Item.Properties properties, String bonus) {
        super(material, type, properties);
        this.bonus = bonus;
    }

    @Override
    public ResourceLocation getArmorTexture(ItemStack stack, Entity entity,
                                            EquipmentSlot slot,
                                            ArmorMaterial.Layer layer,
                                            boolean innerModel) {
        // Pieces made of the regalia material use the regalia texture set,
        // all others the plain arcanist one.
        boolean crowned = getMaterial().value() == ModArmorMaterials.ARCANIST_REGALIA.get();
        String set = crowned ? "arcanist_regalia" : "arcanist";
        // For example, regalia material with innerModel false gives
        // hollowmancy:textures/models/armor/arcanist_regalia_layer_1_3d.png.
        return ResourceLocation.fromNamespaceAndPath(
                "hollowmancy",
                "textures/models/armor/" + set + (innerModel
                        ? "_layer_2_3d.png" : "_layer_1_3d.png"));
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx,
                                List<Component> lines, TooltipFlag flag) {
        // "A\nB" gives two lines; split drops trailing empty strings, so a trailing newline adds
        // no blank line.
        for (String line : bonus.split("\n")) {
            lines.add(Component.literal(line).withStyle(ChatFormatting.LIGHT_PURPLE));
        }
        // The blank line separates the piece's own lines from the set-bonus heading.
        lines.add(Component.empty());
        lines.add(Component.translatable(
                "hollowmancy.arcanist_armor_item.full_arcanist_s_garb_4_pieces")
                .withStyle(ChatFormatting.DARK_PURPLE));
        lines.add(Component.translatable(
                "hollowmancy.arcanist_armor_item.cooldowns_15_shorter")
                .withStyle(ChatFormatting.GRAY));
        lines.add(Component.translatable(
                "hollowmancy.arcanist_armor_item.corruption_fades_3x_faster")
                .withStyle(ChatFormatting.GRAY));
        // The parent is called last, so anything it adds appears below these lines.
        super.appendHoverText(stack, ctx, lines, flag);
    }
}
