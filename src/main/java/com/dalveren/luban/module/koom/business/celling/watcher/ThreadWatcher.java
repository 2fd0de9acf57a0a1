/*
 * Tracks the thread count read from the process status. It counts consecutive samples above
 * threadThreshold that have not fallen more than 50 below the previous sample, and resets on any
 * other sample. The previous count is saved on every call, and true is returned once the count
 * reaches countLimit, staying true while samples keep qualifying.
 */
package com.dalveren.luban.module.koom.business.celling.watcher;

import com.dalveren.luban.base.logger.LLog;
import com.dalveren.luban.common.utils.system.SystemInfo;

/**
 * 两个条件: 1. 超过阈值; 2. 不比前一次采样低 50 以上
 * 连续满足 countLimit 次时触发
 */
public final class ThreadWatcher implements Watcher {

    public final int threadThreshold;

    public final int countLimit;
    public int overThresholdCount;

    public int lastThreadCount;

    public ThreadWatcher(int threadThreshold, int countLimit) {
        this.threadThreshold = threadThreshold;
        this.countLimit = countLimit;
    }

    @Override
    public boolean shouldTrigger() {
        int threadCount = SystemInfo.INSTANCE.readProcStatus().getThread();
        LLog.verbose("KOOM_ThreadWatcher", "threadCount: " + threadCount);
        if (threadCount > threadThreshold && threadCount >= lastThreadCount - 50) {
            overThresholdCount++;
            LLog.info("KOOM_ThreadWatcher", "ThreadWatcher: overThresholdCount:" + overThresholdCount + ", threadCount: " + threadCount);
        } else {
            overThresholdCount = 0;
        }
        lastThreadCount = threadCount;

        return overThresholdCount >= countLimit;
    }

}
