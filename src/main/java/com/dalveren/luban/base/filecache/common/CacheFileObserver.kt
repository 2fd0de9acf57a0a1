/*
 * Watches one directory for file-creation events and passes each event to every registered
 * callback. Registering the first callback starts watching. On each event, onEvent records a
 * timestamp in a sliding window of the last ten events and logs when those ten arrived within one
 * second. It then invokes all listeners while holding the list's lock.
 */
package com.dalveren.luban.base.filecache.common

import android.os.FileObserver
import com.dalveren.luban.base.logger.LLog
import java.io.File
import java.util.LinkedList

/**
 * 监听目录下的文件创建事件，并分发给各监听器
 */

internal class CacheFileObserver(file: File) : FileObserver(file.path, FileObserver.CREATE) {

    val eventCountLimit = 10
    val windowMillis = 1000L

    val listeners = arrayListOf<(mask: Int, path: String?) -> Unit>()
    val eventTimes = LinkedList<Long>()

    /**
     * The first listener starts watching the directory.
     */
    fun registerListener(listener: (mask: Int, path: String?) -> Unit) {
        synchronized(listeners) {
            listeners.add(listener)
            if (listeners.size == 1) {
                startWatching()
            }
        }
    }

    override fun onEvent(mask: Int, path: String?) {
        eventTimes.add(System.currentTimeMillis())
        // For example, events at 0, 100, …, 900 ms give a duration of 900, which is below 1000, so
        // a log line is written. Dropping the oldest timestamp leaves nine before the next add.
        if (eventTimes.size == eventCountLimit) {
            // 连续多次创建事件，且时间间隔短于 1 秒，就打印日志：
            val duration: Long = eventTimes.last() - eventTimes.first()
            if (duration < windowMillis) {
                LLog.info("CacheFileObserver", "[checkEventFrequently] $duration")
            }
            eventTimes.removeFirst()
        }

        synchronized(listeners) {
            listeners.forEach { it.invoke(mask, path) }
        }
    }
}
