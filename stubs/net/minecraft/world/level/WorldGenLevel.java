// Stand-in for Minecraft's WorldGenLevel: what features place into.
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor {
    long getSeed();
}
