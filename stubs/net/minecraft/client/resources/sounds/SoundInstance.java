// Stand-in for Minecraft's SoundInstance: a sound to play (which sound event, how loud, what pitch).
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public interface SoundInstance {
    ResourceLocation getLocation();
    SoundSource getSource();
    float getVolume();
    float getPitch();
}
