/*
 * Checks what the client registered at boot: a renderer for each hollowmancy entity type, a screen
 * for each hollowmancy menu type, eight named key mappings, and a config screen that lists four
 * config files. Both tests boot a TestWorld and inspect the client through world.mc.
 */
package com.dalravo.hollowmancy.client;

import static org.junit.jupiter.api.Assertions.*;

import com.dalravo.hollowmancy.TestWorld;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import org.junit.jupiter.api.Test;

class ClientStartTest {

    @Test
    void everyEntityHasARendererEveryMenuAScreenAndTheKeysAreRegisteredWithNames() {
        try (TestWorld world = new TestWorld()) {
            // The renderers were made at boot from their baked layers, and the particle providers from their particle
            // definitions (a missing layer or definition stops the boot).
            for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE)
                if (BuiltInRegistries.ENTITY_TYPE.getKey(type).getNamespace().equals("hollowmancy"))
                    assertNotNull(world.mc.getEntityRenderDispatcher().getRenderer(type.create(world.level())), type.toString());
            // MenuScreens.create must return true for each menu type, given window id 1 and an
            // empty title; the registry key is the failure message.
            for (MenuType<?> type : BuiltInRegistries.MENU)
                if (BuiltInRegistries.MENU.getKey(type).getNamespace().equals("hollowmancy"))
                    assertTrue(MenuScreens.create(type, world.mc, 1, Component.empty()), BuiltInRegistries.MENU.getKey(type).toString());
            // The loop leaves the last opened screen up, so it is closed here.
            world.mc.setScreen(null);

            // Only keys named with the mod's prefix are kept, so vanilla bindings don't count.
            List<String> keys = Arrays.stream(world.mc.options.keyMappings).map(KeyMapping::getName)
                    .filter(name -> name.startsWith("key.hollowmancy.")).toList();
            // The count and the set together demand eight distinct names; the set alone would hide
            // a duplicate.
            assertEquals(8, keys.size());
            assertEquals(Set.of("key.hollowmancy.cast_spell", "key.hollowmancy.cycle_spell", "key.hollowmancy.open_spellbook",
                    "key.hollowmancy.spell_slot_1", "key.hollowmancy.spell_slot_2", "key.hollowmancy.spell_slot_3",
                    "key.hollowmancy.spell_slot_4", "key.hollowmancy.spell_slot_5"), Set.copyOf(keys));
            // A translation lookup with no entry gives back the key itself, so a differing string
            // shows each key has a name in the language file.
            for (String key : keys) assertNotEquals(key, Component.translatable(key).getString());
        }
    }

    @Test
    void theModsListOpensAConfigScreenOverEveryConfigTheModRegistered() {
        try (TestWorld world = new TestWorld()) {
            ModContainer mod = ModLoader.getModContainer("hollowmancy");
            // The factory from the mod's container builds the screen with no parent screen.
            world.mc.setScreen(mod.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(mod, null));
            // A single frame must draw each of the four config file names.
            assertTrue(world.mc.renderFrame(0).strings().containsAll(List.of("hollowmancy-common.toml", "hollowmancy-server.toml",
                    "hollowmancy-extra-common.toml", "hollowmancy-client.toml")));
        }
    }
}
