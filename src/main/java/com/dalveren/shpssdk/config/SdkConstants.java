/*
 * Holds five public int constants, each named after the number it holds.
 */
package com.dalveren.shpssdk.config;

public final class SdkConstants {
    public static final int one = 1;
    public static final int fourHundred = 400;
    public static final int zero = 0;
    public static final int fiveThousandEightHundredThirty = 5830;
    public static final int seventyFive = 75;
}
