// Stand-in for Minecraft's WorldgenRandom: a LegacyRandomSource reseeded per structure region.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.RandomSource;

public class WorldgenRandom extends LegacyRandomSource {
    public WorldgenRandom(RandomSource source) { super(source.nextLong()); }

    /** The seed of region (x, z) for a structure salt. */
    public void setLargeFeatureWithSalt(long levelSeed, int x, int z, int salt) {
        setSeed(x * 341873128712L + z * 132897987541L + levelSeed + salt);
    }
}
