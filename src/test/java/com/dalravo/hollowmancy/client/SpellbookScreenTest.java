/*
 * Checks the spellbook screen. Tabs open schools, Begin study and Learn spend knowledge on the
 * server, Prepare selects a known spell on the client, and the tier button adds a deeper tier. tab
 * and row click fixed points on the 427x240 spread.
 */
package com.dalravo.hollowmancy.client;

import static com.dalravo.hollowmancy.client.Client.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.magic.MagicHelper;
import java.util.List;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class SpellbookScreenTest {

    /** Opens the book with its key, as a player carrying it does. */
    private static void openBook(TestWorld world) {
        // The tick syncs the book to the client, whose key handler opens the screen only when the
        // book is carried.
        world.player().getInventory().setItem(5, new ItemStack(Hollowmancy.SPELLBOOK.get()));
        world.tick(1);
        press(world, GLFW.GLFW_KEY_B, 0);
        world.mc.tick();
    }

    // The spread at the 427x240 GUI: ribbon i above the book, spell row i on the left page.
    private static void tab(TestWorld world, int i) { world.mc.mouseClicked(135 + 31 * i, 30, 0); }
    /**
     * Rows step 22 pixels down from y 90, so row 2 is clicked at y 134.
     */
    private static void row(TestWorld world, int i) { world.mc.mouseClicked(110, 90 + 22 * i, 0); }

    @Test
    void beginStudyOpensASchoolAndLearnTeachesItsSpell() {
        // Stage 4 with 20 knowledge and nothing learned.
        try (TestWorld world = world(4, 100, 20)) {
            openBook(world);
            tab(world, 0);
            assertTrue(frame(world).containsAll(List.of("General", "Knowledge: 20", "Spark", "Mend", "The Arcane Arts")));
            tab(world, 1);
            assertEquals(SoundEvents.BOOK_PAGE_TURN.getLocation(), lastSound(world));
            assertTrue(String.join(" ", frame(world)).contains("The school of Elemental is closed to you."));
            // Opening Elemental costs 5, so knowledge goes from 20 to 15.
            click(world, "Begin study (5 Knowledge)");
            world.tick(1); // the server unlocks the school; the synced data rebuilds the page
            assertTrue(frame(world).containsAll(List.of("Knowledge: 15", "Firebolt", "Frost Nova")));
            row(world, 0);
            // Firebolt, in row 0, costs 4 more, so knowledge goes from 15 to 11.
            click(world, "Learn (4 Knowledge)");
            world.tick(1);
            // The school's entry comes first, then the spell's.
            assertEquals(List.of("school:elemental", "firebolt"), magic(world).learned());
            assertEquals(11, magic(world).knowledge());
        }
    }

    @Test
    void prepareSelectsAKnownSpellAndTheTierButtonDeepensIt() {
        try (TestWorld world = world(3, 100, 4, "blink")) {
            openBook(world);
            // Tab 5 is clicked at x 290, from 135 + 31 × 5.
            tab(world, 5);
            assertFalse(widget(world, "Begin study").active); // Forbidden needs stage 6
            tab(world, 0);
            row(world, 2);
            click(world, "Prepare");
            // Checked without a tick: Prepare sets the selection on the client alone.
            assertEquals("blink", ClientSpellState.getSelected(MagicHelper.get(world.mc.player)).getId());
            assertEquals(SoundEvents.ENCHANTMENT_TABLE_USE.getLocation(), lastSound(world));
            // The button now reads Prepared and is disabled.
            assertFalse(widget(world, "Prepared").active);
            // Tier II costs 4, all the knowledge this player has, and adds tier2:blink.
            click(world, "II (4)");
            world.tick(1);
            assertEquals(List.of("blink", "tier2:blink"), magic(world).learned());
            assertTrue(frame(world).contains("Blink II"));
        }
    }
}
