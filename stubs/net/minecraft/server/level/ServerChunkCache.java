// Stand-in for Minecraft's ServerChunkCache: no chunks are cached; it only hands out the level's RandomState.
package net.minecraft.server.level;

import net.minecraft.world.level.levelgen.RandomState;

public class ServerChunkCache {
    private final RandomState randomState = new RandomState();

    public RandomState randomState() { return randomState; }
}
