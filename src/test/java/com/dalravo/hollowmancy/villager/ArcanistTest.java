/*
 * Tests that the research table is a job site for the arcanist profession alone and that the
 * arcanist's trades at each villager level are fixed. professionsFor walks the point-of-interest
 * registry the way a job-seeking villager does. offers renders each level's listings into short
 * strings through stack and offer, so whole trade tables compare as nested lists.
 */
package com.dalravo.hollowmancy.villager;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.TestWorld;
import com.google.common.collect.ImmutableSet;
import java.util.List;
import java.util.stream.IntStream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;
import org.junit.jupiter.api.Test;

class ArcanistTest {

    /**
     * The vanilla tag of point-of-interest types a jobless villager may claim; types outside it
     * are dropped.
     */
    private static final TagKey<PoiType> ACQUIRABLE_JOB_SITE = TagKey.create(Registries.POINT_OF_INTEREST_TYPE,
            ResourceLocation.withDefaultNamespace("acquirable_job_site"));

    /**
     * As a villager seeking work does: the point of interest of the block, if it is an acquirable job site, then the
     * professions that take it.
     */
    private static List<String> professionsFor(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        var pois = BuiltInRegistries.POINT_OF_INTEREST_TYPE;
        // Each type whose block states include this one is swapped for its registry holder, since
        // the tag check and the profession tests take a holder; a profession counts only if both
        // its acquirable and held job-site tests pass.
        return pois.entrySet().stream().filter(e -> e.getValue().is(state))
                .map(e -> pois.getHolder(e.getKey()).orElseThrow()).filter(poi -> poi.is(ACQUIRABLE_JOB_SITE))
                .flatMap(poi -> BuiltInRegistries.VILLAGER_PROFESSION.stream()
                        .filter(p -> p.acquirableJobSite().test(poi) && p.heldJobSite().test(poi)))
                .map(VillagerProfession::name).toList();
    }

    private static String stack(ItemStack stack) {
        // Count, a space, then the item's path without namespace, so six dull shards read 6
        // dull_shard.
        return stack.getCount() + " " + BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
    }

    private static String offer(MerchantOffer offer) {
        // The second cost is optional; without it the string is just cost, arrow and result, as in
        // 6 dull_shard -> 1 emerald.
        return stack(offer.getItemCostA().itemStack()) + offer.getItemCostB().map(b -> " + " + stack(b.itemStack())).orElse("")
                + " -> " + stack(offer.getResult());
    }

    /** The offers of each villager level (1 to 5), as the game collects them through VillagerTradesEvent. */
    private static List<List<String>> offers(VillagerProfession profession) {
        var trades = VillagerTradesEvent.collect(profession);
        // Seed 1 makes any random choice inside a listing the same on every run; listings get a
        // null trader, so they must build offers from the random source alone.
        RandomSource random = RandomSource.create(1);
        return IntStream.rangeClosed(1, 5).mapToObj(level -> trades.get(level).stream()
                .map(listing -> offer(listing.getOffer(null, random))).toList()).toList();
    }

    @Test
    void aResearchTableIsTheArcanistsJobSite() {
        try (TestWorld world = new TestWorld()) {
            BlockPos pos = new BlockPos(2, 64, 0);
            world.level().setBlockAndUpdate(pos, Hollowmancy.RESEARCH_TABLE.get().defaultBlockState());
            assertEquals(List.of("arcanist"), professionsFor(world.level(), pos));
            // The block under the table is plain ground, which no profession takes.
            assertEquals(List.of(), professionsFor(world.level(), pos.below()));
        }
    }

    @Test
    void theArcanistTradesShardsEmeraldsTheJournalAndItsGarbByLevel() {
        try (TestWorld world = new TestWorld()) {
            // Each inner list is one level's offers in listing order, so reordering trades within
            // a level fails the test.
            assertEquals(List.of(
                    List.of("6 dull_shard -> 1 emerald", "4 dull_shard -> 3 candle", "3 dull_shard -> 1 book"),
                    List.of("6 dull_shard -> 4 amethyst_shard", "1 emerald + 4 dull_shard -> 3 experience_bottle",
                            "3 emerald -> 1 guide_book"),
                    List.of("8 dull_shard -> 1 lapis_block", "2 emerald -> 8 purple_wool", "6 emerald -> 1 arcanist_hood"),
                    List.of("10 emerald + 6 dull_shard -> 1 arcanist_robe", "8 emerald -> 1 arcanist_boots",
                            "16 dull_shard -> 2 crying_obsidian"),
                    List.of("20 emerald -> 1 echo_shard", "12 emerald -> 2 golden_apple",
                            "14 emerald + 4 dull_shard -> 1 arcanist_leggings")),
                    offers(ModVillagers.ARCANIST.get()));
            // Other professions get none of them.
            VillagerProfession librarian = new VillagerProfession("librarian", poi -> false, poi -> false,
                    ImmutableSet.of(), ImmutableSet.of(), null);
            // A fresh profession named librarian whose job-site tests reject everything gets five
            // empty levels, so the arcanist's trades are tied to the arcanist and not handed to
            // other professions.
            assertEquals(List.of(List.of(), List.of(), List.of(), List.of(), List.of()), offers(librarian));
        }
    }
}
