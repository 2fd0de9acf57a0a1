/*
 * Works only in 32-bit processes; in a 64-bit process it returns false at once without touching
 * the count or the previous rate. Otherwise it counts consecutive samples above vmRateThreshold
 * that have not dropped more than 0.05 below the previous rate, and returns true once the count
 * reaches countLimit.
 */
package com.dalveren.luban.module.koom.business.celling.watcher;

import com.dalveren.luban.base.logger.LLog;
import com.dalveren.luban.common.utils.system.SystemInfo;

/**
 * 仅检测 32 位进程, 虚拟内存上限按 4GB 计算
 * 条件: 1. VM使用率超过阈值; 2. 不比前一次采样低 0.05 以上
 */
public final class VirtualMemoryWatcher implements Watcher {

    public final float vmRateThreshold;

    public final int  countLimit;
    public int overThresholdCount;

    public float lastVmRate;

    public VirtualMemoryWatcher(float vmRateThreshold, int countLimit) {
        this.vmRateThreshold = vmRateThreshold;
        this.countLimit = countLimit;
    }

    @Override
    public boolean shouldTrigger() {
        LLog.verbose("KOOM_VirtualMemoryWatcher", "is64Bit: " + SystemInfo.isProcess64Bit());
        if (SystemInfo.isProcess64Bit()) {
            return false;
        }

        // Converts VSS from KB to bytes and divides by 2^32. For example, 3145728 KB is 3 GiB,
        // which gives a rate of 0.75.
        float vmRate = SystemInfo.INSTANCE.readProcStatus().getVssInKb() * 1.0f * 1024 / 4294967296L;
        LLog.verbose("KOOM_VirtualMemoryWatcher", "vmRate = " + vmRate);
        if (vmRate > vmRateThreshold && vmRate >= lastVmRate - 0.05f) {
            overThresholdCount++;
            LLog.verbose("KOOM_VirtualMemoryWatcher", "VirtualMemoryWatcher: overThresholdCount: " + overThresholdCount + " , vmRate: " + vmRate);
        } else {
            overThresholdCount = 0;
        }
        lastVmRate = vmRate;

        return overThresholdCount >= countLimit;
    }

}
