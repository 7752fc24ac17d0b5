/*
 * The tests run each progression ritual through perform, which builds the pattern at the default
 * altar, sets a chosen MagicData, offers one item, checks the exact messages and returns the magic
 * afterwards. The first test follows each ritual's changes to stage, mana, max mana, Knowledge and
 * corruption in worked numbers, and checks that Cleansing removes Wither and Darkness. The second
 * checks that each refusal leaves the magic exactly as it was.
 */
package com.dalravo.hollowmancy.ritual;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicHelper;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class ProgressionRitualsTest {

    /** Builds the ritual at a fresh altar, sets the player's magic, offers one item; returns the magic after. */
    private static MagicData perform(TestWorld world, Ritual ritual, MagicData before, List<String> told) {
        // Every call uses the same altar at the origin. build overwrites the pattern blocks each
        // time, so rituals can run one after another.
        Altar altar = new Altar(world).build(ritual);
        MagicHelper.set(world.player(), before);
        assertEquals(told, altar.use(new ItemStack(ritual.getOffering())));
        return MagicHelper.get(world.player());
    }

    @Test
    void progressionRitualsGrowThePlayer() {
        try (TestWorld world = new TestWorld()) {
            // Insight costs 40 mana (100 to 60) and gives 3 Knowledge (5 to 8).
            assertEquals(new MagicData(3, 60, 100, 8, List.of(), 0), perform(world, Rituals.INSIGHT,
                    new MagicData(3, 100, 100, 5, List.of(), 0), List.of("The pages blaze and are gone. You remember them: +3 Knowledge.")));
            // Deepening raises max mana from 290 to 300 and costs 60 mana (290 to 230). 300 is
            // where it refuses below.
            assertEquals(new MagicData(3, 230, 300, 0, List.of(), 0), perform(world, Rituals.DEEPENING,
                    new MagicData(3, 290, 290, 0, List.of(), 0), List.of("Your well of mana deepens. Max mana: 300.")));
            // Threshold moves stage 3 to 4, takes all 100 mana, and spends 10 Knowledge (12 to 2).
            assertEquals(new MagicData(4, 0, 100, 2, List.of(), 0), perform(world, Rituals.THRESHOLD,
                    new MagicData(3, 100, 100, 12, List.of(), 0), List.of("The world opens like a book. You have entered the Arcane Arts.")));
            // Ascension moves stage 5 to 6, costs 200 mana (210 to 10), adds 50 max mana (210 to
            // 260) and spends 20 Knowledge (25 to 5).
            assertEquals(new MagicData(6, 10, 260, 5, List.of(), 0), perform(world, Rituals.ASCENSION,
                    new MagicData(5, 210, 210, 25, List.of(), 0), List.of("Something vast turns to look at you.")));

            ServerPlayer player = world.player();
            player.addEffect(new MobEffectInstance(MobEffects.WITHER, 200));
            player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 200));
            // Cleansing costs 60 mana and lowers corruption by 50 (70 to 20). It also clears the
            // two effects added above.
            assertEquals(new MagicData(6, 40, 100, 0, List.of(), 20), perform(world, Rituals.CLEANSING,
                    new MagicData(6, 100, 100, 0, List.of(), 70), List.of("The whispers fall quiet. Corruption: 20")));
            assertFalse(player.hasEffect(MobEffects.WITHER) || player.hasEffect(MobEffects.DARKNESS));
        }
    }

    @Test
    void progressionRitualsRefuseWhenTheirOwnRuleIsUnmet() {
        try (TestWorld world = new TestWorld()) {
            MagicData shallow = new MagicData(5, 300, 300, 50, List.of(), 0);
            // At a max of 300 Deepening refuses, so 300 is its ceiling.
            assertEquals(shallow, perform(world, Rituals.DEEPENING, shallow, List.of("Your well of mana can grow no deeper.")));
            MagicData unread = new MagicData(3, 100, 100, 9, List.of(), 0);
            // Threshold needs 10 Knowledge and refuses at 9. At stage 4 it refuses even with 50
            // Knowledge.
            assertEquals(unread, perform(world, Rituals.THRESHOLD, unread, List.of("You need 10 Knowledge to cross the threshold.")));
            MagicData crossed = new MagicData(4, 100, 100, 50, List.of(), 0);
            assertEquals(crossed, perform(world, Rituals.THRESHOLD, crossed, List.of("You have already crossed the threshold.")));
            MagicData small = new MagicData(5, 200, 200, 19, List.of(), 0);
            // Ascension needs 20 Knowledge and refuses at 19.
            assertEquals(small, perform(world, Rituals.ASCENSION, small, List.of("You need 20 Knowledge to ascend.")));
            MagicData clean = new MagicData(6, 100, 100, 0, List.of(), 0);
            assertEquals(clean, perform(world, Rituals.CLEANSING, clean, List.of("There is no corruption in you.")));
        }
    }
}
