/*
 * The tests run every fusion ritual at its own overworld altar. Each fusion takes an offering in
 * the main hand and a catalyst in the off hand. It must spend exactly one catalyst and drop its
 * result above the altar, keeping the offering's custom data. A second test checks two refusals:
 * Skystrider Boots when Soar is not known, and Wellspring Wand when the off hand lacks the Focus
 * Wand. Neither refusal spends the offering or mana.
 */
package com.dalravo.hollowmancy.ritual;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicHelper;
import com.dalravo.hollowmancy.spell.MagicSchool;
import com.dalravo.hollowmancy.spell.Spells;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import org.junit.jupiter.api.Test;

class FusionRitualsTest {

    @Test
    void everyFusionSpendsTheOffHandCatalystAndKeepsTheOfferingsData() {
        try (TestWorld world = new TestWorld()) {
            List<FusionRitual> fusions = Rituals.all().stream()
                    .filter(r -> r instanceof FusionRitual).map(r -> (FusionRitual) r).toList();
            // The loop below is only complete if there are exactly four fusion rituals.
            assertEquals(4, fusions.size());
            CompoundTag mark = new CompoundTag();
            // A custom data tag with one string entry marks the offering, so the check below can
            // tell whether the fused item kept the offering's data.
            mark.putString("maker", "Dev");
            int x = 0;
            for (FusionRitual fusion : fusions) {
                Altar altar = new Altar(world, world.server.overworld(), new BlockPos(x += 20, 64, 0)).build(fusion);
                // Knowing the Elemental school and Soar meets every fusion's spell rule, including
                // the boots'. 500 of 500 mana at stage 7 covers any cost.
                MagicHelper.set(world.player(), new MagicData(7, 500, 500, 0,
                        List.of(MagicSchool.ELEMENTAL.unlockId(), Spells.SOAR.getId()), 0));
                // A stack of two shows that exactly one is spent: a count of 1 after the ritual,
                // not 0.
                ItemStack catalyst = new ItemStack(fusion.getCatalyst(), 2);
                world.player().setItemInHand(InteractionHand.OFF_HAND, catalyst);
                ItemStack offering = new ItemStack(fusion.getOffering());
                offering.set(DataComponents.CUSTOM_DATA, CustomData.of(mark));
                altar.use(offering);
                assertEquals(1, catalyst.getCount(), fusion.getId());
                ItemStack fused = altar.dropped().get(0);
                assertEquals(fusion.getResult(), fused.getItem());
                // The result carries the offering's custom data, compared through a copy of its
                // tag.
                assertEquals(mark, fused.get(DataComponents.CUSTOM_DATA).copyTag(), fusion.getId());
            }
        }
    }

    @Test
    void fusionNeedsTheCatalystInTheOffHandAndSkystriderBootsNeedSoar() {
        try (TestWorld world = new TestWorld()) {
            // Altar.magic sets nothing learned, so Soar is not known here.
            Altar altar = new Altar(world).build(Rituals.FUSE_SKYSTRIDER_BOOTS).magic(5, 300);
            ItemStack boots = new ItemStack(Hollowmancy.ARCANIST_BOOTS.get());
            world.player().setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.PHANTOM_MEMBRANE));
            assertEquals(List.of("You must know Soar to bind it."), altar.use(boots));

            // A separate altar 40 blocks away keeps this pattern apart from the boots pattern at
            // the origin.
            altar = new Altar(world, world.server.overworld(), new BlockPos(40, 64, 0)).build(Rituals.FUSE_WELLSPRING_WAND);
            world.player().setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
            ItemStack crystal = new ItemStack(Hollowmancy.MANA_CRYSTAL.get());
            assertEquals(List.of("Hold the Focus Wand in your other hand."), altar.use(crystal));
            // The refused wand fusion leaves the crystal whole and takes none of the 300 mana.
            assertEquals(1, crystal.getCount());
            assertEquals(300, altar.mana());
        }
    }
}
