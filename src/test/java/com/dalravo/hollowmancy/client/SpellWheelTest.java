/*
 * Checks the spell wheel that G opens. Holding the key shows schools on an inner ring and their
 * spells on an outer ring, and releasing it picks the hovered spell. A tap instead leaves the
 * wheel open until a click. Choosing only changes the client's selected spell and spends no mana.
 */
package com.dalravo.hollowmancy.client;

import static com.dalravo.hollowmancy.client.Client.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_G;

import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.magic.MagicHelper;
import java.util.List;
import net.minecraft.sounds.SoundEvents;
import org.junit.jupiter.api.Test;

class SpellWheelTest {

    /** Moves the mouse to (dx, dy) from the wheel's centre and draws a frame (the hover follows the mouse). */
    private static List<String> hover(TestWorld world, double dx, double dy) {
        world.mc.mouseMoved(world.mc.screen.width / 2.0 + dx, world.mc.screen.height / 2.0 + dy);
        return frame(world);
    }

    /**
     * Reads the selection from the client player's synced magic data.
     */
    private static String selected(TestWorld world) {
        return ClientSpellState.getSelected(MagicHelper.get(world.mc.player)).getId();
    }

    @Test
    void holdingTheKeyShowsSchoolsAndTheirSpellsAndReleasingSelectsTheHoveredOne() {
        try (TestWorld world = world(4, 100, 0, "mend", "school:elemental", "firebolt")) {
            world.mc.keyPress(GLFW_KEY_G, 0);
            // Seven client ticks with the key held open the wheel in hold mode.
            for (int i = 0; i < 7; i++) world.mc.tick();
            assertInstanceOf(SpellWheelScreen.class, world.mc.screen);
            // 35 pixels below the centre is the inner ring, and hovering Elemental there puts its
            // spells on the outer ring.
            assertTrue(hover(world, 0, 35).containsAll(List.of("Elemental", "1 spell"))); // the inner ring: schools
            // 68 pixels above the centre is the outer ring, where Firebolt shows its 20 mana cost.
            assertTrue(hover(world, 0, -68).containsAll(List.of("Firebolt", "20 mana"))); // the outer ring: its spells
            world.mc.keyRelease(GLFW_KEY_G, 0);
            assertNull(world.mc.screen);
            assertEquals("firebolt", selected(world));
            assertEquals("Firebolt", world.mc.gui.getOverlayMessage().getString());
            assertEquals(SoundEvents.AMETHYST_BLOCK_CHIME.getLocation(), lastSound(world));
            assertEquals(100, magic(world).mana()); // choosing casts nothing
        }
    }

    @Test
    void aTapPinsTheWheelUntilAClickChoosesAndARightClickCancels() {
        try (TestWorld world = world(3, 100, 0, "mend")) {
            // Right-click (1) comes first and must cancel; left-click (0) comes second and must
            // choose Mend.
            for (int button : new int[] {1, 0}) {
                world.mc.keyPress(GLFW_KEY_G, 0);
                // A press and release one tick apart is a tap, so the wheel stays open afterwards.
                world.mc.tick();
                world.mc.keyRelease(GLFW_KEY_G, 0);
                world.mc.tick();
                assertTrue(hover(world, 0, 68).contains("Click or press the key again to choose. Right-click or Esc to cancel. 1-5: slot"));
                world.mc.mouseClicked(world.mc.screen.width / 2.0, world.mc.screen.height / 2.0 + 68, button);
                assertNull(world.mc.screen);
                assertEquals(button == 0, selected(world).equals("mend"));
            }
        }
    }
}
