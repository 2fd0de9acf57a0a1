/*
 * Holds the process-wide log switches and adds a logcat adapter and a disk adapter to Logs, each
 * at most once, when that kind of logging is first turned on. init must run first: it prepares
 * DebugLogUtils with the context, lets its stored switches turn on logging that the build defaults
 * left off, and adds the adapters. The setters copy each change into DebugLogUtils. Disk logs go
 * in a dreLog folder under the app's external files directory. On the first disk init, a worker
 * thread trims that folder to the newest maxFileCount entries.
 */
package com.dalveren.leego.dre.base.log

import com.dalveren.leego.dre.base.DREHelper
import com.dalveren.leego.dre.base.debug.DREDebugUtil
import com.dalveren.leego.js.core.util.DebugUtil
import com.dalveren.leego.tools.ThreadUtils
import java.io.File
import java.util.Comparator
import java.util.LinkedList

object DRELogger {

    const val MAX_LOG_FILE_COUNT = 50

    /**
     * These guard flags stay true after a switch is turned off, because no code here removes an
     * adapter from Logs.
     */
    @Volatile
    var hadInitLog = false
    var hadInitDiskLog = false

    private var writeImpression = false
    private var writeCallBack = false

    /**
     * These are build defaults. init can only turn them on from the stored settings, never off.
     */
    private var enableLog = DREDebugUtil.enable
    private var enableWriteDisk = !DebugUtil.isForPublic()
    private var maxLogFileCount = MAX_LOG_FILE_COUNT

    private var aptLog: IBreadcrumbLogger? = null

    /**
     * The disk settings are read from DebugLogUtils only here, so they must be loaded before disk
     * logging first starts.
     */
    private fun checkInitDiskLog() {
        if (!hadInitDiskLog) {
            hadInitDiskLog = true
            writeImpression = DebugLogUtils.writeImpression
            writeCallBack = DebugLogUtils.writeCallBack
            maxLogFileCount = DebugLogUtils.maxFileCount
            initDiskLog()
            checkLogFileCount()
        }
    }

    private fun checkInitLog() {
        if (!hadInitLog) {
            hadInitLog = true
            initLog()
        }
    }

    /**
     * Returns true when no exception is thrown, even if some File.delete calls returned false.
     */
    private fun deleteContents(directory: File): Boolean {
        return kotlin.runCatching {
            directory.listFiles()?.forEach {
                deleteRecursively(it)
            }
        }.isSuccess
    }

    /**
     * Contents are emptied first because File.delete fails on a non-empty directory.
     */
    private fun deleteRecursively(file: File): Boolean {
        if (file.isDirectory) {
            deleteContents(file)
        }
        return file.delete()
    }

    // Sorts by timestamp, newest first
    private val filenameComparator: Comparator<String> = Comparator { filename1, filename2 ->
        var timestamp1: String = getTimestampByFilename(filename1)
        var timestamp2: String = getTimestampByFilename(filename2)
        timestamp2.compareTo(timestamp1)
    }

    private fun getFolderSize(file: File): Long {
        var size: Long = 0
        if (file.isDirectory) {
            file.listFiles()?.forEach {
                size += if (it.isFile) {
                    it.length()
                } else {
                    getFolderSize(it)
                }
            }
        }
        return size
    }

    /**
     * For "a.123.txt" this returns "123", the part before the last dot.
     */
    private fun getTimestampByFilename(filename: String): String {
        val paths = filename.split(".")
        return paths[paths.size - 2]
    }

    private fun initDiskLog() {
        val formatStrategy = DiskFormatStrategy.newBuilder().build()
        Logs.addLogAdapter(DiskLogAdapter(formatStrategy))
    }

    private fun initLog() {
        val formatStrategy = LogcatFormatStrategy.newBuilder().build()
        Logs.addLogAdapter(AndroidLogAdapter(formatStrategy))
    }

    fun clearDiskLog() {
        val file = File(getLogPath())
        deleteContents(file)
    }

    fun getDiskLogSize(): Long {
        val file = File(getLogPath())
        return getFolderSize(file)
    }

    fun getLogPath(): String {
        val externalPath = DREHelper.getContext()?.getExternalFilesDir(null) ?: " "
        return "${externalPath}${File.separatorChar}dreLog"
    }

    /**
     * If the stored switch is off, logging that the build defaults left off stays off; isLogEnable
     * and setDiskLogToggle can enable it later.
     */
    fun init(aptLog: IBreadcrumbLogger) {
        this.aptLog = aptLog
        DebugLogUtils.ensureSp(DREHelper.getContext())
        if (!enableLog) {
            enableLog = DebugLogUtils.logEnable
        }
        if (enableLog) {
            checkInitLog()
        }
        if (!enableWriteDisk) {
            enableWriteDisk = DebugLogUtils.diskLogEnable
        }
        if (enableWriteDisk) {
            checkInitDiskLog()
        }
    }

    fun log( content: String?, obj: Any?) {
        DREDebugUtil.enable
        // Does nothing until init has supplied a breadcrumb logger.
        aptLog?.log(content, obj)
    }

    fun setDiskLogToggle(enable: Boolean) {
        // The disk adapter is added only when logging is first switched on. Switching off later
        // changes the flag but leaves the adapter in place.
        if (!enableWriteDisk && enable && !hadInitDiskLog) {
            checkInitDiskLog()
        }
        enableWriteDisk = enable
        DebugLogUtils.diskLogEnable = enable
    }

    var isLogEnable: Boolean
        get() = enableLog
        set(value) {
            // Same pattern as the disk toggle: only the first switch-on adds the logcat adapter.
            if (!enableLog && value && !hadInitLog) {
                checkInitLog()
            }
            enableLog = value
            DebugLogUtils.logEnable = enableLog
        }
    var maxFileCount: Int
        get() = maxLogFileCount
        set(value) {
            // Trimming runs only on the first disk init, so a new value affects deletion only if
            // disk logging has not started yet.
            maxLogFileCount = value
            DebugLogUtils.maxFileCount = value
        }
    var isWriteImpression: Boolean
        get() = writeImpression
        set(value) {
            writeImpression = value
            DebugLogUtils.writeImpression = value
        }

    fun setWriteCallBack(enable: Boolean) {
        writeCallBack = enable
        DebugLogUtils.writeCallBack = writeCallBack
    }

    fun isWriteCallBack(): Boolean {
        return writeCallBack
    }

    fun isDiskLogEnable(): Boolean {
        return enableWriteDisk
    }

    /**
     * The names are sorted newest first, so trimming from the tail deletes the oldest files beyond
     * maxFileCount. Timestamps compare as strings, so they must sort lexically in time order.
     */
    private fun checkLogFileCount() {
        ThreadUtils.runOnWorkerThread(Runnable {
            val filenames = LinkedList<String>()
            val file: File = File(getLogPath())
            if (!file.exists()) {
                // Creating the folder lets listFiles return a list on first run, instead of null.
                file.mkdirs()
            }
            file.listFiles()?.forEach {
                filenames.add(it.name)
            }
            filenames.sortWith(filenameComparator)
            // For example, with 52 names and a limit of 50, the two last names, which are the
            // oldest, are deleted.
            while (filenames.size > maxFileCount) {
                deleteRecursively(File(file, filenames.removeLast()))
            }
        })
    }

}
