package com.dalveren.luban.base.basic

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Names the worker threads of SoLoader2's executor, so library loading shows up as its own thread
 * in dumps; the threads are daemons and never keep the process alive.
 */
class ExecutorThreadFactory : ThreadFactory {

    private val counter = AtomicInteger(0)

    override fun newThread(r: Runnable): Thread {
        return Thread(r, "luban-soloader-${counter.incrementAndGet()}").apply { isDaemon = true }
    }
}
