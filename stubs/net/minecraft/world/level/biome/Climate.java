// Stand-in for Minecraft's Climate: only the Sampler type that biome resolvers receive (it samples nothing).
package net.minecraft.world.level.biome;

public final class Climate {
    private Climate() {}

    public static final class Sampler {}
}
