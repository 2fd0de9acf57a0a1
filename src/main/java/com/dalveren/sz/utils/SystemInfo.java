package com.dalveren.sz.utils;

import android.os.Build;
import android.system.Os;
import android.system.OsConstants;

public final class SystemInfo {
    public static int cpuCount = 1;
    public static long msPerClockTick;
    public static long lastUserTime;
    public static long lastSystemTime;
    public static long lastIdleTime;
    public static long lastTotalTime;

    static {
        // Above API 26, the tick length is 1000 / _SC_CLK_TCK, so 100 ticks per second gives 10
        // ms. Otherwise it is fixed at 10 and cpuCount stays 1.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            msPerClockTick = 1000L / Os.sysconf(OsConstants._SC_CLK_TCK);
            cpuCount = Runtime.getRuntime().availableProcessors();
        } else {
            msPerClockTick = 10L;
        }
    }
}
