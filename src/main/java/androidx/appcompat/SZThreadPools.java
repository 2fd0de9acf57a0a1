package androidx.appcompat;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The short-video modules' shared thread pools: a CPU pool as wide as the processor count for
 * computing work, and an elastic pool for blocking work (network probes, file IO). Idle threads
 * of both end after 30 seconds.
 */
public final class SZThreadPools {
    private static volatile ThreadPoolExecutor cpuPool;
    private static volatile ThreadPoolExecutor ioPool;

    private SZThreadPools() {
    }

    public static ThreadPoolExecutor cpu() {
        if (cpuPool == null) {
            synchronized (SZThreadPools.class) {
                if (cpuPool == null) {
                    int cores = Math.max(2, Runtime.getRuntime().availableProcessors());
                    ThreadPoolExecutor pool = new ThreadPoolExecutor(cores, cores, 30L, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>(), new NamedFactory("sz-cpu-"));
                    pool.allowCoreThreadTimeOut(true);
                    cpuPool = pool;
                }
            }
        }
        return cpuPool;
    }

    public static ThreadPoolExecutor getExecutor() {
        if (ioPool == null) {
            synchronized (SZThreadPools.class) {
                if (ioPool == null) {
                    ioPool = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 30L, TimeUnit.SECONDS,
                            new SynchronousQueue<Runnable>(), new NamedFactory("sz-io-"));
                }
            }
        }
        return ioPool;
    }

    private static final class NamedFactory implements ThreadFactory {
        private final String prefix;
        private final AtomicInteger count = new AtomicInteger(1);

        NamedFactory(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, prefix + count.getAndIncrement());
        }
    }
}
