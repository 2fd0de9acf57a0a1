/*
 * Counts consecutive samples whose used-to-maximum heap ratio exceeds ratioThreshold without
 * falling more than 0.05 below the previous ratio, and resets the count on any other sample. The
 * previous ratio is stored on every call, and true is returned once the count reaches countLimit.
 */
package com.dalveren.luban.module.koom.business.celling.watcher;

import com.dalveren.luban.base.logger.LLog;
import com.dalveren.luban.common.utils.memory.MemoryUtils2;

/**
 * 条件: 1. 堆使用率超阈值; 2. 连续 countLimit 次采样满足
 */
public final class HeapWatcher implements Watcher {

    public final float ratioThreshold;

    public final int countLimit;
    public int overThresholdCount;
    public float lastHeapRatio;

    public HeapWatcher(float ratioThreshold, int countLimit) {
        this.ratioThreshold = ratioThreshold;
        this.countLimit = countLimit;
    }

    @Override
    public boolean shouldTrigger() {
        float heapRatio = MemoryUtils2.usedMemory() * 1.0f / MemoryUtils2.maxMemory2();
        LLog.verbose("KOOM_HeapWatcher", "heapRatio: " + heapRatio);
        // With threshold 0.8 and countLimit 3, ratios 0.85, 0.82 and 0.81 trigger on the third. A
        // ratio of 0.79 after 0.85 resets the count, because it is under the threshold.
        if (heapRatio > ratioThreshold && heapRatio >= lastHeapRatio - 0.05f) {
            overThresholdCount++;
            LLog.verbose("KOOM_HeapWatcher", "overThresholdCount: " + overThresholdCount + "\n, heapRatio: " + heapRatio
                    + "\"\n, usedMem: " + MemoryUtils2.usedMemory() / (1024 * 1024) + "mb" + ", max: " + MemoryUtils2.maxMemory2() / (1024 * 1024) + "mb)");
        } else {
            overThresholdCount = 0;
        }
        lastHeapRatio = heapRatio;

        return overThresholdCount >= countLimit;
    }

}
