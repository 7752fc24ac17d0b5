/*
 * Checks binding, ordering and releasing familiars through the Fam helper, which puts the player
 * at the origin and summons a kind with a saved bond. Tests check ownership, the single active
 * familiar, advancements per kind and for all kinds, the owner-only use toggle between staying and
 * following, and a sneak-use release that ends the familiar while keeping its bond in the player's
 * save.
 */
package com.dalravo.hollowmancy.familiar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalravo.hollowmancy.TestWorld;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import org.junit.jupiter.api.Test;

class FamiliarBindingTest {

    @Test
    void summoningBindsAFamiliarToItsPlayerAndAwardsTheFirstAdvancements() {
        try (TestWorld world = new TestWorld()) {
            ServerPlayer player = world.player();
            FamiliarEntity owl = Fam.summon(world, FamiliarType.OWL, 0);
            assertTrue(owl.isTame() && owl.isOwnedBy(player));
            // Familiars.find returns the same living instance that summon created, not a copy.
            assertSame(owl, Familiars.find(player));
            assertEquals(FamiliarType.OWL, Familiars.activeType(player));
            assertTrue(Fam.done(player, "first_familiar") && Fam.done(player, "familiar_owl"));
            // Only the advancements for a first familiar and for the owl are granted; other kinds
            // and the all-kinds advancement stay open.
            assertFalse(Fam.done(player, "familiar_wisp") || Fam.done(player, "all_familiars"));
        }
    }

    @Test
    void bindingEachKindInTurnKeepsOneFamiliarAndCompletesAllFive() {
        try (TestWorld world = new TestWorld()) {
            FamiliarType[] kinds = FamiliarType.values();
            // Kinds are bound in declaration order, and the all-kinds advancement must still be
            // open before each new one.
            for (FamiliarType type : kinds) {
                assertFalse(Fam.done(world.player(), "all_familiars"));
                FamiliarEntity familiar = Fam.summon(world, type, 0);
                // Only the newest familiar is alive within 300 blocks of the origin, so binding a
                // new kind removes the previous one.
                assertEquals(List.of(familiar), Fam.living(world.level()));
                assertEquals(type, familiar.getFamiliarType());
                assertTrue(Fam.done(world.player(), "familiar_" + type.id()));
            }
            assertTrue(Fam.done(world.player(), "all_familiars"));
        }
    }

    @Test
    void useTogglesStayingAndFollowingForTheOwnerOnly() {
        try (TestWorld world = new TestWorld()) {
            ServerPlayer player = world.player();
            FamiliarEntity owl = Fam.summon(world, FamiliarType.OWL, 0);
            ServerPlayer stranger = new ServerPlayer(world.server, world.level(), UUID.randomUUID(), "Stranger");
            // A second player who does not own the owl gets PASS, and the owl's sitting state is
            // unchanged.
            assertEquals(InteractionResult.PASS, stranger.interactOn(owl, InteractionHand.MAIN_HAND));
            assertFalse(owl.isOrderedToSit());

            player.interactOn(owl, InteractionHand.MAIN_HAND);
            assertTrue(owl.isOrderedToSit());
            // The action bar joins the status line to the new order, so a bond-0 owl reads level 1
            // with 0/10 before "Staying."
            assertEquals("Owl, level 1 (bond 0/10). Night Vision; hoots when monsters close in Staying.",
                    player.lastActionBar().getString());
            player.teleportTo(30.5, 64, 0.5);
            world.tick(5);
            assertTrue(owl.distanceTo(player) > 25, "a staying familiar stays");

            player.interactOn(owl, InteractionHand.MAIN_HAND);
            assertTrue(player.lastActionBar().getString().endsWith("Following."));
            world.tick(1);
            // A single tick is enough for the familiar to get within 3 blocks of an owner 30
            // blocks away.
            assertTrue(owl.distanceTo(player) < 3, "a following familiar comes to its owner");
        }
    }

    @Test
    void sneakUseReleasesTheFamiliarWhichRemembersItsBond() {
        try (TestWorld world = new TestWorld()) {
            ServerPlayer player = world.player();
            FamiliarEntity golem = Fam.summon(world, FamiliarType.GOLEM, 12);
            player.setShiftKeyDown(true);
            player.interactOn(golem, InteractionHand.MAIN_HAND);
            assertEquals("You release your Golem. It will remember you.", player.lastActionBar().getString());
            assertFalse(golem.isAlive());
            assertNull(Familiars.activeType(player));
            // After 101 ticks no familiar has come back on its own, and summoning the golem again
            // restores the saved bond of 12.
            world.tick(101);
            assertEquals(List.of(), Fam.living(world.level()), "a released familiar is not called back");
            assertEquals(12, Familiars.summon(player, FamiliarType.GOLEM, player.position()).getBond());
        }
    }
}
