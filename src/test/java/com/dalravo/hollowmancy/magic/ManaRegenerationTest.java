/*
 * Each test measures mana regained in one second through regenPerSecond, which empties the
 * player's mana by command, runs twenty ticks and reads the mana back, so every reading is a gain
 * from zero. The tests cover the base rate at each stage, the rate tied to max mana, items that
 * raise it, and that the data matches between the server player and world.mc.player. They also
 * check that a respawned player carries the same stage, Knowledge and corruption as before death.
 */
package com.dalravo.hollowmancy.magic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.item.hollow.HollowMaterials;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class ManaRegenerationTest {

    /** Mana gained over one second, from empty. */
    static int regenPerSecond(TestWorld world) {
        // Emptying first makes the result the gain alone, so several calls in one test never add
        // onto each other.
        world.command("/hollowmancy mana empty");
        // Twenty ticks are one second at the game's usual rate.
        world.tick(20);
        return MagicHelper.get(world.player()).mana();
    }

    @Test
    void manaFlowsBackEverySecondOnceAwakenedAndTheClientKnows() {
        try (TestWorld world = new TestWorld()) {
            assertEquals(0, regenPerSecond(world)); // the Mundane have no mana to regain
            world.command("/hollowmancy stage set 2");
            assertEquals(2, regenPerSecond(world));
            // This comparison only holds if the player's magic data has reached world.mc.player by
            // the end of the ticks run above.
            assertEquals(MagicHelper.get(world.player()), MagicHelper.get(world.mc.player));
            world.command("/hollowmancy mana max 300");
            // A max of 300 gives 2% of 300 = 6, which beats the flat 2 seen at stage 2 with the
            // default max.
            assertEquals(6, regenPerSecond(world)); // 2% of max mana when that is more
        }
    }

    @Test
    void theCrownArcanistLeggingsAndWispboundCharmQuickenIt() {
        try (TestWorld world = new TestWorld()) {
            ServerPlayer player = world.player();
            world.command("/hollowmancy stage set 2");
            player.getInventory().add(new ItemStack(Hollowmancy.SOVEREIGN_CROWN.get()));
            // The crown only sits in the inventory, unworn. Each item adds 2: base 2, then crown
            // 4, leggings 6, charm 8.
            assertEquals(4, regenPerSecond(world));
            player.setItemSlot(EquipmentSlot.LEGS, new ItemStack(Hollowmancy.ARCANIST_LEGGINGS.get()));
            assertEquals(6, regenPerSecond(world));
            player.getInventory().add(new ItemStack(HollowMaterials.WISPBOUND_CHARM.get()));
            assertEquals(8, regenPerSecond(world));
        }
    }

    @Test
    void magicIsKeptThroughDeath() {
        try (TestWorld world = new TestWorld()) {
            world.command("/hollowmancy stage set 4");
            world.command("/hollowmancy knowledge add 9");
            world.command("/hollowmancy corruption set 12");
            ServerPlayer player = world.player();
            MagicData before = MagicHelper.get(player);
            player.hurt(world.level().damageSources().generic(), 1000f);
            assertTrue(player.isDeadOrDying());
            // Passing false asks for an ordinary respawn after death. assertNotSame shows a new
            // player object was built, so the equality below proves the data was carried over.
            ServerPlayer respawned = world.server.getPlayerList().respawn(player, false);
            assertNotSame(player, respawned);
            assertEquals(before, MagicHelper.get(respawned));
        }
    }
}
