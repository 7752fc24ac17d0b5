/*
 * Keeps five spell assignments in a shared static array, casts them from Alt+digit keys and draws
 * them as a bar beside the hotbar. The array is filled lazily from a text file on first use, and
 * toggle writes it back after every change. Setup registers the key mappings and the HUD layer on
 * the mod bus. Input drains key presses each client tick and resolves each one through get.
 * renderHud calls get for every slot, so a slot holding an unknown or unlearned spell id is drawn
 * as empty.
 */
package com.dalravo.hollowmancy.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.systems.RenderSystem;
import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicStage;
import com.dalravo.hollowmancy.magic.ModAttachments;
import com.dalravo.hollowmancy.spell.Spell;
import com.dalravo.hollowmancy.spell.Spells;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.client.settings.KeyModifier;

/**
 * Five client-side spell slots (Alt+1-5 to cast). Slot contents are
 * stored as spell ids, one per line, in a file in the config directory.
 */
public class SpellSlots {

    public static final int COUNT = 5;
    private static final String CATEGORY = "key.categories.hollowmancy";
    /**
     * An empty string marks an empty slot; every entry is set by load before any other method
     * reads it.
     */
    private static final String[] SLOTS = new String[COUNT];
    private static boolean loaded = false;

    public static final KeyMapping[] KEYS = new KeyMapping[COUNT];
    static {
        for (int i = 0; i < COUNT; i++) {
            // KEY_1 + i relies on the digit key codes being consecutive, so slot i binds to Alt
            // plus digit i + 1; the IN_GAME context keeps the keys inactive while a screen is
            // open.
            KEYS[i] = new KeyMapping(
                    "key.hollowmancy.spell_slot_" + (i + 1),
                    KeyConflictContext.IN_GAME,
                    KeyModifier.ALT, InputConstants.Type.KEYSYM,
                    InputConstants.KEY_1 + i, CATEGORY);
        }
    }

    private static Path file() {
        return FMLPaths.CONFIGDIR.get().resolve("hollowmancy_spell_slots.txt");
    }

    /**
     * Once-only guard: the array is first reset to empty strings, then overwritten from the file.
     */
    private static void load() {
        if (loaded) return;
        // The flag is set before any file access, so a missing or unreadable file is not retried
        // and the slots stay empty or partly filled.
        loaded = true;
        Arrays.fill(SLOTS, "");
        try {
            if (!Files.exists(file())) return;
            List<String> lines = Files.readAllLines(file());
            // Extra lines are ignored and a shorter file leaves the remaining slots empty;
            // trimming drops stray whitespace.
            for (int i = 0; i < COUNT && i < lines.size(); i++) {
                SLOTS[i] = lines.get(i).trim();
            }
        } catch (IOException ignored) {
        }
    }

    private static void save() {
        try {
            // Writes one line per slot, blank lines included, so each spell keeps its position on
            // the next load; write failures are silently dropped.
            Files.write(file(), Arrays.asList(SLOTS));
        } catch (IOException ignored) {
        }
    }

    /** The spell in the slot, or null if empty / not yet learned. */
    public static Spell get(int slot, MagicData data) {
        load();
        // The slot index must be 0 to COUNT - 1 or the array access throws.
        Spell spell = Spells.get(SLOTS[slot]);
        return spell != null && Spells.isKnown(data, spell) ? spell : null;
    }

    public static int slotOf(Spell spell) {
        load();
        for (int i = 0; i < COUNT; i++) {
            // Returns the first matching slot, or -1 if the spell is not assigned.
            if (SLOTS[i].equals(spell.getId())) return i;
        }
        return -1;
    }

    /** Assigns the spell to the slot (pulling it from other slots — one
     *  home per spell), or clears the slot if it already holds it.
     *  @return true if assigned, false if cleared. */
    public static boolean toggle(int slot, Spell spell) {
        load();
        // Example: with slots [a, "", b, "", ""], toggle(1, a) clears slot 0 and puts a in slot 1,
        // returning true; calling it again clears slot 1 and returns false.
        if (SLOTS[slot].equals(spell.getId())) {
            SLOTS[slot] = "";
            save();
            return false;
        }
        for (int i = 0; i < COUNT; i++) {
            if (SLOTS[i].equals(spell.getId())) SLOTS[i] = "";
        }
        SLOTS[slot] = spell.getId();
        save();
        return true;
    }

    @EventBusSubscriber(modid = "hollowmancy", bus = EventBusSubscriber.Bus.MOD,
            value = Dist.CLIENT)
    public static class Setup {
        @SubscribeEvent
        public static void registerKeys(RegisterKeyMappingsEvent event) {
            // Registers all five key mappings.
            for (KeyMapping key : KEYS) event.register(key);
        }

        @SubscribeEvent
        public static void registerHud(RegisterGuiLayersEvent event) {
            // Registered above the hotbar layer so the bar draws over it.
            event.registerAbove(VanillaGuiLayers.HOTBAR,
                    ResourceLocation.fromNamespaceAndPath("hollowmancy", "spell_slots"),
                    SpellSlots::renderHud);
        }
    }

    /** Slot presses: Alt+1-5 casts the spell in that slot once the player
     *  has reached stage 2; an empty slot shows a hint instead. */
    @EventBusSubscriber(modid = "hollowmancy", value = Dist.CLIENT)
    public static class Input {
        @SubscribeEvent
        public static void onClientTick(ClientTickEvent.Post event) {
            Minecraft mc = Minecraft.getInstance();
            if (mc.player == null || mc.level == null) return;
            MagicData data = mc.player.getData(ModAttachments.MAGIC);
            for (int i = 0; i < COUNT; i++) {
                // Drains every press queued since the last tick; presses made before the awakening
                // stage are still consumed, and then discarded.
                while (KEYS[i].consumeClick()) {
                    if (data.stage() < MagicStage.AWAKENING) continue;
                    Spell spell = SpellSlots.get(i, data);
                    if (spell == null) {
                        // The second argument true shows the hint on the action bar rather than in
                        // chat; the slot number fills two placeholders.
                        mc.player.displayClientMessage(Component.translatable(
                                "hollowmancy.spell_slots.slot_is_empty_open_the_spell",
                                i + 1, i + 1)
                                .withStyle(ChatFormatting.GRAY), true);
                        continue;
                    }
                    ClientInputEvents.tryCast(mc, spell);
                }
            }
        }
    }

    /** Slot bar to the right of the hotbar, with a cooldown shade over each
     *  icon. Only drawn when at least one slot holds a known spell. */
    private static void renderHud(GuiGraphics graphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null || mc.options.hideGui) return;
        MagicData data = mc.player.getData(ModAttachments.MAGIC);
        if (data.stage() < MagicStage.AWAKENING) return;
        boolean any = false;
        // Bails out before drawing anything when no slot resolves to a known spell.
        for (int i = 0; i < COUNT; i++) any |= SpellSlots.get(i, data) != null;
        if (!any) return;
        // 91 is half of the 182-pixel hotbar, plus a 6-pixel gap; slots then sit 19 pixels apart.
        int x = graphics.guiWidth() / 2 + 91 + 6;
        int y = graphics.guiHeight() - 20;
        long now = mc.level.getGameTime();
        RenderSystem.enableBlend();
        for (int i = 0; i < COUNT; i++) {
            int sx = x + i * 19;
            // Slot frame.
            graphics.blit(ManaHud.SPRITES, sx, y, 32f, 16f,
                    18, 18, 256, 64);
            Spell spell = SpellSlots.get(i, data);
            if (spell != null) {
                graphics.blit(spell.getIcon(), sx + 1, y + 1, 0, 0, 16, 16, 16, 16);
                float cooling = ClientSpellState.cooldownFraction(spell.getId(), now);
                if (cooling > 0f) {
                    // The shade covers the icon from the top down in proportion to the remaining
                    // cooldown, for example 0.25 gives 4 pixels.
                    int shade = Math.round(16 * cooling);
                    graphics.fill(sx + 1, y + 1, sx + 17, y + 1 + shade, 0xB0100818);
                }
            }
            graphics.pose().pushPose();
            // Z 200 lifts the scaled slot number above the icon and the shade.
            graphics.pose().translate(sx + 2, y + 2, 200);
            graphics.pose().scale(0.75f, 0.75f, 1f);
            graphics.drawString(mc.font, String.valueOf(i + 1), 0, 0, 0xFFFFD75E, true);
            graphics.pose().popPose();
        }
    }
}
