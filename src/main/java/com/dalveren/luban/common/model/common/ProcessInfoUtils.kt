/*
 * Reports facts about the running process for monitoring: pid, process name, whether it runs as
 * 64-bit, the WebView package version and the seconds since launch. Each public accessor goes
 * through a private getter. That getter returns the stored field if it is set; otherwise it
 * queries the system on that call and turns any failure into null. The accessor then substitutes a
 * fixed fallback: 0, "[unknown]" or true.
 */
package com.dalveren.luban.common.model.common

import android.app.ActivityManager
import android.app.Application
import android.os.Build
import android.os.Process
import android.os.SystemClock
import androidx.webkit.WebViewCompat
import com.dalveren.luban.common.utils.app.getActivityManager
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.launch.LaunchTimeProvider

object ProcessInfoUtils {
    private var procId: Int? = null
    private var procName: String? = null
    private var proc64Bit: Boolean? = null
    private var webViewVer: String? = null
    /**
     * From API 28 the platform call gives the name directly. Older versions scan the running app
     * processes for the entry whose pid matches. The result is null when there is no context, no
     * activity manager or no match.
     */
    private fun getCurrentProcessName(): String? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()
        } else {
            val pid: Int = android.os.Process.myPid()
            val context = AppContext.context
            var processName: String? = null
            var activityManager: ActivityManager? = null
            if (context != null) {
                activityManager = context.getActivityManager()
            }
            if (activityManager != null) {
                activityManager.runningAppProcesses?.forEach { processInfo ->
                    if (processInfo.pid == pid) {
                        processName = processInfo.processName
                    }
                }
            }
            processName
        }
    }

    private fun getCurrentWebViewVersion(): String? {
        // Returns null without a context. Returns an empty string when a context exists but no
        // WebView package or version name is found.
        return AppContext.context?.let { context ->
            WebViewCompat.getCurrentWebViewPackage(context)?.versionName ?: ""
        }
    }

    @Suppress("TooGenericExceptionCaught")
    private fun isProcess64Bit(): Boolean {
        // From API 23 the public API answers. Older versions reach the runtime's is64Bit through
        // reflection, and a non-Boolean result or a reflection Exception counts as false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Process.is64Bit()
        }
        return try {
            val vmRuntimeClazz = Class.forName("dalvik.system.VMRuntime")
            val mGetRuntime = vmRuntimeClazz.getDeclaredMethod("getRuntime")
            val mIs64Bit = vmRuntimeClazz.getDeclaredMethod("is64Bit")
            val currVmRuntime = mGetRuntime.invoke(null)
            val ret: Any? = mIs64Bit.invoke(currVmRuntime)
            if (ret is Boolean) {
                ret
            } else {
                false
            }
        } catch (tr: Exception) {
            tr.printStackTraceShield()
            false
        }
    }

    private fun Exception.printStackTraceShield() {
    }

    /**
     * When procId is null, the pid is read from the system on this call and returned, with null on
     * failure.
     */
    private fun getProcId(): Int? {
        if (procId == null) {
            return try {
                Process.myPid()
            } catch (tr: Throwable) {
                null
            }
        }
        return procId
    }

    private fun getProcName(): String? {
        if (procName == null) {
            return try {
                getCurrentProcessName()
            } catch (tr: Throwable) {
                null
            }
        }
        return procName
    }

    private fun getProc64Bit(): Boolean? {
        if (proc64Bit == null) {
            return try {
                isProcess64Bit()
            } catch (tr: Throwable) {
                null
            }
        }
        return proc64Bit
    }

    private fun getWebViewVer(): String? {
        if (webViewVer == null) {
            return try {
                getCurrentWebViewVersion()
            } catch (tr: Throwable) {
                null
            }
        }
        return webViewVer
    }

    fun getIsProcess64Bit(): Boolean {
        // When the check fails outright, the process is reported as 64-bit rather than 32-bit.
        return getProc64Bit() ?: true
    }
    val processId: Int
        get() = getProcId() ?: 0
    val processName: String
        get() = getProcName() ?: "[unknown]"

    /**
     * Gives whole seconds, truncated, so 2999 ms elapsed gives 2. The result is meaningful only if
     * the launch stamp also comes from SystemClock.uptimeMillis.
     */
    fun getProcessDurationTimeSec(): Long {
        return (SystemClock.uptimeMillis() - LaunchTimeProvider.LAUNCH_UPTIME_MILLS) / 1000
    }

    /**
     * Returns false when no context is available or the name is "[unknown]", since neither matches
     * a package name.
     */
    fun isMainProcess(): Boolean {
        return processName == AppContext.context?.packageName
    }

    val webViewVersion: String
        get() = getWebViewVer() ?: "[unknown]"
}
