/*
 * Finds the name of the process this code runs in and answers questions about it, such as whether
 * it is the main process, a given package, or whether the app is in the foreground. The name is
 * resolved once through the lazy processName, so every check after the first reuses it, while
 * getProcessCmdline reads /proc on each call. On API 28 and up the name comes from
 * Application.getProcessName(); below that, the running processes from ActivityManager are scanned
 * for the current pid.
 */
package com.dalveren.app.util

import android.app.Application
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Process
import com.dalveren.app.application.ShopeeApplication
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.InputStreamReader

object ProcessUtil {

    init {
        // Application instance is looked up on class load
        ShopeeApplication.getInstance()
    }

    val SPECIAL_PROCESS_SUFFIXES = listOf(
        ":push",
        ":QALSERVICE",
        ":playcore_missing_splits_activity",
        ":phoenix",
        ":safemode"
    )

    /**
     * Kotlin's lazy also caches a null result, so a failed lookup is never retried.
     */
    val processName: String? by lazy { getCurrentProcessName() }

    fun getCurrentProcessName(): String? {
        var currentProcessName: String? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            currentProcessName = Application.getProcessName()
        } else {
            val pid = Process.myPid()
            val am = ShopeeApplication.getInstance()
                .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val runningAppList = am.runningAppProcesses
            if (runningAppList != null) {
                // The loop has no early break, so if several entries share the pid the last one
                // wins; a null list or no match leaves the result null.
                for (processInfo in runningAppList) {
                    if (processInfo.pid == pid) {
                        currentProcessName = processInfo.processName
                    }
                }
            }
        }
        return currentProcessName
    }

    fun getProcessCmdline(): String {
        var cmdline: String?
        var input: BufferedReader? = null
        try {
            input = BufferedReader(InputStreamReader(FileInputStream("/proc/" + android.os.Process.myPid() + "/cmdline"), "iso-8859-1"))
            var c: Int

            val builder = StringBuilder()
            // cmdline holds NUL-separated arguments, so the loop stops at the first NUL (or at -1
            // at end of stream) and keeps only the first argument; ISO-8859-1 maps each byte to
            // exactly one char.
            while (input.read().also { c = it } > 0) {
                builder.append(c.toChar())
            }
            cmdline = builder.toString()
        } catch (e: Throwable) {
            cmdline = "exception::$e"
        } finally {
            input?.close()
        }
        return cmdline!!
    }

    fun isAppInForeground(context: Context): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val appProcesses = activityManager.runningAppProcesses ?: return false
        for (appProcess in appProcesses) {
            // The name must match exactly, so a process such as packageName:push never counts as
            // foreground.
            if (appProcess.processName == context.packageName
                && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true
            }
        }
        return false
    }

   @JvmStatic
   fun isToppayApp(): Boolean {
        return "com.beeasy.toppay" == processName
    }

    /**
     * This is a case-insensitive substring test that gives false while the name is null.
     */
    fun containsProcessName(source: String) = processName?.contains(source, ignoreCase = true) ?: false

    /**
     * Whether this is the app's main process: its name is the package name, with none of the
     * other processes' suffixes.
     */
    @JvmStatic
    fun isMainProcess(): Boolean = processName == ShopeeApplication.getInstance().packageName
}
