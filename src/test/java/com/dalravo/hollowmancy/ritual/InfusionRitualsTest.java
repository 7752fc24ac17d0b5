/*
 * The tests perform every infusion ritual at its own overworld altar with stage 7 and 500 mana.
 * Each must consume its single offering and drop exactly one item, the result, above the altar,
 * leaving the stage at 7. A second test checks that an infusion done at stage 4 also raises the
 * player to stage 5, with a second message.
 */
package com.dalravo.hollowmancy.ritual;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.magic.MagicHelper;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class InfusionRitualsTest {

    @Test
    void everyInfusionReforgesItsOfferingAboveTheAltar() {
        try (TestWorld world = new TestWorld()) {
            List<InfusionRitual> infusions = Rituals.all().stream()
                    .filter(r -> r instanceof InfusionRitual).map(r -> (InfusionRitual) r).toList();
            // The loop below is only complete if there are exactly thirteen infusion rituals.
            assertEquals(13, infusions.size());
            int x = 0;
            for (InfusionRitual infusion : infusions) {
                // Each infusion gets a fresh altar 20 blocks past the last, so no pattern or
                // dropped item is mixed up with another.
                Altar altar = new Altar(world, world.server.overworld(), new BlockPos(x += 20, 64, 0)).build(infusion).magic(7, 500);
                ItemStack offering = new ItemStack(infusion.getOffering());
                altar.use(offering);
                assertEquals(0, offering.getCount(), infusion.getId());
                // dropped searches around the block above the altar, so only this altar's result
                // is found.
                assertEquals(List.of(infusion.getResult()), altar.dropped().stream().map(ItemStack::getItem).toList(), infusion.getId());
            }
            // Infusions at stage 7 leave the stage unchanged.
            assertEquals(7, MagicHelper.get(world.player()).stage());
        }
    }

    @Test
    void anInfusionAtStageFourAdvancesThePlayerToFive() {
        try (TestWorld world = new TestWorld()) {
            Altar altar = new Altar(world).build(Rituals.INFUSE_FOCUS_WAND).magic(4, 100);
            assertEquals(List.of("The offering is reforged: Focus Wand.",
                    "You have made something that did not exist before. You have reached Mastery."), altar.use(new ItemStack(Items.BLAZE_ROD)));
            assertEquals(5, MagicHelper.get(world.player()).stage());
        }
    }
}
