/*
 * Static float helpers: sine and cosine read one precomputed 16384-entry table, atan2 uses a
 * rational approximation, and three tolerance tests compare against fixed bounds. Cosine reuses
 * the sine table by shifting the angle a quarter turn.
 */
package com.dalveren.sz.math;

public final class FastMath {
    public static XorShiftRandom random = new XorShiftRandom();

    // Fast atan2 approximation (error around 0.005 rad).
    public static float atan2(float f, float f2) {
        float f3;
        if (f2 == 0.0f) {
            if (f <= 0.0f) {
                if (f == 0.0f) {
                    return 0.0f;
                }
                return -1.5707964f;
            }
            return 1.5707964f;
        }
        // Arguments are y then x; every x == 0 case returned above, so this never divides by zero.
        float f4 = f / f2;
        if (Math.abs(f4) < 1.0f) {
            f3 = f4 / ((0.28f * f4 * f4) + 1.0f);
            // For |y/x| below 1 with x negative, the result is moved by π toward the sign of y; y
            // == 0 counts as positive and gives π.
            if (f2 < 0.0f) {
                return f3 + (f < 0.0f ? -3.1415927f : 3.1415927f);
            }
        } else {
            // Example atan2(1, -1): the ratio -1 takes this branch, giving 1.5707964 + 1/1.28 ≈
            // 2.352; y is positive so that is returned (exact value about 2.356).
            f3 = 1.5707964f - (f4 / ((f4 * f4) + 0.28f));
            if (f < 0.0f) {
                return f3 - 3.1415927f;
            }
        }
        return f3;
    }

    public static float cos(float f) {
        return SinTable.table[((int) ((f + 1.5707964f) * 2607.5945f)) & SinTable.SIN_MASK];
    }

    public static float cosDegrees(float f) {
        return SinTable.table[((int) ((f + 90.0f) * 45.511112f)) & SinTable.SIN_MASK];
    }

    public static boolean isApproxOne(float f) {
        return Math.abs(f - 1.0f) <= 1.0E-6f;
    }

    public static boolean isWithin(float f, float f2) {
        return Math.abs(f) <= f2;
    }

    public static boolean isZero(float f) {
        return Math.abs(f) <= 1.0E-6f;
    }

    public static float sin(float f) {
        // The scale is 16384 entries per 2π radians; masking with 16383 wraps any angle into the
        // table, and negative indices land on the matching entry too, e.g. -1 becomes 16383.
        return SinTable.table[((int) (f * 2607.5945f)) & SinTable.SIN_MASK];
    }

    public static float sinDegrees(float f) {
        return SinTable.table[((int) (f * 45.511112f)) & SinTable.SIN_MASK];
    }

    // Precomputed sine lookup table covering one full turn.
    public static final class SinTable {
        private static final int SIN_BITS = 14;
        private static final int SIN_COUNT = (1 << SIN_BITS);
        private static final int SIN_MASK = (SIN_COUNT - 1);
        public static final float[] table;

        static {
            table = new float[SIN_COUNT];
            for (int i = 0; i < SIN_COUNT; i++) {
                // Each entry samples the middle of its bin rather than its start.
                table[i] = (float) Math.sin((((float) i) + 0.5f) / ((float) SIN_COUNT) * 6.2831855f);
            }
            // Exact values at the multiples of 90 degrees.
            int i2 = 0;
            while (i2 < 360) {
                table[((int) (((float) i2) * 45.511112f)) & SIN_MASK] = (float) Math.sin((double) (((float) i2) * 0.017453292f));
                i2 += 90;
            }
        }
    }
}
