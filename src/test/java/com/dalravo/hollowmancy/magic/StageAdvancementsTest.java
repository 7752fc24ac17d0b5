/*
 * The tests read five stage advancements through reached, which keeps the stage order so lists
 * compare by position. Setting stage n by command leaves the first n − 2 done: stage 3 gives two,
 * 4 three, 5 four and 7 all five. Lowering the stage revokes the higher ones. A player rebuilt
 * from saved data only has them again once placed back on the server, and a respawned player keeps
 * them.
 */
package com.dalravo.hollowmancy.magic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.dalravo.hollowmancy.TestWorld;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class StageAdvancementsTest {

    /** The stage advancements the player has, in stage order. */
    private static List<String> reached(TestWorld world, ServerPlayer player) {
        // Filtering the fixed list in stage order lets tests compare against an ordered list, and
        // the size shows how many are done.
        return Stream.of("awakening", "apprentice", "arcane_arts", "mastery", "ascension")
                .filter(id -> player.getAdvancements().getOrStartProgress(world.server.getAdvancements()
                        .get(ResourceLocation.fromNamespaceAndPath("hollowmancy", id))).isDone())
                .toList();
    }

    @Test
    void stageAdvancementsAreGrantedAndRevokedWithTheStage() {
        try (TestWorld world = new TestWorld()) {
            assertEquals(List.of(), reached(world, world.player()));
            world.command("/hollowmancy stage set 5");
            assertEquals(List.of("awakening", "apprentice", "arcane_arts", "mastery"), reached(world, world.player()));
            world.command("/hollowmancy stage set 7");
            assertEquals(5, reached(world, world.player()).size());
            // Going down from stage 7 to 3 revokes arcane_arts, mastery and ascension, leaving the
            // first two.
            world.command("/hollowmancy stage set 3");
            assertEquals(List.of("awakening", "apprentice"), reached(world, world.player()));
        }
    }

    @Test
    void stageAdvancementsAreCheckedAgainAtLogin() {
        try (TestWorld world = new TestWorld()) {
            ServerPlayer player = world.player();
            world.command("/hollowmancy stage set 4");
            // The player is saved and then removed, so the copy below loads from saved data alone,
            // much as at a login.
            CompoundTag saved = player.saveWithoutId(new CompoundTag());
            world.server.getPlayerList().remove(player);

            ServerPlayer back = new ServerPlayer(world.server, world.server.overworld(), player.getUUID(), player.getScoreboardName());
            back.load(saved);
            // Loading the saved data alone must not restore the stage advancements.
            assertFalse(reached(world, back).contains("awakening"));
            // placeNewPlayer runs the login path, which must grant the advancements again for
            // stage 4.
            world.server.getPlayerList().placeNewPlayer(back);
            assertEquals(List.of("awakening", "apprentice", "arcane_arts"), reached(world, back));
        }
    }

    @Test
    void earnedAdvancementsOutliveADeath() {
        try (TestWorld world = new TestWorld()) {
            world.command("/hollowmancy stage set 4");
            // The respawned player is a new object. Its advancements must still match stage 4.
            ServerPlayer reborn = world.server.getPlayerList().respawn(world.player(), false);
            assertEquals(List.of("awakening", "apprentice", "arcane_arts"), reached(world, reborn));
        }
    }
}
