/*
 * Runs each mana engine on the same small network: the engine, one conduit east of it, and a
 * battery east of the conduit. Everything is built at a quietSpot, so the battery's mana changes
 * only through what the engine draws. Each test ticks the world and then reads the battery, the
 * block's state properties and the player's magic data to see what the engine spent and did.
 */
package com.dalravo.hollowmancy.block;

import static com.dalravo.hollowmancy.block.Machines.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.magic.MagicHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SaplingBlock;
import org.junit.jupiter.api.Test;

class EnginesTest {

    @Test
    void theVerdantEngineGrowsAPlantNearbyOnNetworkMana() {
        try (TestWorld world = new TestWorld()) {
            ServerLevel level = world.level();
            BlockPos pos = quietSpot(world).offset(2, 0, 0);
            place(level, pos, Hollowmancy.VERDANT_ENGINE.get());
            conduits(level, pos, 1);
            ManaBatteryBlockEntity battery = battery(level, pos.offset(2, 0, 0), 100);
            BlockPos sapling = pos.offset(0, 0, 2);
            place(level, sapling, Blocks.OAK_SAPLING);
            world.tick(40);
            // Forty ticks take the nearby oak sapling from stage 0 to 1, and the battery loses
            // exactly one engine buffer.
            assertEquals(1, level.getBlockState(sapling).getValue(SaplingBlock.STAGE));
            assertEquals(100 - VerdantEngineBlock.Engine.BUFFER, battery.getMana());
            assertTrue(level.getBlockState(pos).getValue(ManaEngineBlock.ACTIVE));
        }
    }

    @Test
    void theResearchEngineTurnsManaIntoKnowledgeForTheAwakenedPlayerWhoUsedIt() {
        try (TestWorld world = new TestWorld()) {
            ServerPlayer player = world.player();
            ServerLevel level = world.level();
            BlockPos pos = quietSpot(world).offset(2, 0, 0);
            place(level, pos, Hollowmancy.RESEARCH_ENGINE.get());
            conduits(level, pos, 1);
            ManaBatteryBlockEntity battery = battery(level, pos.offset(2, 0, 0), 100);
            magic(player, 1, 0);
            // A stage 1 player gets only this reply, and the 40 ticks after it leave the battery's
            // 100 mana untouched, so the engine draws nothing for them.
            assertEquals("The engine ticks over words you cannot read.", use(player, pos));
            world.tick(40);
            assertEquals(100, battery.getMana());

            magic(player, 2, 0);
            assertEquals("The engine now studies for you.", use(player, pos));
            // Twenty ticks plus one work cycle cover both the draw and the work. All 100 mana is
            // spent for one point of knowledge.
            world.tick(20 + ResearchEngineBlock.Engine.WORK_TICKS);
            assertEquals(1, MagicHelper.get(player).knowledge());
            assertEquals(0, battery.getMana());
        }
    }

    @Test
    void theWardingLanternIsLitWhileTheNetworkFeedsIt() {
        try (TestWorld world = new TestWorld()) {
            ServerLevel level = world.level();
            BlockPos pos = quietSpot(world).offset(2, 0, 0);
            place(level, pos, Hollowmancy.WARDING_LANTERN.get());
            conduits(level, pos, 1);
            ManaBatteryBlockEntity battery = battery(level, pos.offset(2, 0, 0), 1);
            // One feed interval drains the single mana and lights the lantern. The next interval
            // finds the battery empty, and the lantern goes out.
            world.tick(WardingLanternBlock.Lantern.FEED_INTERVAL);
            assertTrue(level.getBlockState(pos).getValue(WardingLanternBlock.LIT));
            assertEquals(0, battery.getMana());
            world.tick(WardingLanternBlock.Lantern.FEED_INTERVAL);
            assertFalse(level.getBlockState(pos).getValue(WardingLanternBlock.LIT));
        }
    }
}
