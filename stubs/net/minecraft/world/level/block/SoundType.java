// Stand-in for Minecraft's SoundType: the block sound sets the mod names (their sounds are not modelled).
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType STONE = new SoundType(), METAL = new SoundType(), AMETHYST = new SoundType(), CHAIN = new SoundType(),
            DEEPSLATE_BRICKS = new SoundType(), MOSS = new SoundType();
}
