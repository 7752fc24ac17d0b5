/*
 * Checks the Revenant King boss: it picks a target only inside his hall, he has a sequence of
 * attacks that changes as his health falls, and a first kill gives rewards that are not repeated.
 * Each test spawns the king near the origin in the overworld, moves or wounds the player's
 * opponent with the Arena helpers, and watches sounds, nearby guards, fire and spoken lines.
 */
package com.dalravo.hollowmancy.entity;

import static com.dalravo.hollowmancy.entity.Arena.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.entity.castle.RevenantGuard;
import com.dalravo.hollowmancy.magic.MagicHelper;
import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class RevenantKingTest {

    @Test
    void theKingIgnoresPlayersOutsideHisHallAndGreetsThoseWhoEnter() {
        try (TestWorld w = new TestWorld()) {
            ServerPlayer p = tough(w);
            p.teleportTo(80.5, 64, 0.5);
            RevenantKing king = spawn(ModEntities.REVENANT_KING.get(), w.level(), 0.5, 0.5);
            // One tick with the player 80 blocks off lets the king settle before the player is
            // moved to 20 blocks; there, after 100 ticks, he still has no target and stays within
            // 14 blocks of his spawn.
            w.tick(1);
            p.teleportTo(20.5, 64, 0.5);
            w.tick(100);
            assertNull(king.getTarget());
            assertTrue(king.distanceToSqr(0.5, 64, 0.5) < 14 * 14);

            p.teleportTo(8.5, 64, 0.5);
            until(w, 200, () -> king.getTarget() == p);
            // The extra tick after he targets the player lets the greeting arrive; it must be the
            // first line the player hears.
            w.tick(1);
            assertEquals("Morvane: Kneel before Morvane, or be broken.", said(p).get(0));
        }
    }

    @Test
    void theKingCleavesLeapsThenCallsSwordGuardsAndASoulFireRing() {
        try (TestWorld w = new TestWorld()) {
            ServerPlayer p = tough(w);
            ServerLevel level = w.level();
            RevenantKing king = spawn(ModEntities.REVENANT_KING.get(), level, 3.5, 0.5);
            // The sweep sound shows the close cleave; the roar is then awaited while the player
            // stands 12 blocks west of the king on every tick.
            until(w, 200, () -> played(level, SoundEvents.PLAYER_ATTACK_SWEEP));
            until(w, 200, () -> { // the player keeps 12 blocks away
                p.teleportTo(king.getX() - 12, 64, king.getZ());
                return played(level, SoundEvents.RAVAGER_ROAR);
            });

            woundTo(king, 0.6f, p);
            until(w, 200, () -> guards(level, p).size() == 2);
            for (RevenantGuard guard : guards(level, p)) {
                assertTrue(guard.getMainHandItem().is(Items.IRON_SWORD));
                assertEquals(p, guard.getTarget());
            }

            woundTo(king, 0.3f, p);
            // Fire left over from earlier is put out, so the player catching fire afterwards comes
            // only from the soul-fire ring of the phase at 0.3 health.
            p.clearFire();
            until(w, 400, p::isOnFire);
            assertTrue(said(p).contains("Morvane: I swore to hold this hall. I will hold it."));
        }
    }

    /**
     * Lists every RevenantGuard within 40 blocks of the player, whoever called it.
     */
    private static List<RevenantGuard> guards(ServerLevel level, ServerPlayer p) {
        return level.getEntitiesOfClass(RevenantGuard.class, p.getBoundingBox().inflate(40));
    }

    @Test
    void hisDeathAwardsTheAdvancementAndKnowledgeOnlyTheFirstTime() {
        try (TestWorld w = new TestWorld()) {
            ServerPlayer p = tough(w);
            RevenantKing first = spawn(ModEntities.REVENANT_KING.get(), w.level(), 3.5, 0.5);
            kill(first, p);
            assertTrue(done(p, "revenant_king"));
            // Knowledge must equal the reward exactly, and after the second kill it stays the
            // same, so the reward is not added twice.
            assertEquals(RevenantKing.KNOWLEDGE_REWARD, MagicHelper.get(p).knowledge());
            assertTrue(drops(w.level(), first).containsAll(List.of("hollowmancy:oathbreaker", "hollowmancy:morvanes_oath")));

            kill(spawn(ModEntities.REVENANT_KING.get(), w.level(), 3.5, 0.5), p);
            assertEquals(RevenantKing.KNOWLEDGE_REWARD, MagicHelper.get(p).knowledge());
        }
    }
}
