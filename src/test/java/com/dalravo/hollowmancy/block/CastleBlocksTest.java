/*
 * Checks three castle blocks, each in a fresh TestWorld, built a couple of blocks from the spot
 * quietSpot picks. The first is a portcullis gate that opens as a whole on redstone. The second is
 * a vault door that a player's breaking cannot remove but the treasury key opens. The third is a
 * research table whose menu depends on the player's magic stage. Every test closes its world
 * through try-with-resources, so the server stops even when an assertion fails.
 */
package com.dalravo.hollowmancy.block;

import static com.dalravo.hollowmancy.block.Machines.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.menu.ResearchMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class CastleBlocksTest {

    @Test
    void aSignalOnAnyBlockOfAGateRaisesTheWholeGateUntilItEnds() {
        try (TestWorld world = new TestWorld()) {
            ServerLevel level = world.level();
            BlockPos base = quietSpot(world).offset(2, 0, 3);
            // Five portcullis blocks joined face to face: both layers at x offsets 0 and 1, plus
            // the upper block at x offset 2. The power touches only that last block, so the signal
            // has to pass through the joins to reach the lower ones.
            BlockPos[] gate = {base, base.above(), base.offset(1, 0, 0), base.offset(1, 1, 0), base.offset(2, 1, 0)};
            for (BlockPos pos : gate) place(level, pos, Hollowmancy.PORTCULLIS.get());
            // Four blocks east of base, the lone portcullis touches neither the gate nor the
            // redstone block at offset (3,1,0), which is only diagonal to it.
            BlockPos apart = base.offset(4, 0, 0);
            place(level, apart, Hollowmancy.PORTCULLIS.get());

            // The redstone block touches only the gate's top-right block.
            BlockPos power = base.offset(3, 1, 0);
            place(level, power, Blocks.REDSTONE_BLOCK);
            for (BlockPos pos : gate) {
                // The position in the message names which gate block failed.
                assertTrue(level.getBlockState(pos).getValue(PortcullisBlock.OPEN), pos.toString());
                // An open portcullis must have no collision shape, so entities can pass through
                // it.
                assertTrue(level.getBlockState(pos).getCollisionShape(level, pos).isEmpty());
            }
            assertFalse(level.getBlockState(apart).getValue(PortcullisBlock.OPEN));

            level.removeBlock(power, false);
            // No ticks run between removing the power and this check, so the whole gate must close
            // on the block update itself.
            for (BlockPos pos : gate) assertFalse(level.getBlockState(pos).getValue(PortcullisBlock.OPEN), pos.toString());
        }
    }

    @Test
    void theVaultDoorCannotBeBrokenAndTheTreasuryKeyOpensIt() {
        try (TestWorld world = new TestWorld()) {
            ServerPlayer player = world.player();
            ServerLevel level = world.level();
            BlockPos door = quietSpot(world).offset(2, 0, 0);
            place(level, door, Hollowmancy.VAULT_DOOR.get());
            place(level, door.above(), Hollowmancy.VAULT_DOOR.get());
            // destroyBlock returns false and the door is still in place, so the player's break did
            // not go through.
            assertFalse(player.gameMode.destroyBlock(door));
            assertTrue(level.getBlockState(door).is(Hollowmancy.VAULT_DOOR.get()));

            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Hollowmancy.TREASURY_KEY.get()));
            use(player, door);
            assertTrue(level.getBlockState(door).getValue(VaultDoorBlock.OPEN));
            assertTrue(level.getBlockState(door.above()).getValue(VaultDoorBlock.OPEN));
            // The key stays in hand after both halves have switched to open.
            assertTrue(player.getMainHandItem().is(Hollowmancy.TREASURY_KEY.get()));
        }
    }

    @Test
    void theResearchTableOpensItsMenuFromStageTwo() {
        try (TestWorld world = new TestWorld()) {
            ServerPlayer player = world.player();
            BlockPos table = quietSpot(world).offset(2, 0, 0);
            place(world.level(), table, Hollowmancy.RESEARCH_TABLE.get());
            magic(player, 1, 0);
            // At stage 1 the table only answers with this action-bar text and opens no menu.
            assertEquals("Scribbles you cannot make sense of.", use(player, table));
            assertNull(player.containerMenu);

            magic(player, 2, 0);
            use(player, table);
            assertInstanceOf(ResearchMenu.class, player.containerMenu);
            assertEquals("Research Table", player.menuTitle.getString());
        }
    }
}
