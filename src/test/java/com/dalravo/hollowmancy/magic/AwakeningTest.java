/*
 * Checks the Awakening. A mundane player holding dull shards outdoors in a thunderstorm is struck
 * by a harmless bolt, raised to the awakening stage with full mana, given the journal and the
 * spellbook, and charged one shard. waitForStorm ticks until the stage changes or time runs out,
 * so it serves the positive test and also the negative ones, where it runs the full time. The
 * negative cases are clear weather, a block overhead, and a player already past the first stage.
 */
package com.dalravo.hollowmancy.magic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.TestWorld;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import vazkii.patchouli.api.PatchouliAPI;

class AwakeningTest {

    /** Ticks up to {@code seconds} seconds, stopping on the tick the player's stage changes. */
    private static void waitForStorm(TestWorld world, int seconds) {
        // The stage before waiting, which each tick is compared against.
        int stage = MagicHelper.get(world.player()).stage();
        // Stops on the tick the stage changes, so the checks that follow still see that moment,
        // such as the bolt entity; 300 seconds is at most 6000 ticks.
        for (int i = 0; i < seconds * 20 && MagicHelper.get(world.player()).stage() == stage; i++) world.tick(1);
    }

    private static ServerPlayer playerWithShards(TestWorld world, InteractionHand hand) {
        ServerPlayer player = world.player();
        player.teleportTo(0.5, 64, 0.5);
        // Three shards, so that one being spent shows as a drop to 2.
        player.setItemInHand(hand, new ItemStack(Hollowmancy.DULL_SHARD.get(), 3));
        return player;
    }

    @Test
    void aStormAwakensAMundanePlayerHoldingADullShard() {
        try (TestWorld world = new TestWorld()) {
            ServerPlayer player = playerWithShards(world, InteractionHand.OFF_HAND);
            // Clear time 0 and rain time 100000 with both rain and thunder on, so the storm lasts
            // the whole wait.
            world.level().setWeatherParameters(0, 100000, true, true);
            // At 10% a second, the chance of no strike in 300 seconds is 0.9 to the power 300,
            // which is vanishingly small.
            waitForStorm(world, 300); // 10% a second in a thunderstorm

            MagicData data = MagicHelper.get(player);
            assertEquals(MagicStage.AWAKENING, data.stage());
            assertEquals(data.maxMana(), data.mana());
            // The client's copy matches the server's, so the new data was synced.
            assertEquals(data, MagicHelper.get(world.mc.player));
            assertEquals(2, player.getOffhandItem().getCount());
            assertTrue(player.getInventory().contains(PatchouliAPI.get()
                    .getBookStack(ResourceLocation.fromNamespaceAndPath("hollowmancy", "arcane_journal"))));
            assertTrue(player.getInventory().contains(new ItemStack(Hollowmancy.SPELLBOOK.get())));
            // Exactly one bolt lands at the player's bounding box.
            assertEquals(1, world.level().getEntitiesOfClass(LightningBolt.class, player.getBoundingBox().inflate(1)).size());
            // Five more ticks give the bolt time to do damage or set a fire if it could.
            world.tick(5);
            assertEquals(player.getMaxHealth(), player.getHealth()); // the bolt is only for show
            assertFalse(player.isOnFire());
            assertTrue(TestWorld.texts(player.messages).get(0).contains("You have awakened"));
        }
    }

    @Test
    void noAwakeningInDryWeatherUnderARoofOrPastTheFirstStage() {
        try (TestWorld world = new TestWorld()) {
            ServerPlayer player = playerWithShards(world, InteractionHand.MAIN_HAND);
            // Clear, dry weather for the whole wait.
            world.level().setWeatherParameters(100000, 0, false, false);
            waitForStorm(world, 200);
            assertEquals(MagicStage.MUNDANE, MagicHelper.get(player).stage());

            world.level().setWeatherParameters(0, 100000, true, true);
            // Stone three blocks up puts a roof over the player during an otherwise valid storm.
            world.level().setBlockAndUpdate(player.blockPosition().above(3), Blocks.STONE.defaultBlockState());
            waitForStorm(world, 200);
            assertEquals(MagicStage.MUNDANE, MagicHelper.get(player).stage());

            world.level().removeBlock(player.blockPosition().above(3), false);
            // The roof is gone and the storm is still on, but stage 3 is past Mundane.
            world.command("/hollowmancy stage set 3");
            waitForStorm(world, 200);
            assertEquals(MagicStage.APPRENTICE, MagicHelper.get(player).stage());
            // No awakening took place, so all three shards are still held.
            assertEquals(3, player.getMainHandItem().getCount());
        }
    }
}
