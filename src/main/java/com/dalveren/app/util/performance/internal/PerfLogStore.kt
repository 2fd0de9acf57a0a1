/*
 * Owns the directory for performance log files and the single-thread scheduled executor that
 * PerfLogManager submits write tasks to. On first access it creates the directory if needed, loads
 * the names of any files already in it into fileNames, and sorts them with PerfLogManager.helper.
 */
package com.dalveren.app.util.performance.internal

import android.os.Environment
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.util.performance.PerfLogManager
import java.io.File
import java.util.LinkedList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

object PerfLogStore {

    val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    val fileNames = LinkedList<String>()

    init {
        val dir = File(getLogDir())
        if (!dir.exists()) {
            dir.mkdirs()
        }
        dir.listFiles()?.let { files ->
            for (i in files.indices) {
                val file = files[i]
                fileNames.add(file.name)
            }
        }
        fileNames.sortWith(PerfLogManager.helper)
    }

    fun getLogDir(): String {
        // External app files are used when storage is mounted or not removable. Otherwise, or if
        // that call returns null, the internal filesDir is used as the base.
        val cacheDir = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() ||
            !Environment.isExternalStorageRemovable()
        ) {
            ShopeeApplication.getInstance().getExternalFilesDir(null)
        } else {
            null
        }
        val f = cacheDir ?: ShopeeApplication.getInstance().filesDir
        if (!f.exists()) {
            f.mkdirs()
        }
        return "${f.absolutePath}${File.separator}perfLogs"
    }
}
