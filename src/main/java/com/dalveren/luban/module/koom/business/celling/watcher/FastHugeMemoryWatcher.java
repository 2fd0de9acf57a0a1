/*
 * Detects a sudden heap surge on each shouldTrigger call. It first compares used heap to the
 * maximum as a ratio, then checks the growth in KB since the stored baseline. The baseline
 * advances only when the call returns false, so after a trigger the next call is still measured
 * against the same earlier sample.
 */
package com.dalveren.luban.module.koom.business.celling.watcher;

import com.dalveren.luban.base.logger.LLog;
import com.dalveren.luban.common.utils.memory.MemoryUtils2;

/**
 * 堆内存快速大量增长检测, 满足任一条件即触发:
 * 1. 堆使用率超过阈值; 2. 与上一次采样相比堆内存增长量超过阈值
 */
public final class FastHugeMemoryWatcher implements Watcher {

    // 内存使用率
    public final float heapRatioThreshold;

    // 两次采样间堆内存增长量阈值 (KB)
    public final long heapDeltaThreshold;
    /**
     * Used heap in bytes from the last sample that did not trigger. A value of 0 means there is no
     * sample yet, which disables the growth check on the first call.
     */
    public long lastHeapUsed;

    /**
     * The delta threshold comes first and the ratio threshold second, the reverse of the field
     * order.
     */
    public FastHugeMemoryWatcher(long heapMaxDeltaThreshold, float hugeMemoryRatioThreshold) {
        heapRatioThreshold = hugeMemoryRatioThreshold;
        heapDeltaThreshold = heapMaxDeltaThreshold;
    }

    @Override
    public boolean shouldTrigger() {
        float heapLoadRatio = MemoryUtils2.usedMemory() * 1.0f / MemoryUtils2.maxMemory2();
        LLog.verbose("KOOM_FastHugeMemoryWatcher", "heapRatio: " + heapLoadRatio);
        if (heapLoadRatio > heapRatioThreshold) {
            LLog.verbose("KOOM_FastHugeMemoryWatcher",
                    "fast huge memory allocated detected, high memory watermark, current ratio is " + heapLoadRatio);
            return true;
        }

        long usedMem = MemoryUtils2.usedMemory();
        // Converts bytes to KB. For example, a baseline of 100 MB and a current 150 MB give 51200
        // KB, which triggers when the threshold is 32768.
        long delta = (usedMem - lastHeapUsed) / 1024;
        StringBuilder info = new StringBuilder();
        info.append("cur: ").append(usedMem).append(", last: ").append(lastHeapUsed)
                .append(", delta: ").append(delta).append("KB, heapMaxDeltaThreshold: ").append(heapDeltaThreshold);
        LLog.verbose("KOOM_FastHugeMemoryWatcher", info.toString());
        if (lastHeapUsed != 0 && delta > heapDeltaThreshold) {
            LLog.verbose("KOOM_FastHugeMemoryWatcher", "fast huge memory allocated detected, over the delta threshold! memroy delta is " + delta + " KB");
            return true;
        }

        lastHeapUsed = usedMem;
        return false;
    }

}
