package com.dalravo.hollowmancy.item.hollow;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * Trinket charms — the Hollow Charms. Carry one anywhere in your inventory and it works
 * passively. The actual effect behaviour lives in {@link HollowCharms}, keyed off
 * {@link #has(Player, Kind)}; this item just identifies the charm and shows it in tooltips.
 */
public class HollowCharmItem extends Item {

    public enum Kind { WISPBOUND, MOTHWING, HUNTSMAN, SHADEWEAVE, TIDEBOUND }

    private final Kind kind;

    public HollowCharmItem(Kind kind, Properties props) {
        super(props);
        this.kind = kind;
    }

    public Kind getKind() { return kind; }

    /** Whether the player carries a charm of {@code kind} anywhere in their inventory (main,
     *  armour, offhand). */
    public static boolean has(Player player, Kind kind) {
        return player.getInventory().hasAnyMatching(s -> {
            Item item = s.getItem();
            return item instanceof HollowCharmItem charm && charm.kind == kind;
        });
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context,
                                List<Component> tooltip, TooltipFlag flag) {
        String key = "item.hollowmancy." + kind.name().toLowerCase(Locale.ROOT)
                + "_charm.effect";
        tooltip.add(Component.translatable(key).withStyle(ChatFormatting.LIGHT_PURPLE));
        tooltip.add(Component.translatable("item.hollowmancy.hollow_charm.anywhere")
                .withStyle(ChatFormatting.DARK_GRAY));
    }
}
