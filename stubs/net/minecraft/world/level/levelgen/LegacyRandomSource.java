// Stand-in for Minecraft's LegacyRandomSource: java.util.Random's 48-bit LCG as a RandomSource.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.RandomSource;

public class LegacyRandomSource extends RandomSource.Simple {
    public LegacyRandomSource(long seed) { super(seed); }
}
