package com.dalravo.hollowmancy.item;

import com.dalravo.hollowmancy.item.hollow.HollowCharms;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * The Arcanist's garb: worn pieces adjust the magic.
 *
 * <ul>
 *   <li>Hood — spells cost 10% less mana.</li>
 *   <li>Robe — forbidden spells leave 25% less corruption.</li>
 *   <li>Leggings — mana regen scaled by 1.5.</li>
 *   <li>Boots — channeled spells charge 25% faster.</li>
 *   <li><em>Full set</em> — 15% shorter cooldowns, corruption fades 3× faster.</li>
 * </ul>
 *
 * Any {@link ArcanistArmorItem} in the matching slot counts.
 */
public class ArcanistGear {

    public static final float HOOD_MANA_MULTIPLIER = 0.9f;
    public static final float ROBE_CORRUPTION_MULTIPLIER = 0.75f;
    public static final float LEGGINGS_REGEN_MULTIPLIER = 1.5f;
    public static final float BOOTS_CHARGE_MULTIPLIER = 0.75f;
    public static final float SET_COOLDOWN_MULTIPLIER = 0.85f;
    /** Decay interval divisor for the full set: fades 3× faster. */
    public static final int SET_DECAY_DIVISOR = 3;

    private static final EquipmentSlot[] ARMOR_SLOTS = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST,
            EquipmentSlot.LEGS, EquipmentSlot.FEET};

    private static boolean isArcanist(ItemStack stack) {
        return stack.getItem() instanceof ArcanistArmorItem;
    }

    public static boolean wearing(Player player, EquipmentSlot slot) {
        return isArcanist(player.getItemBySlot(slot));
    }

    /** How many garb pieces the player is wearing (0–4). */
    public static int pieces(Player player) {
        int count = 0;
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            if (wearing(player, slot)) count++;
        }
        return count;
    }

    /** Whether all four armor slots hold garb pieces. */
    public static boolean fullSet(Player player) {
        return pieces(player) == ARMOR_SLOTS.length;
    }

    public static int manaCost(Player player, int cost) {
        return wearing(player, EquipmentSlot.HEAD)
                ? Math.max(1, Math.round(cost * HOOD_MANA_MULTIPLIER)) : cost;
    }

    public static int corruption(Player player, int corruption) {
        if (corruption > 0 && wearing(player, EquipmentSlot.CHEST)) {
            return Math.max(1, Math.round(corruption * ROBE_CORRUPTION_MULTIPLIER));
        }
        return corruption;
    }

    /** Regen scaled by 1.5 with leggings worn, then passed through the
     * Hollow charms. */
    public static int regen(Player player, int ticks) {
        if (wearing(player, EquipmentSlot.LEGS)) {
            ticks = Math.round(ticks * LEGGINGS_REGEN_MULTIPLIER);
        }
        return HollowCharms.regen(player, ticks);
    }

    public static int charge(Player player, int ticks) {
        if (ticks > 0 && wearing(player, EquipmentSlot.FEET)) {
            return Math.max(1, Math.round(ticks * BOOTS_CHARGE_MULTIPLIER));
        }
        return ticks;
    }

    /** Full set trims cooldowns, floored at one tick. */
    public static int cooldown(Player player, int ticks) {
        return fullSet(player)
                ? Math.max(1, Math.round(ticks * SET_COOLDOWN_MULTIPLIER)) : ticks;
    }

    public static int decayInterval(Player player, int interval) {
        return fullSet(player)
                ? Math.max(1, interval / SET_DECAY_DIVISOR) : interval;
    }
}
