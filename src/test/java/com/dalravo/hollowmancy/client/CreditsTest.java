/*
 * Checks the credits screen that CreditsPayload opens. Its title climbs one pixel per client tick,
 * it closes itself after the roll, and Esc closes it early.
 */
package com.dalravo.hollowmancy.client;

import static com.dalravo.hollowmancy.client.Client.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.ending.CreditsPayload;
import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class CreditsTest {

    /**
     * Draws one frame and returns the y of the HOLLOWMANCY title, failing if the title is not
     * drawn.
     */
    private static int titleY(TestWorld world) {
        GuiGraphics g = world.mc.renderFrame(0);
        return g.texts.stream().filter(t -> t.text().equals("HOLLOWMANCY")).findFirst().orElseThrow().y();
    }

    @Test
    void theEndingsPayloadRollsTheCreditsUpUntilTheyCloseThemselvesOrEscSkipsThem() {
        try (TestWorld world = world(7, 100, 0)) {
            PacketDistributor.sendToPlayer(world.player(), CreditsPayload.INSTANCE); // as the ending sends it
            // One world tick lets the payload reach the client.
            world.tick(1);
            assertInstanceOf(CreditsScreen.class, world.mc.screen);
            int y = titleY(world);
            for (int i = 0; i < 10; i++) world.mc.tick();
            assertEquals(y - 10, titleY(world)); // a pixel a tick
            assertTrue(frame(world).contains("Esc to skip"));
            // A thousand more client ticks run the roll past its end.
            for (int i = 0; i < 1000; i++) world.mc.tick();
            frame(world);
            assertNull(world.mc.screen);

            // A second payload reopens the credits, this time to be skipped with Esc.
            PacketDistributor.sendToPlayer(world.player(), CreditsPayload.INSTANCE);
            world.tick(1);
            press(world, GLFW.GLFW_KEY_ESCAPE, 0);
            assertNull(world.mc.screen);
        }
    }
}
