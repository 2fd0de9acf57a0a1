package com.dalveren.app.ui.setting.ForbiddenZone.aptlog

import com.dalveren.app.diskusagemanager.callback.AptLogCleanupCallback
import com.dalveren.splogger.DeleteResultCallback
import com.dalveren.splogger.SpLogger
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The app's APT log (the sp_logs folders) as the debug screen lists it. */
object df_apt {
    /**
     * Has the logger write out what it holds and waits (at most 5 s) until it answers; no file is
     * deleted on the way.
     */
    fun flushApt() {
        val latch = CountDownLatch(1)
        SpLogger.flush(true, object : SpLogger.QueryCallback {
            override fun onEmpty() = latch.countDown()

            override fun onResult(result: DeleteResultCallback, contents: List<File>) {
                result.invoke(emptyMap())
                latch.countDown()
            }

            override fun onFailure(error: Throwable) = latch.countDown()
        })
        latch.await(5, TimeUnit.SECONDS)
    }
}

/** The paths of the log files in the sp_logs folders, newest first. */
fun getApplicationAptLogs(): List<String> =
    AptLogCleanupCallback().getDirectories()
        .flatMap { dir -> File(dir).listFiles()?.filter { it.isFile }.orEmpty() }
        .sortedByDescending { it.lastModified() }
        .map { it.absolutePath }
