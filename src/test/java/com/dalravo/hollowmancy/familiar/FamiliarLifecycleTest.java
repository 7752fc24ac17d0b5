/*
 * Checks that a player's single familiar keeps its kind and bond and reappears beside them after
 * respawning, after logging out and back in, after a dimension change, and after it is lost or
 * left far behind. Each test summons with Fam.summon and triggers the event through the server's
 * player list or a teleport. assertCalled then verifies that exactly one living familiar of the
 * expected kind and bond stands near the owner in the owner's level.
 */
package com.dalravo.hollowmancy.familiar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalravo.hollowmancy.TestWorld;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

class FamiliarLifecycleTest {

    /** The player's one familiar, alive, of the kind and bond, bound to them and near them. */
    private static FamiliarEntity assertCalled(ServerPlayer player, FamiliarType type, int bond) {
        // Familiars.find looks up the owner's current familiar. A null result would fail at the
        // next line with an exception rather than an assertion.
        FamiliarEntity familiar = Familiars.find(player);
        assertEquals(type, familiar.getFamiliarType());
        assertEquals(bond, familiar.getBond());
        assertTrue(familiar.isOwnedBy(player));
        assertSame(player.level(), familiar.level());
        // "Near" here means within 3 blocks.
        assertTrue(familiar.distanceTo(player) < 3);
        // Comparing with a one-element list rules out both a missing familiar and a leftover
        // second one in that level.
        assertEquals(List.of(familiar), Fam.living((ServerLevel) familiar.level()));
        return familiar;
    }

    @Test
    void theKindAndBondOutliveDeathAndTheFamiliarAnswersTheRespawn() {
        try (TestWorld world = new TestWorld()) {
            FamiliarEntity before = Fam.summon(world, FamiliarType.WISP, 15);
            // Respawn returns a new ServerPlayer. The old familiar must be dead, and a new one
            // must be bound to the reborn player with the same kind and bond.
            ServerPlayer reborn = world.server.getPlayerList().respawn(world.player(), false);
            assertFalse(before.isAlive());
            assertCalled(reborn, FamiliarType.WISP, 15);
        }
    }

    @Test
    void itLeavesWithTheOwnerAtLogoutAndComesBackAtLogin() {
        try (TestWorld world = new TestWorld()) {
            FamiliarEntity before = Fam.summon(world, FamiliarType.GOLEM, 33);
            ServerPlayer player = world.player();
            world.server.getPlayerList().remove(player);
            assertFalse(before.isAlive());
            // After logout the overworld holds no living familiar at all.
            assertEquals(List.of(), Fam.living(world.server.overworld()));

            // The departed player's data is saved to a tag and loaded into a new ServerPlayer with
            // the same UUID. The kind and bond can only come back through that tag or that UUID.
            CompoundTag saved = player.saveWithoutId(new CompoundTag());
            ServerPlayer back = new ServerPlayer(world.server, world.server.overworld(), player.getUUID(), "Dev");
            back.load(saved);
            world.server.getPlayerList().placeNewPlayer(back);
            assertCalled(back, FamiliarType.GOLEM, 33);
        }
    }

    @Test
    void itFollowsItsOwnerIntoAnotherDimension() {
        try (TestWorld world = new TestWorld()) {
            FamiliarEntity before = Fam.summon(world, FamiliarType.OWL, 4);
            // Teleporting to the Nether kills the overworld familiar, and a new one must appear
            // beside the player in the Nether.
            world.player().teleportTo(world.server.getLevel(Level.NETHER), 0.5, 70, 0.5, 0, 0);
            assertFalse(before.isAlive());
            assertCalled(world.player(), FamiliarType.OWL, 4);
        }
    }

    @Test
    void aLostOrFarLeftFamiliarIsCalledBackWithinFiveSeconds() {
        try (TestWorld world = new TestWorld()) {
            ServerPlayer player = world.player();
            // Discarding the familiar right after summoning stands for a lost one. 100 ticks, five
            // seconds, are enough for it to be called back.
            Fam.summon(world, FamiliarType.OWL, 7).discard();
            world.tick(100);
            FamiliarEntity found = assertCalled(player, FamiliarType.OWL, 7);

            player.interactOn(found, InteractionHand.MAIN_HAND); // stays behind
            // The player ends 80 blocks away, inside the 96-block limit, so the staying familiar
            // is the same entity 100 ticks later.
            player.teleportTo(80.5, 64, 0.5);
            world.tick(100);
            assertSame(found, Familiars.find(player), "within 96 blocks it is left where it stays");

            // 200 blocks is beyond the 96-block limit. Within 100 ticks a different entity of the
            // same kind and bond is called to the player.
            player.teleportTo(200.5, 64, 0.5);
            world.tick(100);
            assertNotSame(found, assertCalled(player, FamiliarType.OWL, 7));
        }
    }
}
