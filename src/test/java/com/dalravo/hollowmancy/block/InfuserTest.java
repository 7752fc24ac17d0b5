/*
 * Follows the infuser through a full infusion on network mana and through its refusals. Each test
 * builds the infuser at a quietSpot with one conduit and a battery beyond it, so every change in
 * the battery's mana is the infuser's draw. The player's stage, set through magic, decides what
 * the infuser is attuned to when the offering goes in. problem() gives the status text that the
 * assertions compare.
 */
package com.dalravo.hollowmancy.block;

import static com.dalravo.hollowmancy.block.Machines.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.TestWorld;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import org.junit.jupiter.api.Test;

class InfuserTest {

    @Test
    void anOfferingItsAttunementAllowsRunsOnNetworkManaIntoItsResult() {
        try (TestWorld world = new TestWorld()) {
            ServerPlayer player = world.player();
            ServerLevel level = world.level();
            BlockPos pos = quietSpot(world).offset(2, 0, 0);
            InfuserBlockEntity infuser = place(level, pos, Hollowmancy.INFUSER.get());
            conduits(level, pos, 1);
            ManaBatteryBlockEntity battery = battery(level, pos.offset(2, 0, 0), 200);
            assertEquals("idle. Give it an Infusion offering.", infuser.problem());
            magic(player, 4, 0);
            // Two blaze rods go in with one use: the hand ends empty, and one rod is left in the
            // input after the single infusion.
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BLAZE_ROD, 2));
            assertEquals("The infuser is attuned to The Arcane Arts.", use(player, pos));
            assertTrue(player.getMainHandItem().isEmpty());
            // 80 is the mana this infusion waits for; the battery's 200 minus 80 leaves the 120
            // checked once it finishes.
            assertEquals("waiting for mana (0/80).", infuser.problem());

            // The draw comes on its 20th tick; the work takes WORK_TICKS from there.
            world.tick(19 + InfuserBlockEntity.WORK_TICKS - 1);
            assertNull(infuser.problem());
            assertTrue(level.getBlockState(pos).getValue(ManaEngineBlock.ACTIVE));
            assertTrue(infuser.getOutput().getStackInSlot(0).isEmpty());
            world.tick(1);
            assertEquals(120, battery.getMana());
            assertEquals("full. Take the finished item.", infuser.problem());
            // The bottom face is where the finished focus wand comes out.
            IItemHandler below = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.DOWN);
            assertTrue(below.extractItem(0, 1, false).is(Hollowmancy.FOCUS_WAND.get()));
            assertEquals(1, infuser.getInput().getStackInSlot(0).getCount());
        }
    }

    @Test
    void anInfusionBeyondItsAttunementWaitsAndAnEmptyHandTakesTheOfferingBack() {
        try (TestWorld world = new TestWorld()) {
            ServerPlayer player = world.player();
            ServerLevel level = world.level();
            BlockPos pos = quietSpot(world).offset(2, 0, 0);
            InfuserBlockEntity infuser = place(level, pos, Hollowmancy.INFUSER.get());
            conduits(level, pos, 1);
            ManaBatteryBlockEntity battery = battery(level, pos.offset(2, 0, 0), 200);
            magic(player, 2, 0);
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BLAZE_ROD));
            // At stage 2 the offering is attuned to The Awakening, which is too low for this
            // recipe; the stage 4 test runs the same recipe.
            assertEquals("The infuser is attuned to The Awakening.", use(player, pos));
            world.tick(40);
            assertEquals("this infusion is beyond whoever attuned it.", infuser.problem());
            // Forty ticks of waiting draw nothing from the battery.
            assertEquals(200, battery.getMana());

            // The main hand is empty here because the rod went in, and an empty-handed use gives
            // the rod back.
            use(player, pos);
            assertTrue(player.getMainHandItem().is(Items.BLAZE_ROD));
            assertTrue(infuser.getInput().getStackInSlot(0).isEmpty());
        }
    }

    @Test
    void hoppersPutOnlyOfferingsInFromTheSidesAndNothingInFromBelow() {
        try (TestWorld world = new TestWorld()) {
            BlockPos pos = quietSpot(world).offset(2, 0, 0);
            InfuserBlockEntity infuser = place(world.level(), pos, Hollowmancy.INFUSER.get());
            IItemHandler above = world.level().getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.UP);
            IItemHandler below = world.level().getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.DOWN);
            // insertItem returns what it could not take. The sugar comes back whole through the
            // top, and the blaze rod comes back from the bottom. Only the rod offered through the
            // top is taken.
            assertEquals(1, above.insertItem(0, new ItemStack(Items.SUGAR), false).getCount());
            assertTrue(below.insertItem(0, new ItemStack(Items.BLAZE_ROD), false).is(Items.BLAZE_ROD));
            assertTrue(above.insertItem(0, new ItemStack(Items.BLAZE_ROD), false).isEmpty());
            assertTrue(infuser.getInput().getStackInSlot(0).is(Items.BLAZE_ROD));
        }
    }
}
