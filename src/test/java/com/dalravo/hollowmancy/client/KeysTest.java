/*
 * Checks the mod's keys from client press to server result. R casts the selected spell, and B
 * opens the spellbook only when one is carried. Alt with a number casts the spell pinned to that
 * slot on the wheel, and the pin is read back from the slots file in the config directory.
 */
package com.dalravo.hollowmancy.client;

import static com.dalravo.hollowmancy.client.Client.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.TestWorld;
import java.nio.file.Files;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.FMLPaths;
import org.junit.jupiter.api.Test;

class KeysTest {

    @Test
    void castKeySendsTheSelectedSpellUnlessTheClientSeesItRecharging() {
        try (TestWorld world = world(2, 100, 0)) { // Spark, free at stage 2, is the only spell known
            press(world, GLFW_KEY_R, 0);
            world.tick(2); // the client sends the cast, then the server casts it
            // Spark costs 10, so 100 becomes 90.
            assertEquals(90, magic(world).mana());
            // The second press comes while Spark recharges, so the client sends nothing, mana
            // stays at 90 and an overlay message explains why.
            press(world, GLFW_KEY_R, 0);
            world.tick(2);
            assertEquals(90, magic(world).mana());
            assertTrue(world.mc.gui.getOverlayMessage().getString().startsWith("Spark is recharging"));
        }
    }

    @Test
    void spellbookKeyOpensTheBookOnlyWithASpellbookInTheInventory() {
        try (TestWorld world = world(2, 100, 0)) {
            press(world, GLFW_KEY_B, 0);
            world.mc.tick();
            assertNull(world.mc.screen);
            assertEquals("You need your spellbook with you.", world.mc.gui.getOverlayMessage().getString());
            // A world tick lets the client see the book in slot 5 before the key is pressed again.
            world.player().getInventory().setItem(5, new ItemStack(Hollowmancy.SPELLBOOK.get()));
            world.tick(1);
            press(world, GLFW_KEY_B, 0);
            world.mc.tick();
            assertInstanceOf(SpellbookScreen.class, world.mc.screen);
            assertEquals(SoundEvents.BOOK_PAGE_TURN.getLocation(), lastSound(world));
        }
    }

    @Test
    void altNumberKeysCastTheSpellTheWheelPutInThatSlot() throws Exception {
        try (TestWorld world = world(3, 100, 0, "mend")) { // Spark above, Mend below on the wheel
            press(world, GLFW_KEY_G, 0); // the wheel opens on the next tick and stays open
            world.mc.tick();
            // 68 pixels below the centre is where Mend sits on the wheel.
            world.mc.mouseMoved(world.mc.screen.width / 2.0, world.mc.screen.height / 2.0 + 68);
            frame(world);
            // Pressing 3 while a spell is hovered pins that spell to slot 3.
            press(world, GLFW_KEY_3, 0);
            assertTrue(frame(world).contains("Mend is in slot 3 (Alt+3)"));
            press(world, GLFW_KEY_ESCAPE, 0);
            // The slots file holds one id per line, so slot 3 is line index 2.
            assertEquals("mend", Files.readAllLines(FMLPaths.CONFIGDIR.get().resolve("hollowmancy_spell_slots.txt")).get(2));

            world.player().setHealth(10); // hurt, so Mend has work to do
            press(world, GLFW_KEY_3, 0); // without Alt: nothing
            world.tick(2);
            assertEquals(100, magic(world).mana());
            // With Alt the pinned Mend is cast, and its 30 mana takes 100 to 70.
            press(world, GLFW_KEY_3, GLFW_MOD_ALT);
            world.tick(2);
            assertEquals(70, magic(world).mana());
            // Slot 4 was never filled.
            press(world, GLFW_KEY_4, GLFW_MOD_ALT);
            world.mc.tick();
            assertEquals("Slot 4 is empty. Open the spell wheel and press 4 on a spell.", world.mc.gui.getOverlayMessage().getString());
        }
    }
}
