/*
 * Central settings for the looper module, held as public static mutable fields with defaults, so
 * any code can overwrite them at runtime.
 */
package com.dalveren.luban.module.looper.business;

import java.util.concurrent.TimeUnit;

/**
 * 集中管理所有可调参数
 */
public final class LooperConfig {


    /**
     * Every enable flag in this class starts false.
     */
    public static boolean enableLeak = false;
    public static boolean enableMemory = false;
    public static boolean enableTrace = false;

    public static boolean enableBlock = false;
    public static boolean enableStack = false;
    public static boolean enableAnr = false;

    /**
     * 30 seconds, expressed as 30000 ms through TimeUnit.
     */
    public static long dumpIntervalMs = TimeUnit.SECONDS.toMillis(30);
    public static boolean enableFrameRate = false;
    public static boolean enableCpu = false;

    public static int mode = 0;
    public static boolean enableFrozenFrame = false;

    public static long pollIntervalMs  = 500;
    public static long checkIntervalMs = 500;

    public static int  maxStackDepth   = 20;
    public static long warnThresholdMs  = 4_000;
    public static long timeoutMs        = 15_000;

    public static long blockThresholdMs      = 500;
    public static long stackSampleIntervalMs = 500;

    public static long  minBlockMs     = 20;
    public static long  longBlockMs    = 300;

    /**
     * -1 is the default here and for lowFrameRateMs; every other time setting defaults to a
     * positive value.
     */
    public static long startDelayMs  = -1;
    public static long reportDelayMs  = 4000;

    public static long lowFrameRateMs  = -1;
}
