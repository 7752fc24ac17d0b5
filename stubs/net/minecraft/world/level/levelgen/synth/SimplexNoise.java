// Stand-in for Minecraft's SimplexNoise: 2D simplex noise (Gustavson's algorithm) over a permutation and
// offsets drawn from the given random; roughly in [-1, 1]. Not bit-identical to vanilla.
package net.minecraft.world.level.levelgen.synth;

import net.minecraft.util.RandomSource;

public class SimplexNoise {
    private static final int[][] GRAD = {{1, 1}, {-1, 1}, {1, -1}, {-1, -1}, {1, 0}, {-1, 0}, {0, 1}, {0, -1},
            {1, 1}, {-1, 1}, {1, -1}, {-1, -1}};
    private static final double F2 = 0.5 * (Math.sqrt(3) - 1), G2 = (3 - Math.sqrt(3)) / 6;

    private final int[] p = new int[512];
    /**
     * Only xo and yo are kept, while Minecraft's SimplexNoise also has zo, drawn from the random
     * right after yo, and a 3D getValue; so this stub takes one double fewer before the shuffle.
     */
    public final double xo, yo;

    public SimplexNoise(RandomSource random) {
        xo = random.nextDouble() * 256;
        yo = random.nextDouble() * 256;
        int[] perm = new int[256];
        for (int i = 0; i < 256; i++) perm[i] = i;
        for (int i = 0; i < 256; i++) {
            int j = random.nextInt(256 - i) + i, t = perm[i];
            perm[i] = perm[j];
            perm[j] = t;
        }
        for (int i = 0; i < 512; i++) p[i] = perm[i & 255];
    }

    private double corner(int gi, double x, double y) {
        double t = 0.5 - x * x - y * y;
        if (t < 0) return 0;
        t *= t;
        return t * t * (GRAD[gi][0] * x + GRAD[gi][1] * y);
    }

    public double getValue(double x, double y) {
        x += xo;
        y += yo;
        double s = (x + y) * F2;
        int i = (int) Math.floor(x + s), j = (int) Math.floor(y + s);
        double t = (i + j) * G2, x0 = x - (i - t), y0 = y - (j - t);
        int i1 = x0 > y0 ? 1 : 0, j1 = 1 - i1;
        double x1 = x0 - i1 + G2, y1 = y0 - j1 + G2, x2 = x0 - 1 + 2 * G2, y2 = y0 - 1 + 2 * G2;
        int ii = i & 255, jj = j & 255;
        return 70.0 * (corner(p[ii + p[jj]] % 12, x0, y0) + corner(p[ii + i1 + p[jj + j1]] % 12, x1, y1)
                + corner(p[ii + 1 + p[jj + 1]] % 12, x2, y2));
    }
}
