package com.dalveren.luban.common.utils.thread

import android.os.Looper
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.threads.AsyncHandler
import com.dalveren.luban.threads.RunnableExecutor
import com.dalveren.luban.threads.ThreadExecutors
import java.io.File

/**
 * 线程相关的工具类
 */
object ThreadUtils {

    const val DEFAULT_VALUE = 0
    // 主线程 id
    private val mainThreadId = Looper.getMainLooper().thread.id

    // background work off the calling thread
    val executor: RunnableExecutor
        get() = ThreadExecutors.ioScheduler

        /**
         * 遍历收集进程下所有线程名称
         */
        fun dumpThreadNames(): String {
            val currentTimeMillis = System.currentTimeMillis()
            // An unreadable task directory yields an empty list and so an empty result string.
            val threadsFile = listOf(*try {
                File("/proc/self/task").listFiles()
            } catch (e: Throwable) {
                LLog.info("ThreadUtils", "/proc/self/task child files is empty")
                null
            } ?: emptyArray())

            // Each comm holds the name plus a trailing newline, stripped below; a failed read adds
            // error text instead.
            val names = threadsFile.map { file ->
                try {
                    File(file, "comm").readText()
                } catch (e: Throwable) {
                    "failed to read $e/comm"
                }
            }.map { name ->
                if (name.contains("\n")) name.substring(0, name.length - 1) else name
            }
            // Sorting keeps the output independent of directory listing order.
            val threadsNames = names.sorted().joinToString(",")
            val endTime = System.currentTimeMillis()
            LLog.verbose("ThreadUtils", "dump threads name cost: ${endTime - currentTimeMillis}")
            return threadsNames
        }

        fun isMainThread(): Boolean {
            return Thread.currentThread().id == mainThreadId
        }

        /**
         * Runs synchronously on the main thread, otherwise only posts, so the caller cannot assume
         * completion on return.
         */
        fun runOnMainThread(r: java.lang.Runnable) {
            if (isMainThread()) {
                r.run()
            } else {
                AsyncHandler(Looper.getMainLooper(), false).post(r)
            }
        }
}
