/*
 * Checks how mana conduits join their neighbours and which batteries a beacon draws from. Each
 * test builds its blocks in a fresh TestWorld, which try-with-resources closes afterwards, using
 * the statically imported Machines helpers. The first test then reads the conduit's direction
 * flags from its block state. The second reads the mana held by the beacon and by each battery
 * after the world has ticked.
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import org.junit.jupiter.api.Test;

class ManaNetworkTest {

    @Test
    void aPlacedConduitJoinsConduitsBatteriesEnginesAndLanterns() {
        try (TestWorld world = new TestWorld()) {
            ServerPlayer player = world.player();
            ServerLevel level = world.level();
            // Each face of this spot gets a different kind of neighbour, so each direction flag
            // tests one kind.
            BlockPos pos = quietSpot(world).offset(0, 0, 3);
            battery(level, pos.relative(Direction.NORTH), 0);
            place(level, pos.relative(Direction.SOUTH), Hollowmancy.WARDING_LANTERN.get());
            place(level, pos.relative(Direction.EAST), Hollowmancy.VERDANT_ENGINE.get());
            // Stone is the negative case on this face: the WEST flag must stay false.
            place(level, pos.relative(Direction.WEST), Blocks.STONE);
            player.getInventory().setItem(0, new ItemStack(Hollowmancy.MANA_CONDUIT_ITEM.get()));
            // The conduit item in slot 0 is used against the block below, which is how the conduit
            // comes to stand at pos for the reads that follow.
            use(player, pos.below());
            // This conduit arrives after the first one, so UP being true shows that a standing
            // conduit updates its flags when a neighbour is added later.
            place(level, pos.above(), Hollowmancy.MANA_CONDUIT.get());

            BlockState conduit = level.getBlockState(pos);
            assertTrue(conduit.getValue(BlockStateProperties.NORTH) && conduit.getValue(BlockStateProperties.SOUTH)
                    && conduit.getValue(BlockStateProperties.EAST) && conduit.getValue(BlockStateProperties.UP));
            assertFalse(conduit.getValue(BlockStateProperties.WEST) || conduit.getValue(BlockStateProperties.DOWN));
        }
    }

    @Test
    void aDrawTakesFromTheBatteriesAConduitPathReachesAndNoOthers() {
        try (TestWorld world = new TestWorld()) {
            ServerLevel level = world.level();
            BlockPos beaconPos = quietSpot(world).offset(-4, 0, 3);
            ManaBeaconBlockEntity beacon = place(level, beaconPos, Hollowmancy.MANA_BEACON.get());
            // Three conduits which, as the later assertions need, carry a path from the beacon to
            // the battery four blocks east.
            conduits(level, beaconPos, 3);
            ManaBatteryBlockEntity reached = battery(level, beaconPos.offset(4, 0, 0), 60);
            // Beside the beacon with no conduit between: not joined. Beside it and touched by a conduit: joined.
            ManaBatteryBlockEntity besideOnly = battery(level, beaconPos.offset(-1, 0, 0), 60);
            // This conduit stands beside both the battery at (0,0,1) and the block at (1,0,0).
            place(level, beaconPos.offset(1, 0, 1), Hollowmancy.MANA_CONDUIT.get());
            ManaBatteryBlockEntity besideAndTouched = battery(level, beaconPos.offset(0, 0, 1), 60);
            // A conduit branch that stops one block short of a battery.
            place(level, beaconPos.offset(2, 0, 1), Hollowmancy.MANA_CONDUIT.get());
            // The conduit at (2,0,1) leaves (2,0,2) empty, so this battery sits past a one-block
            // gap.
            ManaBatteryBlockEntity beyondGap = battery(level, beaconPos.offset(2, 0, 3), 60);
            // A battery that touches only a lantern on the network: machines do not pass mana on.
            place(level, beaconPos.offset(2, 0, -1), Hollowmancy.WARDING_LANTERN.get());
            ManaBatteryBlockEntity behindLantern = battery(level, beaconPos.offset(2, 0, -2), 60);

            // The beacon ends with 120, the 60 from each of the two joined batteries, which are
            // both drained to zero. The other three batteries keep their 60.
            world.tick(20);
            assertEquals(120, beacon.getMana());
            assertEquals(0, reached.getMana() + besideAndTouched.getMana());
            assertEquals(60, besideOnly.getMana());
            assertEquals(60, beyondGap.getMana());
            assertEquals(60, behindLantern.getMana());
        }
    }
}
