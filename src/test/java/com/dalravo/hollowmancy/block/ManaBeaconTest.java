/*
 * Tests the mana beacon, which is tuned by using it with a key item. It then spends network mana,
 * from a battery one conduit away, on effects for nearby players. The action-bar replies to use
 * show its state before tuning, when tuned but idle, and while running.
 */
package com.dalravo.hollowmancy.block;

import static com.dalravo.hollowmancy.block.Machines.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.magic.MagicHelper;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class ManaBeaconTest {

    @Test
    void aTunedBeaconBlessesPlayersInRangeOnNetworkMana() {
        try (TestWorld world = new TestWorld()) {
            ServerPlayer player = world.player();
            ServerLevel level = world.level();
            BlockPos pos = quietSpot(world).offset(2, 0, 0);
            place(level, pos, Hollowmancy.MANA_BEACON.get());
            conduits(level, pos, 1);
            battery(level, pos.offset(2, 0, 0), 50);
            // A second player is placed 40 blocks east of the beacon, beyond its 24 block range.
            ServerPlayer far = new ServerPlayer(world.server, level, UUID.randomUUID(), "Far");
            world.server.getPlayerList().placeNewPlayer(far);
            far.teleportTo(pos.getX() + 40.5, 64, 0.5);

            assertEquals("Mana Beacon: no blessing chosen. Right-click it with a blessing's key item.", use(player, pos));
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.SUGAR));
            assertEquals("The beacon now grants Swiftness.", use(player, pos));
            // Tuning leaves the sugar in hand, with its count still 1.
            assertEquals(1, player.getMainHandItem().getCount());
            player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            assertEquals("Mana Beacon: tuned to Swiftness, but idle for want of mana", use(player, pos));

            world.tick(80);
            assertTrue(player.hasEffect(MobEffects.MOVEMENT_SPEED));
            assertFalse(far.hasEffect(MobEffects.MOVEMENT_SPEED));
            // After 80 ticks the beacon's figure is 47, three below the battery's 50.
            assertEquals("Mana Beacon: Swiftness for everyone within 24 blocks (47 mana)", use(player, pos));
        }
    }

    @Test
    void wellspringGivesManaOnlyToAwakenedPlayersWhoAreNotFull() {
        try (TestWorld world = new TestWorld()) {
            ServerPlayer player = world.player();
            ServerLevel level = world.level();
            BlockPos pos = quietSpot(world).offset(2, 0, 0);
            ManaBeaconBlockEntity beacon = place(level, pos, Hollowmancy.MANA_BEACON.get());
            conduits(level, pos, 1);
            battery(level, pos.offset(2, 0, 0), 50);
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.AMETHYST_SHARD));
            use(player, pos);
            // The amethyst shard tuned the beacon to wellspring. At stage 1, the player's 10 mana
            // and the beacon's 50 are unchanged after 80 ticks.
            magic(player, 1, 10);
            world.tick(80);
            assertEquals(10, MagicHelper.get(player).mana());
            assertEquals(50, beacon.getMana());

            magic(player, 2, 10);
            world.tick(80);
            // Once the player is at stage 2 and below the 200 maximum, 80 ticks spend 3 of the
            // beacon's mana.
            assertEquals(47, beacon.getMana());
        }
    }
}
