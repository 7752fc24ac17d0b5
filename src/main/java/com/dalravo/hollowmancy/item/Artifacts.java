package com.dalravo.hollowmancy.item;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.archmage.ArchmageItems;
import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicHelper;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Effects of the magic artifacts:
 *
 * <ul>
 *   <li><em>Focus / Wellspring Wand</em> — a quarter off mana costs while held.</li>
 *   <li><em>Abyssal Focus</em> — 35% off mana costs and half the corruption.</li>
 *   <li><em>Archmage's Staff</em> — 40% off mana costs, half the corruption,
 *   10% shorter cooldowns.</li>
 *   <li><em>Wellspring Wand</em> — its stored mana is spent before the
 *   player's own.</li>
 *   <li><em>Resonant Prism</em> — cooldowns 25% shorter while in the offhand.</li>
 *   <li><em>Warding Amulet / Warded Robe</em> — soaks 30% of every hit for
 *   5 mana per point; without the mana, it does nothing.</li>
 * </ul>
 */
@EventBusSubscriber(modid = "hollowmancy")
public class Artifacts {

    /* Focus and Wellspring Wand: a quarter off. 100 → 75. */
    public static final float WAND_DISCOUNT = 0.25f;
    /* Abyssal Focus: 100 → 65. */
    public static final float ABYSSAL_DISCOUNT = 0.35f;
    /* Warding Amulet: fraction of every hit it soaks, and its price. */
    public static final float AMULET_ABSORB = 0.30f;
    public static final int AMULET_MANA_PER_POINT = 5;

    /** Mana cost after the held item's discount, wand mastery and the
     * Arcanist's hood; discounts are floored at 1. */
    public static int effectiveManaCost(ServerPlayer player, int baseCost) {
        int cost = baseCost;
        ItemStack held = player.getMainHandItem();
        if (held.is(Hollowmancy.ABYSSAL_FOCUS.get())) {
            cost = Math.max(1, Math.round(cost * (1f - ABYSSAL_DISCOUNT)));
        } else if (held.is(ArchmageItems.ARCHMAGE_STAFF.get())) {
            // The Archmage's Staff: 40% off.
            cost = Math.max(1, Math.round(cost * 0.6f));
        } else if (held.is(Hollowmancy.FOCUS_WAND.get())
                || held.is(Hollowmancy.WELLSPRING_WAND.get())) {
            cost = Math.max(1, Math.round(cost * (1f - WAND_DISCOUNT)));
        }
        return ArcanistGear.manaCost(player,
                WandMastery.cost(player, cost));
    }

    /** Corruption owed for a forbidden cast: halved (rounded up) while the
     * Abyssal Focus or the Archmage's Staff is held, then the robe applies. */
    public static int effectiveCorruption(ServerPlayer player, int baseCorruption) {
        int corruption = baseCorruption;
        if (corruption > 0 && (
                player.getMainHandItem().is(Hollowmancy.ABYSSAL_FOCUS.get())
                        || player.getMainHandItem()
                        .is(ArchmageItems.ARCHMAGE_STAFF.get()))) {
            corruption = (corruption + 1) / 2;
        }
        return ArcanistGear.corruption(player, corruption);
    }

    /* Wellspring Wand: mana stored in the held wand is spent before the
     * player's own. */

    private static ItemStack heldWellspring(Player player) {
        ItemStack held = player.getMainHandItem();
        return held.is(Hollowmancy.WELLSPRING_WAND.get()) ? held : ItemStack.EMPTY;
    }

    /** Player mana plus whatever the held wand has stored. */
    public static int availableMana(ServerPlayer player) {
        return MagicHelper.get(player).mana() + ManaVessels.stored(heldWellspring(player));
    }

    /**
     * Draw as much of a cost as possible from the held wand's store; returns
     * what the player must still pay from their own pool. Returns the full
     * cost when no Wellspring Wand is held.
     */
    public static int drawFromWand(ServerPlayer player, int cost) {
        ItemStack wand = heldWellspring(player);
        if (wand.isEmpty()) return cost;
        int stored = ManaVessels.stored(wand);
        int taken = Math.min(stored, cost);
        if (taken > 0) {
            ManaVessels.setStored(wand, stored - taken);
        }
        return cost - taken;
    }

    /** Cooldown after wand mastery, the Archmage's Staff (×0.9) and the
     * Resonant Prism in the offhand (×0.75), each floored at one tick. */
    public static int prismCooldown(Player player, int ticks) {
        ticks = WandMastery.cooldown(player, ticks);
        if (player.getMainHandItem().is(ArchmageItems.ARCHMAGE_STAFF.get())) {
            ticks = Math.max(1, Math.round(ticks * 0.9f));
        }
        if (player.getOffhandItem().is(Hollowmancy.RESONANT_PRISM.get())) {
            return Math.max(1, Math.round(ticks * 0.75f));
        }
        return ticks;
    }

    public static boolean hasWard(Player player) {
        return player.getInventory().hasAnyMatching(
                s -> s.is(Hollowmancy.WARDING_AMULET.get()))
                || player.getItemBySlot(EquipmentSlot.CHEST)
                .is(Hollowmancy.WARDED_ROBE.get());
    }

    public static boolean hasCrown(Player player) {
        return player.getInventory().hasAnyMatching(
                s -> s.is(Hollowmancy.SOVEREIGN_CROWN.get()))
                || player.getItemBySlot(EquipmentSlot.HEAD)
                .is(Hollowmancy.CROWNED_HOOD.get());
    }

    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!hasWard(player)) return;
        float absorbed = event.getAmount() * AMULET_ABSORB;
        int manaCost = Math.max(1, Math.round(absorbed * AMULET_MANA_PER_POINT));
        MagicData data = MagicHelper.get(player);
        if (data.mana() < manaCost) return;
        event.setAmount(event.getAmount() - absorbed);
        MagicHelper.set(player, data.withMana(data.mana() - manaCost));
        player.serverLevel().sendParticles(ParticleTypes.END_ROD,
                player.getX(), player.getY() + 1.0, player.getZ(),
                6, 0.4, 0.5, 0.4, 0.02);
        player.serverLevel().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.AMETHYST_BLOCK_HIT, SoundSource.PLAYERS, 0.8f, 1.5f);
    }
}
