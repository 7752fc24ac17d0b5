/*
 * Checks how a familiar's bond grows and is kept. Bond rises with each whole game minute spent
 * near its owner and with enemies killed near the familiar. It is saved so that Familiars.loadBond
 * returns the live value, and levels follow fixed thresholds. Familiars are called through the
 * shared Fam helper, and the world is advanced with the slay and aMinute helpers.
 */
package com.dalravo.hollowmancy.familiar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalravo.hollowmancy.TestWorld;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class BondTest {

    /** The player strikes the mob with an iron sword until it dies. */
    private static void slay(TestWorld world, LivingEntity mob) {
        ServerPlayer player = world.player();
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_SWORD));
        // Up to 20 swings, 11 ticks apart; the assertion below then fails if the loop ran out
        // before the mob died.
        for (int i = 0; i < 20 && mob.isAlive(); i++) {
            player.attack(mob);
            world.tick(11);
        }
        assertEquals(0, mob.getHealth());
    }

    /** Ticks until the game time has passed the next whole minute. */
    private static void aMinute(TestWorld world) {
        // Example: at game time 1500, 1500 / 1200 = 1, so next = 2400 and the loop stops at 2401;
        // at exactly 1200, next is also 2400, so a full minute boundary is always crossed.
        long next = (world.level().getGameTime() / 1200 + 1) * 1200;
        while (world.level().getGameTime() <= next) world.tick(1);
    }

    @Test
    void theBondGrowsEachMinuteSpentNearTheOwnerAndIsKept() {
        try (TestWorld world = new TestWorld()) {
            ServerPlayer player = world.player();
            FamiliarEntity owl = Fam.summon(world, FamiliarType.OWL, 0);
            aMinute(world);
            assertEquals(1, owl.getBond());
            assertEquals(1, Familiars.loadBond(player, FamiliarType.OWL));

            // Using the familiar orders it to stay; with the owner 30 blocks away, a minute passes
            // without raising the bond.
            player.interactOn(owl, InteractionHand.MAIN_HAND); // stays while the owner walks 30 blocks off
            player.teleportTo(30.5, 64, 0.5);
            aMinute(world);
            assertEquals(1, owl.getBond());
        }
    }

    @Test
    void enemiesKilledNearbyGrowTheBondAndANewLevelIsAnnouncedOnce() {
        try (TestWorld world = new TestWorld()) {
            ServerPlayer player = world.player();
            FamiliarEntity owl = Fam.summon(world, FamiliarType.OWL, 8);
            slay(world, Fam.shardling(world.level(), 2.5, 0.5, true));
            // Starting from 8, one enemy kill brings the bond to 10, so each kill adds 2 here and
            // crosses the level-2 threshold.
            assertEquals(10, owl.getBond());
            assertEquals(10, Familiars.loadBond(player, FamiliarType.OWL));
            slay(world, Fam.shardling(world.level(), 2.5, 0.5, true));
            assertEquals(12, owl.getBond());
            // Only one message after two kills shows that reaching level 2 is announced when the
            // level is crossed, not after every kill.
            assertEquals(List.of("Your Owl's bond deepens: level 2. Night Vision; hoots when monsters "
                    + "close in; monsters within 16 blocks glow"), TestWorld.texts(player.messages));

            Mob wolf = EntityType.WOLF.create(world.level());
            wolf.moveTo(2.5, 64, 0.5);
            world.level().addFreshEntity(wolf);
            slay(world, wolf);
            assertEquals(12, owl.getBond(), "only enemies count");

            player.interactOn(owl, InteractionHand.MAIN_HAND);
            player.teleportTo(40.5, 64, 0.5);
            // The owner stands next to the kill at 40 blocks, but the staying owl is about 39
            // blocks from it, past the 32-block limit.
            slay(world, Fam.shardling(world.level(), 42.5, 0.5, true));
            assertEquals(12, owl.getBond(), "not with the familiar over 32 blocks away");
        }
    }

    @Test
    void levelsStartAtTheirThresholds() {
        try (TestWorld world = new TestWorld()) {
            FamiliarEntity wisp = Fam.summon(world, FamiliarType.WISP, 0);
            // Each pair is bond then expected level: levels begin at 10, 30, 60 and 100, and the
            // bond just below each threshold stays one level lower.
            int[][] bondToLevel = {{0, 1}, {9, 1}, {10, 2}, {29, 2}, {30, 3}, {59, 3}, {60, 4}, {99, 4}, {100, 5}, {900, 5}};
            for (int[] pair : bondToLevel) {
                wisp.setBond(pair[0]);
                assertEquals(pair[1], wisp.getBondLevel(), "bond " + pair[0]);
            }
            wisp.setBond(30);
            // The status line shows the current bond against the next threshold, 30/60 at level 3,
            // and shows "max bond" once level 5 is reached.
            assertTrue(wisp.statusLine().startsWith("Wisp, level 3 (bond 30/60)."));
            wisp.setBond(100);
            assertTrue(wisp.statusLine().startsWith("Wisp, level 5 (max bond)."));
        }
    }
}
