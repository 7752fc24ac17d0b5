/*
 * Tests that a veil step landing over void in the Hollow builds a crying-obsidian pad. The Hollow
 * column under the arrival point is emptied and the spell is sent as a client payload. After 41
 * ticks the player's level and height and a 5 by 5 pad under their feet are checked.
 */
package com.dalravo.hollowmancy.worldgen;

import static org.junit.jupiter.api.Assertions.*;

import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicHelper;
import com.dalravo.hollowmancy.network.CastSpellPayload;
import com.dalravo.hollowmancy.spell.MagicSchool;
import com.dalravo.hollowmancy.spell.VeilStepSpell;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

class TheHollowTest {

    @Test
    void veilStepIntoTheHollowsVoidBuildsAPadToLandOn() {
        try (TestWorld world = new TestWorld()) {
            ServerLevel hollow = world.server.getLevel(VeilStepSpell.HOLLOW);
            assertEquals(0, hollow.getMinBuildHeight());
            assertEquals(256, hollow.getMaxBuildHeight());
            world.player().teleportTo(0.5, 64, 0.5);
            // Where the player stands, the Hollow below is open void.
            for (int y = 0; y <= 63; y++) hollow.setBlock(new BlockPos(0, y, 0), Blocks.AIR.defaultBlockState(), 2);
            // Only the Forbidden school's unlock and veil_step are learned, so the cast needs no
            // other spell or school.
            MagicHelper.set(world.player(), new MagicData(6, 100, 100, 0, List.of(MagicSchool.FORBIDDEN.unlockId(), "veil_step"), 0));
            PacketDistributor.sendToServer(new CastSpellPayload("veil_step"));
            world.tick(41);

            assertSame(hollow, world.player().level());
            // The player arrives at y 70 and the pad lies at y 69, x and z from -2 to 2, 25
            // blocks.
            assertEquals(70, world.player().getY());
            for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(-2, 69, -2), new BlockPos(2, 69, 2)))
                assertEquals(Blocks.CRYING_OBSIDIAN, hollow.getBlockState(pos).getBlock());
        }
    }
}
