package com.dalravo.hollowmancy.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;

/** Client-only open path for the spellbook. */
public class SpellbookClient {
    public static void open() {
        Minecraft mc = Minecraft.getInstance();
        mc.setScreen(new SpellbookScreen());
        // vanilla's book sound as a UI sound, not positioned in the world
        mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.BOOK_PAGE_TURN, 1f));
    }
}
