/*
 * Builds the JEI view of a ritual from its block pattern. Each pattern position's predicate is
 * tested against a fixed, ordered list of candidate block states, and the first one it accepts
 * supplies the item drawn at that position; if none is accepted, a barrier is drawn. The same pass
 * counts items into stacks for the parts list and finds the pattern's horizontal reach. The
 * ritual's subtype then decides the result stack and effect text, with a fusion ritual's catalyst
 * put first among the parts.
 */
package com.dalravo.hollowmancy.compat.jei;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.ritual.FusionRitual;
import com.dalravo.hollowmancy.ritual.InfusionRitual;
import com.dalravo.hollowmancy.ritual.Ritual;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Turns a {@link Ritual} into a grid of items: each of the pattern's
 * predicates is resolved to the first candidate block it accepts, shown
 * as that block's item.
 */
public record RitualDisplay(
        Ritual ritual,
        Map<BlockPos, Item> grid,
        List<ItemStack> parts,
        ItemStack result,
        String effect,
        int radius) {

    /**
     * Pairs the block state a pattern predicate is tested against with the item that stands for it
     * in the grid and parts list.
     */
    private record Candidate(BlockState state, Item item) {}

    /**
     * Built on each call rather than held in a static field, so the Hollowmancy ore suppliers are
     * read with get() only when a display is made.
     */
    private static List<Candidate> candidates() {
        // The candle is tested with LIT set to true, so predicates that ask for a lit candle
        // accept it.
        return List.of(
                new Candidate(Blocks.CANDLE.defaultBlockState()
                        .setValue(CandleBlock.LIT, true), Items.CANDLE),
                new Candidate(Blocks.AMETHYST_BLOCK.defaultBlockState(),
                        Items.AMETHYST_BLOCK),
                new Candidate(Blocks.LAPIS_BLOCK.defaultBlockState(), Items.LAPIS_BLOCK),
                // Order matters: the first candidate a predicate accepts is the one drawn.
                new Candidate(Blocks.OBSIDIAN.defaultBlockState(), Items.OBSIDIAN),
                new Candidate(Blocks.CRYING_OBSIDIAN.defaultBlockState(), Items.CRYING_OBSIDIAN),
                new Candidate(Hollowmancy.GLIMMERSTONE_ORE.get().defaultBlockState(),
                        Hollowmancy.GLIMMERSTONE_ORE_ITEM.get()),
                new Candidate(Hollowmancy.VOIDSTONE_ORE.get().defaultBlockState(),
                        Hollowmancy.VOIDSTONE_ORE_ITEM.get()),
                new Candidate(Blocks.GOLD_BLOCK.defaultBlockState(), Items.GOLD_BLOCK),
                new Candidate(Blocks.GLOWSTONE.defaultBlockState(), Items.GLOWSTONE),
                new Candidate(Blocks.PRISMARINE.defaultBlockState(), Items.PRISMARINE));
    }

    /**
     * Effect text keyed by ritual id and handed to JeiExtras.effectOf; infusion and fusion rituals
     * overwrite whatever this lookup gives.
     */
    private static final Map<String, String> EFFECTS = Map.of(
            "insight", "+3 Knowledge.",
            "deepening", "+25 max mana (up to 300).",
            "threshold", "Costs 10 Knowledge. Advance to The Arcane Arts.",
            "ascension", "Needs 200 max mana. Costs 20 Knowledge. Ascend, with +50 max mana.",
            "cleansing", "Removes 50 corruption.",
            "waking", "Only in the Hollow. Wakes the Hollow Sovereign.");

    public static RitualDisplay from(Ritual ritual) {
        List<Candidate> candidates = candidates();
        Map<BlockPos, Item> grid = new LinkedHashMap<>();
        // Insertion order is kept so the parts list follows the order in which each item first
        // appears in the pattern.
        Map<Item, Integer> counts = new LinkedHashMap<>();
        // Starts at 1 and takes the largest absolute X or Z offset; Y is ignored. A position at
        // (2, 0, -3) raises it to 3.
        int radius = 1;
        for (var part : ritual.getPattern().entrySet()) {
            // The barrier still takes a grid slot and is counted among the parts.
            Item item = Items.BARRIER;   // no candidate matched
            for (Candidate candidate : candidates) {
                if (part.getValue().test(candidate.state())) {
                    item = candidate.item();
                    break;
                }
            }
            grid.put(part.getKey(), item);
            // Positions sharing an item become one stack; four candle positions give a single
            // stack of 4 candles.
            counts.merge(item, 1, Integer::sum);
            radius = Math.max(radius,
                    Math.max(Math.abs(part.getKey().getX()), Math.abs(part.getKey().getZ())));
        }
        List<ItemStack> parts = new ArrayList<>();
        counts.forEach((item, count) -> parts.add(new ItemStack(item, count)));

        ItemStack result = ItemStack.EMPTY;
        String effect = JeiExtras.effectOf(ritual.getId(), EFFECTS);
        // These branches replace the id-based effect text.
        if (ritual instanceof InfusionRitual infusion) {
            result = new ItemStack(infusion.getResult());
            effect = "Reforges the offering.";
        } else if (ritual instanceof FusionRitual fusion) {
            result = new ItemStack(fusion.getResult());
            ItemStack catalyst = new ItemStack(fusion.getCatalyst());
            // Inserted at index 0 so the catalyst, a stack of one, is listed before the pattern
            // blocks.
            parts.add(0, catalyst);
            effect = "Hold the " + catalyst.getHoverName().getString() + " in your other hand.";
        }
        return new RitualDisplay(ritual, grid, parts, result, effect, radius);
    }
}
