// Stand-in for Minecraft's RandomSource: seeded random numbers; create() uses java.util.Random's LCG.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /**
     * The seed comes from a fresh java.util.Random, where Minecraft derives it through its own
     * unique-seed support.
     */
    static RandomSource create() { return create(new Random().nextLong()); }

    static RandomSource create(long seed) { return new Simple(seed); }

    void setSeed(long seed);
    int nextInt();
    int nextInt(int bound);
    long nextLong();
    boolean nextBoolean();
    float nextFloat();
    double nextDouble();
    double nextGaussian();

    default int nextIntBetweenInclusive(int min, int max) { return min + nextInt(max - min + 1); }

    /** The plain implementation behind create(seed). */
    class Simple implements RandomSource {
        private final Random random;

        public Simple(long seed) { random = new Random(seed); }

        @Override public void setSeed(long seed) { random.setSeed(seed); }
        @Override public int nextInt() { return random.nextInt(); }
        @Override public int nextInt(int bound) { return random.nextInt(bound); }
        @Override public long nextLong() { return random.nextLong(); }
        @Override public boolean nextBoolean() { return random.nextBoolean(); }
        @Override public float nextFloat() { return random.nextFloat(); }
        @Override public double nextDouble() { return random.nextDouble(); }
        @Override public double nextGaussian() { return random.nextGaussian(); }
    }
}
