/*
 * Checks how torn pages, lost pages and the tome behave when used in the air through Play. At
 * stage 1 a torn page is refused and nothing is used up. At stage 2 each page adds knowledge and
 * uses up one item per use. The tome teaches its spell only once.
 */
package com.dalravo.hollowmancy.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicHelper;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class KnowledgeItemsTest {

    @Test
    void pagesGrantKnowledgeFromStageTwo() {
        try (TestWorld world = new TestWorld()) {
            // Stage 1 with no knowledge, holding two torn pages so that a page being used up shows
            // as a count change.
            ServerPlayer player = Play.ready(world, new MagicData(1, 0, 100, 0, List.of(), 0),
                    new ItemStack(Hollowmancy.TORN_PAGE.get(), 2));
            Play.use(player);
            assertEquals("The writing swims before your eyes.", player.lastActionBar().getString());
            // A refused read uses up nothing, so the stack is still 2.
            assertEquals(2, player.getMainHandItem().getCount());

            // Only the stage is raised, with knowledge still 0, and now the same stack can be
            // read; one torn page gives 3.
            MagicHelper.set(player, new MagicData(2, 0, 100, 0, List.of(), 0));
            Play.use(player);
            assertEquals(3, MagicHelper.get(player).knowledge());
            assertEquals(1, player.getMainHandItem().getCount());
            player.setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND, new ItemStack(Hollowmancy.LOST_PAGE.get()));
            Play.use(player);
            // 3 from the torn page plus 5 from the lost page gives 8; the lost page was a single
            // item, so the hand ends up empty.
            assertEquals(8, MagicHelper.get(player).knowledge());
            assertTrue(player.getMainHandItem().isEmpty());
        }
    }

    @Test
    void theTomeOfReflectionTeachesReflectOnce() {
        try (TestWorld world = new TestWorld()) {
            ServerPlayer player = Play.ready(world, new MagicData(2, 0, 100, 0, List.of(), 0),
                    new ItemStack(Hollowmancy.TOME_OF_REFLECTION.get(), 2));
            Play.use(player);
            // Reflect is learned even though its school is closed, and the second message says so.
            assertEquals(List.of("reflect"), MagicHelper.get(player).learned());
            assertEquals(List.of("The tome turns to light in your hands. You have learned Reflect.",
                    "You'll be able to cast it once you open the school of Warding."), TestWorld.texts(player.messages));
            Play.use(player);
            // The second use finds reflect already learned and uses up nothing, so the count stays
            // at 1 from the first use.
            assertEquals(1, player.getMainHandItem().getCount());
        }
    }
}
