// Stand-in for Minecraft's Mth: the maths helpers the mod calls; sin/cos read a 65536-entry table like the game.
package net.minecraft.util;

public final class Mth {
    public static final float PI = (float) Math.PI;
    public static final float HALF_PI = PI / 2f;
    public static final float TWO_PI = PI * 2f;
    public static final float DEG_TO_RAD = PI / 180f;
    public static final float RAD_TO_DEG = 180f / PI;
    private static final float[] SIN = new float[65536];

    static {
        for (int i = 0; i < SIN.length; i++) SIN[i] = (float) Math.sin(i * Math.PI * 2.0 / 65536.0);
    }

    public static float sin(float a) { return SIN[(int) (a * 10430.378f) & 65535]; }
    public static float cos(float a) { return SIN[(int) (a * 10430.378f + 16384f) & 65535]; }
    public static float sqrt(float v) { return (float) Math.sqrt(v); }
    /**
     * Exact here; the game's Mth.atan2 computes an approximation with lookup tables, so results
     * can differ slightly.
     */
    public static double atan2(double y, double x) { return Math.atan2(y, x); }

    public static int floor(double v) { return (int) Math.floor(v); }

    public static int clamp(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    public static long clamp(long v, long min, long max) { return Math.min(Math.max(v, min), max); }
    public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static double clamp(double v, double min, double max) { return v < min ? min : Math.min(v, max); }

    public static float lerp(float t, float a, float b) { return a + t * (b - a); }
    public static double lerp(double t, double a, double b) { return a + t * (b - a); }

    public static float wrapDegrees(float deg) {
        float d = deg % 360f;
        if (d >= 180f) d -= 360f;
        if (d < -180f) d += 360f;
        return d;
    }

    public static float rotLerp(float t, float from, float to) { return from + t * wrapDegrees(to - from); }

    private Mth() {}
}
