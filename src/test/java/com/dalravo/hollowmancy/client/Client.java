package com.dalravo.hollowmancy.client;

import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicHelper;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.List;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.resources.ResourceLocation;

/** What the client tests share. The game directory (where the spell slots file lives) is a fresh temporary one. */
final class Client {
    static {
        // Set in the static initialiser so the property is in place before any test here builds a
        // world. A checked exception can't leave an initialiser, hence the wrap.
        try {
            System.setProperty("fml.gameDir", Files.createTempDirectory("hollowmancy-client").toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A fresh world whose player (on the grass at the origin, max mana 100) has this magic, seen by the client. */
    static TestWorld world(int stage, int mana, int knowledge, String... learned) {
        TestWorld world = new TestWorld();
        world.player().teleportTo(0.5, 64, 0.5);
        // Max mana is fixed at 100, matching the " / 100" the HUD tests read.
        MagicHelper.set(world.player(), new MagicData(stage, mana, 100, knowledge, List.of(learned), 0));
        // One tick lets the data reach the client before the test reads it.
        world.tick(1);
        return world;
    }

    /** A key tapped: down, then up. */
    static void press(TestWorld world, int key, int modifiers) {
        world.mc.keyPress(key, modifiers);
        world.mc.keyRelease(key, modifiers);
    }

    /** The open screen's widget whose label starts with this text. */
    static AbstractWidget widget(TestWorld world, String label) {
        return world.mc.screen.children().stream().filter(w -> w.getMessage().getString().startsWith(label)).findFirst()
                .orElseThrow(() -> new AssertionError("no " + label + " in " + world.mc.screen.children()));
    }

    static void click(TestWorld world, String label) {
        AbstractWidget w = widget(world, label);
        // Left button, one pixel inside the widget's top-left corner.
        world.mc.mouseClicked(w.getX() + 1, w.getY() + 1, 0);
    }

    /** The strings drawn in one frame (HUD and screen). */
    static List<String> frame(TestWorld world) {
        return world.mc.renderFrame(0).strings();
    }

    static MagicData magic(TestWorld world) {
        return MagicHelper.get(world.player());
    }

    static ResourceLocation lastSound(TestWorld world) {
        List<?> played = world.mc.getSoundManager().played;
        // Throws if no sound has been played yet.
        return world.mc.getSoundManager().played.get(played.size() - 1).getLocation();
    }

    private Client() {}
}
