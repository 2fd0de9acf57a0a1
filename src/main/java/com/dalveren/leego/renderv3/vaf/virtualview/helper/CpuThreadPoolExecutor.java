package com.dalveren.leego.renderv3.vaf.virtualview.helper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The item task pool of ThreadMangerV2. Threads above the core size are let go after one idle
 * second, as in ThreadManager's pool; unit is the unit the keep-alive is given in.
 */
public class CpuThreadPoolExecutor extends ThreadPoolExecutor {

    private static final long KEEP_ALIVE_SECONDS = 1L;

    public CpuThreadPoolExecutor(int corePoolSize, int maximumPoolSize, TimeUnit unit,
                                 BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, unit.convert(KEEP_ALIVE_SECONDS, TimeUnit.SECONDS), unit,
                workQueue, threadFactory);
    }
}
