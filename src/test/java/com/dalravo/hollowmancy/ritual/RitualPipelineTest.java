/*
 * The tests cover the steps around a ritual at the altar. An empty hand lists the rituals known at
 * the player's stage. On a strong ley line a ritual spends one offering, charges the cost given by
 * LeyLines.ritualCost, unlights the candles and grants the first_ritual advancement. In creative
 * the offering is kept. Refusals for the wrong stage, an incomplete pattern (marked with smoke)
 * and too little mana take no item, mana or stage.
 */
package com.dalravo.hollowmancy.ritual;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.magic.LeyLines;
import com.dalravo.hollowmancy.magic.MagicHelper;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CandleBlock;
import org.junit.jupiter.api.Test;

class RitualPipelineTest {

    @Test
    void emptyHandTellsTheRitualsOfThePlayersStage() {
        try (TestWorld world = new TestWorld()) {
            Altar altar = new Altar(world).magic(2, 100);
            // At stage 2 the altar lists nothing; only from stage 3 does it list rituals.
            assertEquals(List.of("The altar is cold and silent."), altar.use(ItemStack.EMPTY));
            List<String> told = altar.magic(3, 100).use(ItemStack.EMPTY);
            assertEquals("Rituals known to you:", told.get(0));
            assertTrue(told.contains("Ritual of Insight (40 mana)"));
            assertTrue(told.contains("Binding: Golem (50 mana)"));
            // The list only has rituals open at the player's stage, so the stage 6 Cleansing is
            // left out.
            assertFalse(told.contains("Ritual of Cleansing (60 mana)"), "stage 6 ritual listed at stage 3");
        }
    }

    @Test
    void ritualOnALeyLineUsesTheOfferingPaysTheDiscountedCostPutsOutCandlesAndAwardsFirstRitual() {
        try (TestWorld world = new TestWorld()) {
            // Steps x by 4 from 0 until the ley line strength at the altar's spot is above 0.8.
            int x = IntStream.iterate(0, i -> i + 4).filter(i -> LeyLines.strength(world.server.overworld(), new BlockPos(i, 64, 0)) > 0.8f)
                    .findFirst().getAsInt();
            Altar altar = new Altar(world, world.server.overworld(), new BlockPos(x, 64, 0)).build(Rituals.INSIGHT).magic(3, 100);
            AdvancementHolder first = world.server.getAdvancements().get(ResourceLocation.fromNamespaceAndPath("hollowmancy", "first_ritual"));
            assertFalse(world.player().getAdvancements().getOrStartProgress(first).isDone());
            ItemStack books = new ItemStack(Items.BOOK, 2);

            List<String> told = altar.use(books);
            assertTrue(told.get(0).startsWith("The ley line beneath the altar lends its strength"), told.toString());
            // Only one of the two books is used as the offering.
            assertEquals(1, books.getCount());
            int paid = 100 - altar.mana();
            // Insight's usual cost is 40. The amount paid must be both lower and equal to
            // LeyLines.ritualCost for this spot.
            assertTrue(paid < 40 && paid == LeyLines.ritualCost(altar.level, altar.pos, 40), "paid " + paid);
            for (BlockPos offset : Rituals.INSIGHT.getPattern().keySet()) {
                // getValue(LIT) only works on candles, so every block of Insight's pattern must be
                // a candle, and each must now be unlit.
                assertFalse(altar.level.getBlockState(altar.pos.offset(offset)).getValue(CandleBlock.LIT));
            }
            assertTrue(world.player().getAdvancements().getOrStartProgress(first).isDone());
        }
    }

    @Test
    void inCreativeTheOfferingIsKept() {
        try (TestWorld world = new TestWorld()) {
            Altar altar = new Altar(world).build(Rituals.INSIGHT).magic(3, 100);
            // instabuild is the creative building ability, which decides whether the offering is
            // kept.
            world.player().getAbilities().instabuild = true;
            ItemStack book = new ItemStack(Items.BOOK);
            altar.use(book);
            assertEquals(1, book.getCount());
            // Creative keeps the book but still charges Insight's 40 mana (100 to 60).
            assertEquals(60, altar.mana());
        }
    }

    @Test
    void wrongStageMissingPartsAndTooLittleManaAreRefusedAndCostNothing() {
        try (TestWorld world = new TestWorld()) {
            Altar altar = new Altar(world).build(Rituals.THRESHOLD).magic(2, 100);
            ItemStack shard = new ItemStack(Items.AMETHYST_SHARD);
            // At stage 2, Threshold is refused before the pattern is even checked.
            assertEquals(List.of("You do not understand what the altar asks of you."), altar.use(shard));

            // An unlit candle and a missing Lapis Block: smoke over each of the two, the ritual named.
            BlockPos unlit = altar.pos.offset(2, 0, 0), gone = altar.pos.offset(0, 0, -3);
            altar.level.setBlock(unlit, Blocks.CANDLE.defaultBlockState(), 3);
            altar.level.removeBlock(gone, false);
            // Only particles sent after this count are checked, so smoke from earlier uses is not
            // counted.
            int sent = altar.level.particles.size();
            assertEquals(List.of("The pattern for Ritual of the Threshold is incomplete. Smoke marks what is missing."),
                    altar.magic(3, 100).use(shard));
            // Rounding each large smoke particle to its block must give exactly the two broken
            // positions.
            Set<BlockPos> smoked = altar.level.particles.subList(sent, altar.level.particles.size()).stream()
                    .filter(p -> p.type() == ParticleTypes.LARGE_SMOKE).map(p -> BlockPos.containing(p.x(), p.y(), p.z()))
                    .collect(Collectors.toSet());
            assertEquals(Set.of(unlit, gone), smoked);

            // Rebuilding restores the candle and the Lapis Block. 99 mana is one below Threshold's
            // cost of 100.
            altar.build(Rituals.THRESHOLD).magic(3, 99);
            assertEquals(List.of("Not enough mana. The ritual needs 100."), altar.use(shard));
            // The mana refusal keeps the shard, the 99 mana and stage 3.
            assertEquals(1, shard.getCount());
            assertEquals(99, altar.mana());
            assertEquals(3, MagicHelper.get(world.player()).stage());
        }
    }
}
