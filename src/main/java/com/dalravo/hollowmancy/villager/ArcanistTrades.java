/*
 * Adds the Arcanist profession's trades when villager trades are gathered, appending three offers
 * to each level list from Novice (1) to Master (5). Each offer goes through one of two helpers. A
 * helper wraps the costs, a result supplier, a use limit, villager experience and the shared price
 * multiplier in a listing that builds a fresh MerchantOffer each time it is asked. Payments are
 * emeralds, Dull Shards or both, and the top three tiers each include an Arcanist armor piece.
 */
package com.dalravo.hollowmancy.villager;

import com.dalravo.hollowmancy.Hollowmancy;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;

import vazkii.patchouli.api.PatchouliAPI;

/**
 * Arcanist wares, paid in emeralds and Dull Shards. The higher tiers sell
 * the Arcanist armor pieces.
 */
@EventBusSubscriber(modid = "hollowmancy")
public class ArcanistTrades {

    /** Fraction of an item's base price the villager's demand may add/shave. */
    private static final float PRICE_MULTIPLIER = 0.05f;

    @SubscribeEvent
    public static void addTrades(VillagerTradesEvent event) {
        // The event fires once per profession, so every other profession returns untouched;
        // comparing by identity works because ARCANIST resolves to its single registered instance.
        if (event.getType() != ModVillagers.ARCANIST.get()) return;
        // The map is keyed by merchant level. trade(cost, count, result, maxUses, xp) reads, for
        // the first Novice entry, as 6 Dull Shards for 1 emerald, usable 16 times, giving the
        // villager 2 experience per trade.
        Int2ObjectMap<List<VillagerTrades.ItemListing>> trades = event.getTrades();

        // Novice
        trades.get(1).add(trade(Hollowmancy.DULL_SHARD.get(), 6, () -> new ItemStack(Items.EMERALD), 16, 2));
        trades.get(1).add(trade(Hollowmancy.DULL_SHARD.get(), 4, () -> new ItemStack(Items.CANDLE, 3), 12, 2));
        trades.get(1).add(trade(Hollowmancy.DULL_SHARD.get(), 3, () -> new ItemStack(Items.BOOK), 12, 2));
        // Apprentice
        trades.get(2).add(trade(Hollowmancy.DULL_SHARD.get(), 6, () -> new ItemStack(Items.AMETHYST_SHARD, 4), 12, 5));
        // The seven-argument form takes a second payment: here 1 emerald plus 4 Dull Shards buy 3
        // bottles of experience.
        trades.get(2).add(trade(Items.EMERALD, 1, Hollowmancy.DULL_SHARD.get(), 4, () -> new ItemStack(Items.EXPERIENCE_BOTTLE, 3), 12, 5));
        // The journal stack is fetched from the Patchouli API inside the supplier, so it is built
        // when an offer is generated rather than while this event runs.
        trades.get(2).add(trade(Items.EMERALD, 3, () -> PatchouliAPI.get().getBookStack(ResourceLocation.fromNamespaceAndPath("hollowmancy", "arcane_journal")), 4, 5));
        // Journeyman
        trades.get(3).add(trade(Hollowmancy.DULL_SHARD.get(), 8, () -> new ItemStack(Items.LAPIS_BLOCK), 12, 10));
        trades.get(3).add(trade(Items.EMERALD, 2, () -> new ItemStack(Items.PURPLE_WOOL, 8), 12, 10));
        trades.get(3).add(trade(Items.EMERALD, 6, () -> new ItemStack(Hollowmancy.ARCANIST_HOOD.get()), 3, 15));
        // Expert
        trades.get(4).add(trade(Items.EMERALD, 10, Hollowmancy.DULL_SHARD.get(), 6, () -> new ItemStack(Hollowmancy.ARCANIST_ROBE.get()), 3, 20));
        trades.get(4).add(trade(Items.EMERALD, 8, () -> new ItemStack(Hollowmancy.ARCANIST_BOOTS.get()), 3, 20));
        trades.get(4).add(trade(Hollowmancy.DULL_SHARD.get(), 16, () -> new ItemStack(Items.CRYING_OBSIDIAN, 2), 8, 20));
        // Master
        trades.get(5).add(trade(Items.EMERALD, 20, () -> new ItemStack(Items.ECHO_SHARD), 2, 30));
        trades.get(5).add(trade(Items.EMERALD, 12, () -> new ItemStack(Items.GOLDEN_APPLE, 2), 4, 30));
        trades.get(5).add(trade(Items.EMERALD, 14, Hollowmancy.DULL_SHARD.get(), 4, () -> new ItemStack(Hollowmancy.ARCANIST_LEGGINGS.get()), 3, 30));
    }

    /**
     * Single-payment listing. Trader and random are ignored, so every offer is identical except
     * that result.get() runs anew for each one, giving each offer its own stack.
     */
    private static VillagerTrades.ItemListing trade(ItemLike cost, int costCount,
                                                    Supplier<ItemStack> result,
                                                    int maxUses, int xp) {
        return (trader, random) -> new MerchantOffer(
                new ItemCost(cost, costCount), result.get(),
                maxUses, xp, PRICE_MULTIPLIER);
    }

    private static VillagerTrades.ItemListing trade(ItemLike costA, int countA,
                                                    ItemLike costB, int countB,
                                                    Supplier<ItemStack> result,
                                                    int maxUses, int xp) {
        return (trader, random) -> new MerchantOffer(
                new ItemCost(costA, countA), Optional.of(new ItemCost(costB, countB)),
                result.get(), maxUses, xp, PRICE_MULTIPLIER);
    }
}
