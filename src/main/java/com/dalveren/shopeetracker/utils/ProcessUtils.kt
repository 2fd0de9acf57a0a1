/*
 * Decides whether the code runs in the app's main process by comparing the current process name
 * with the application's configured process name. The current name comes from
 * Application.getProcessName on API 28+, else from ActivityManager's running processes, else from
 * /proc/self/cmdline. Whenever either name cannot be determined, the process is treated as main.
 */
package com.dalveren.shopeetracker.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.text.TextUtils

import java.io.File
import java.nio.charset.StandardCharsets

object ProcessUtils {
    @Suppress("DEPRECATION")
    private fun getCurrentProcessName(context: Context): String? {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return Application.getProcessName()
            }
            val currentProcessName = getCurrentProcessNameByAM(context)
            return if (TextUtils.isEmpty(currentProcessName)) {
                getCurrentProcessNameByCmd()
            } else {
                currentProcessName
            }
        } catch (e: Exception) {
            Logger.error(e)
        }
        return null
    }

    /**
     * Finds the running-process entry whose pid matches this process. Returns null if the list is
     * null or has no match.
     */
    private fun getCurrentProcessNameByAM(context: Context): String? {
        var processName: String? = null
        try {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            val pid = Process.myPid()
            am?.run {
                val infos = this.runningAppProcesses
                val info = infos?.firstOrNull { it.pid == pid }
                if (info != null) {
                    processName = info.processName
                }
            }
        } catch (e: Exception) {
            Logger.error(e)
        }
        return processName
    }

    private fun getCurrentProcessNameByCmd(): String? {
        var processName: String? = null
        try {
            val file = File("/proc/self/cmdline")
            if (!file.exists()) {
                return null
            }
            val readByte = file.readBytes()
            if (readByte.isEmpty()) {
                return null
            }
            // cmdline holds NUL-separated arguments, so the name is the bytes before the first
            // zero, or all the bytes if there is none. Example: the bytes of "com.app:push"
            // followed by 0 give "com.app:push".
            var index = readByte.indexOf(0)
            if (index == -1) {
                index = readByte.size
            }
            processName = String(readByte, 0, index, StandardCharsets.UTF_8)
        } catch (e: Exception) {
        }

        return processName
    }

    /**
     * Returns an empty string for a null context or when reading applicationInfo throws.
     */
    private fun getMainProcessName(context: Context?): String {
        if (context == null) {
            return ""
        }
        var packageName = ""
        try {
            packageName = context.applicationContext.applicationInfo.processName
        } catch (e: Exception) {
            Logger.error(e)
        }
        return packageName
    }

    /**
     * A null context returns false, unlike the unknown-name cases below, which return true.
     */
    fun isMainProcess(context: Context?, metaInfo: Bundle?): Boolean {
        if (context == null) {
            return false
        }
        var mainProcessName: String? = getMainProcessName(context)
        // The manifest meta-data value under this key is used only when applicationInfo gave no
        // name.
        if (TextUtils.isEmpty(mainProcessName) && metaInfo != null) {
            mainProcessName =
                metaInfo.getString("com.dalveren.shopeetracker.android.MainProcessName")
        }
        if (TextUtils.isEmpty(mainProcessName)) {
            // cannot get main process
            // treat as main
            return true
        }

        val processName = getCurrentProcessName(context)
        return if (TextUtils.isEmpty(processName)) {
            // cannot get current process
            // treat as main
            true
        } else {
            mainProcessName == processName
        }
    }
}
