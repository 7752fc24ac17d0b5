/*
 * Declares the mod's three key mappings as shared static fields and registers them when the client
 * mod bus fires the key-mapping event. Registering them makes them rebindable in the controls menu
 * under one category.
 */
package com.dalravo.hollowmancy.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = "hollowmancy", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ModKeybinds {
    /**
     * Translation key for the heading the three bindings are grouped under in the controls list.
     */
    private static final String CATEGORY = "key.categories.hollowmancy";

    /** Casts the selected spell. */
    public static final KeyMapping CAST_SPELL = new KeyMapping(
            "key.hollowmancy.cast_spell", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_R, CATEGORY);

    /** Cycles the selected spell. */
    public static final KeyMapping CYCLE_SPELL = new KeyMapping(
            "key.hollowmancy.cycle_spell", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_G, CATEGORY);

    /** Opens the spellbook. */
    public static final KeyMapping OPEN_SPELLBOOK = new KeyMapping(
            "key.hollowmancy.open_spellbook", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_B, CATEGORY);

    /**
     * Only mappings registered here appear in the controls screen; R, G and B are the defaults a
     * player has before rebinding.
     */
    @SubscribeEvent
    public static void register(RegisterKeyMappingsEvent event) {
        event.register(CAST_SPELL);
        event.register(CYCLE_SPELL);
        event.register(OPEN_SPELLBOOK);
    }
}
