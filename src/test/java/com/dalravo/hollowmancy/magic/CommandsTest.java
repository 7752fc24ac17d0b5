/*
 * Checks the /hollowmancy commands. Operators can set and read stage, mana, knowledge, corruption
 * and learned spells. Numbers out of range are refused by the argument bounds. A non-operator
 * guest can use only the aura toggle. run collects only the messages one command sends to a player
 * by slicing that player's message list from its size before the call.
 */
package com.dalravo.hollowmancy.magic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalravo.hollowmancy.TestWorld;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class CommandsTest {

    /** Logs in a second player, not an operator, as TestWorld logs in the first. */
    private static ServerPlayer guest(TestWorld world) {
        // A random UUID makes a distinct player, and placing it through the player list adds it to
        // the server like the first.
        ServerPlayer guest = new ServerPlayer(world.server, world.level(), UUID.randomUUID(), "Guest");
        world.server.getPlayerList().placeNewPlayer(guest);
        // 40 blocks east, so the two-block window in auraMotes never takes in the other player's
        // particles.
        guest.teleportTo(40.5, 64, 0.5);
        return guest;
    }

    private static List<String> run(TestWorld world, ServerPlayer player, String line) {
        // Earlier messages are skipped by slicing from this index.
        int from = player.messages.size();
        world.server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
        return TestWorld.texts(player.messages.subList(from, player.messages.size()));
    }

    @Test
    void operatorsSetTheirMagicByCommand() {
        try (TestWorld world = new TestWorld()) {
            // A learned spell gives "spells forget" something to clear.
            MagicHelper.set(world.player(), MagicHelper.get(world.player()).withLearned("spark"));
            assertEquals(List.of("Stage set to 5 (Mastery)."), world.command("/hollowmancy stage set 5"));
            world.command("/hollowmancy mana max 250");
            world.command("/hollowmancy mana fill");
            world.command("/hollowmancy knowledge add 7");
            world.command("/hollowmancy corruption set 40");
            world.command("/hollowmancy spells forget");
            // Field order: stage, mana, max mana, knowledge, learned, corruption; "mana fill"
            // after "max 250" gives 250.
            assertEquals(new MagicData(5, 250, 250, 7, List.of(), 40), MagicHelper.get(world.player()));
            world.command("/hollowmancy mana empty");
            assertEquals(List.of("Stage 5 (Mastery), mana 0/250, knowledge 7, corruption 40, learned []"),
                    world.command("/hollowmancy stage get"));
        }
    }

    @Test
    void outOfRangeArgumentsAreRefused() {
        try (TestWorld world = new TestWorld()) {
            // Each value sits one step past the low or high bound of its argument. The failure
            // message is the integer-range error, and the line is passed along to name the failing
            // case.
            for (String line : List.of("stage set 0", "stage set 8", "mana max 0", "mana max 10001", "knowledge add 0",
                    "knowledge add 1001", "corruption set -1", "corruption set 101"))
                assertTrue(world.command("/hollowmancy " + line).get(0).startsWith("Integer must not be"), line);
            // The refused commands changed nothing.
            assertEquals(MagicData.DEFAULT, MagicHelper.get(world.player()));
        }
    }

    @Test
    void everyPlayerMaySwitchTheirAuraButOnlyOperatorsChangeMagic() {
        try (TestWorld world = new TestWorld()) {
            ServerPlayer guest = guest(world);
            // The guest never gets past parsing on these operator branches, so it sees an
            // incorrect-argument error rather than a result.
            for (String line : List.of("stage set 7", "stage get", "mana fill", "knowledge add 5", "corruption set 5",
                    "spells forget"))
                assertEquals("Incorrect argument for command", run(world, guest, "/hollowmancy " + line).get(0), line);
            // The guest's magic stays at the default.
            assertEquals(MagicData.DEFAULT, MagicHelper.get(guest));

            // Below Archmage the toggle only replies with this message.
            assertEquals(List.of("Your aura will show once you are an Archmage."), run(world, guest, "/hollowmancy aura"));
            MagicHelper.set(guest, MagicHelper.get(guest).withStage(MagicStage.ARCHMAGE));
            assertEquals(0, auraMotes(world, guest)); // the toggle switched it off
            // An explicit true turns the aura back on.
            assertEquals(List.of("Your aura shines again."), run(world, guest, "/hollowmancy aura true"));
            assertTrue(auraMotes(world, guest) >= 10); // two motes every 4 ticks, and now and then a rune
        }
    }

    /** Particles sent around the player in one second. */
    static int auraMotes(TestWorld world, ServerPlayer player) {
        // Clears the captured particles so only this second's count.
        world.level().particles.clear();
        world.tick(20);
        // Counts only particles within 2 blocks of the player on x and z, which leaves out those
        // near any other player.
        return (int) world.level().particles.stream()
                .filter(p -> Math.abs(p.x() - player.getX()) < 2 && Math.abs(p.z() - player.getZ()) < 2).count();
    }
}
