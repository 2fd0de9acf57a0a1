/*
 * Takes a snapshot of process memory figures once, in the constructor, with every value in
 * kilobytes.
 */
package com.dalveren.libdeviceinfo.app;

import android.os.Debug;

/**
 * 获取内存信息
 */
public final class MemoryInfo2 {


    // PSS 消耗的内存（单位KB）
    public final int pss;
    // 系统最大能给我们的内存大小
    public final long maxMemory;
    // 当前可用内存
    public final long availableMemory;

    public MemoryInfo2() {
        final Runtime runtime = Runtime.getRuntime();
        pss = (int)Debug.getPss();
        maxMemory = runtime.maxMemory() / 1024L;
        // This is the maximum heap minus the heap in use (total minus free), so heap the runtime
        // has not yet claimed counts as available.
        availableMemory = (runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory()) / 1024L;
    }
}
