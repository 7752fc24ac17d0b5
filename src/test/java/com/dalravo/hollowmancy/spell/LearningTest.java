/*
 * Exercises learning through the spellbook's payload: opening schools, learning spells and buying
 * tier upgrades with knowledge. It also covers each refusal: stage too low, school unopened, a
 * tome-only or crafted spell, and knowledge short. Each learn call sends the payload from the
 * client and ticks once so the server handles it.
 */
package com.dalravo.hollowmancy.spell;

import static com.dalravo.hollowmancy.spell.Casts.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.magic.MagicHelper;
import com.dalravo.hollowmancy.network.LearnSpellPayload;
import java.util.List;
import org.junit.jupiter.api.Test;

class LearningTest {

    private static void learn(TestWorld world, String id) {
        send(world, new LearnSpellPayload(id));
    }

    @Test
    void theSpellbookOpensSchoolsAndTeachesSpellsForKnowledge() {
        // 9 knowledge: firebolt costs 4, so opening the school costs the other 5.
        try (TestWorld world = Casts.world(4, 100, 9)) {
            learn(world, "school:elemental");
            learn(world, "firebolt");
            // Learned entries keep the order in which they were gained.
            assertEquals(List.of("school:elemental", "firebolt"), magic(world).learned());
            assertEquals(0, magic(world).knowledge());
            assertTrue(Spells.isKnown(MagicHelper.get(world.mc.player), Spells.FIREBOLT)); // synced to the client
            // Each success also sends the player a chat message.
            assertEquals(List.of("You have begun the study of Elemental magic.", "You have learned Firebolt."),
                    TestWorld.texts(world.player().messages));
        }
    }

    @Test
    void learningIsRefusedBelowTheStageInAClosedSchoolOrWithoutKnowledge() {
        // Stage 2, 10 knowledge, nothing learned.
        try (TestWorld world = Casts.world(2, 100, 10)) {
            learn(world, "mend"); // stage 3
            world.command("/hollowmancy stage set 4");
            learn(world, "firebolt"); // Elemental not opened
            learn(world, "school:forbidden"); // stage 6
            learn(world, "reflect"); // its tome only
            assertEquals("This spell can't be learned by study. Only its tome teaches it.", world.player().lastActionBar().getString());
            learn(world, "craft_bolt_fire"); // scrolls only
            assertEquals("Crafted spells are inscribed on scrolls, not learned from the book.", world.player().lastActionBar().getString());
            // Each refusal left the learned list untouched.
            assertEquals(List.of(), magic(world).learned());

            learn(world, "school:elemental");
            learn(world, "stormcall"); // stage 5
            learn(world, "frost_nova");
            // After the school's 5, frost nova takes the other 5, which leaves nothing for
            // firebolt's 4.
            learn(world, "firebolt"); // 4 knowledge, none left
            assertEquals(List.of("school:elemental", "frost_nova"), magic(world).learned());
            assertEquals(0, magic(world).knowledge());
        }
    }

    @Test
    void upgradesCostFourEightAndTwelveAndTiersThreeAndFourWaitForStagesFiveAndSeven() {
        // 30 knowledge; getTier counts the base spell as tier 1.
        try (TestWorld world = Casts.world(4, 100, 30, "school:elemental", "firebolt")) {
            learn(world, "upgrade:firebolt");
            learn(world, "upgrade:firebolt"); // tier III at stage 4
            // Only the first upgrade went through: 30 − 4 = 26.
            assertEquals(2, Spells.getTier(magic(world), Spells.FIREBOLT));
            world.command("/hollowmancy stage set 5");
            learn(world, "upgrade:firebolt");
            learn(world, "upgrade:firebolt"); // tier IV at stage 5
            assertEquals(3, Spells.getTier(magic(world), Spells.FIREBOLT));
            // The tier III upgrade at stage 5 cost 8, so 26 − 8 = 18, and tier IV was refused.
            assertEquals(18, magic(world).knowledge());
            world.command("/hollowmancy stage set 7");
            learn(world, "upgrade:firebolt");
            learn(world, "upgrade:firebolt"); // past IV
            assertEquals(4, Spells.getTier(magic(world), Spells.FIREBOLT));
            // Tier IV at stage 7 cost 12, so 18 − 12 = 6, and the upgrade past IV was refused.
            assertEquals(6, magic(world).knowledge());
            // The last chat message names the new tier.
            assertEquals("Your mastery deepens: Firebolt IV.", TestWorld.texts(world.player().messages).get(world.player().messages.size() - 1));
        }
    }
}
