package com.dalveren.shopeetracker.manager

import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * The tracker's two worker pools: one thread for building and storing events in order, and a small
 * pool for sending them over the network.
 */
object ExecutorsManager {

    @get:JvmName("dataServiceValue")
    val dataService: ScheduledExecutorService by lazy {
        ScheduledThreadPoolExecutor(1, NamedThreadFactory("tracker-data"))
    }

    @get:JvmName("networkServiceValue")
    val networkService: ScheduledExecutorService by lazy {
        ScheduledThreadPoolExecutor(2, NamedThreadFactory("tracker-network"))
    }

    @JvmStatic
    fun getDataService(): ScheduledExecutorService = dataService

    @JvmStatic
    fun getNetworkService(): ScheduledExecutorService = networkService

    private class NamedThreadFactory(private val prefix: String) : ThreadFactory {
        private val count = AtomicInteger()

        override fun newThread(r: Runnable): Thread {
            val thread = Thread(r, prefix + "-" + count.incrementAndGet())
            thread.isDaemon = true
            return thread
        }
    }
}
