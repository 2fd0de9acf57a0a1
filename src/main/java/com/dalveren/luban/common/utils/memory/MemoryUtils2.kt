/*
 * Collects memory figures for the current process and device: Java heap usage from Runtime,
 * available and total RAM from ActivityManager, and a multi-section text report. buildMemoryInfo
 * is the main path. It concatenates three /proc files, a PSS summary from Debug.MemoryInfo, the
 * text from ObjectCountUtils.dumpMemoryStatus and a table produced by a reflective call into
 * ActivityThread. Along the way it writes the parsed figures into the optional PortalExtra as a
 * side effect. The PSS step and the table step each catch their own failures, so one failing does
 * not drop the other sections.
 */
package com.dalveren.luban.common.utils.memory

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Debug
import android.os.Process
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.base.reflect.findMethod
import com.dalveren.luban.common.model.portal.PortalInfo
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.file.readFileContent
import java.io.File
import java.io.FileWriter
import java.io.PrintWriter
import java.util.Locale

object MemoryUtils2 {
    private const val TAG = "MemoryUtils"

    /**
     * Computed on first access and cached for the process lifetime, so a failed first read leaves
     * -1 cached for good.
     */
    val totalMemoryLazy = lazy(TotalMemorySupplier)

    /**
     * Bytes the Java heap has allocated minus the bytes still free inside it, i.e. heap currently
     * in use.
     */
    @JvmStatic
    fun usedMemory(): Long {
        return (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory())
    }

    /**
     * Upper bound in bytes the Java heap may grow to.
     */
    @JvmStatic
    fun maxMemory2(): Long {
        return Runtime.getRuntime().maxMemory()
    }

    /**
     * Returns the system's available memory divided by 1024, so 2,147,483,648 bytes becomes
     * 2,097,152; any exception leaves the initial -1.
     */
    fun availableMemory(context: Context): Long {
        var memoryInBytes = -1L
        try {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val info = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(info)
            memoryInBytes = info.availMem / 1024
        } catch (e: Exception) {
            // do nothing
        }
        return memoryInBytes
    }

    /**
     * Builds the report text and fills the memory fields of portalExtra when it and its mem are
     * non-null; passing null still yields the full report.
     */
    fun buildMemoryInfo(portalExtra: PortalInfo.PortalExtra?): String {
        val appendString = StringBuilder()
        appendString.apply {
            append("\nmemory info:\n")
                .append("System Summary (From: /proc/meminfo)\n")
                .append(readFileContent("/proc/meminfo"))
                .append("-\n")
                .append("Process Status (From: /proc/PID/status)\n")
                .append(readFileContent("/proc/self/status"))
                .append("-\n")
                .append("Process Limits (From: /proc/PID/limits)\n")
                .append(readFileContent("/proc/self/limits"))
                .append("-\n")
        }
        appendString.append("Process Summary (From: android.os.Debug.MemoryInfo)\n")
        // Each row right-aligns the label in 21 columns and the value in 8, so the Pss(KB) header
        // sits above the value column.
        appendString.append(String.format(Locale.US, "%21s %8s\n", "", "Pss(KB)"))
        appendString.append(String.format(Locale.US, "%21s %8s\n", "", "------"))
        try {
            val memoryInfo = Debug.MemoryInfo()
            Debug.getMemoryInfo(memoryInfo)
            // getMemoryStat is only available from M; older releases fall back to the int fields
            // in the else branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Stat values arrive as strings in KB and may be null, in which case the row
                // prints "null" and the portal field is left untouched.
                val pssJavaHeap = memoryInfo.getMemoryStat("summary.java-heap")
                if (pssJavaHeap != null) {
                    // parseKb stores -1 if the string is not a valid integer.
                    portalExtra?.mem?.javaHeapMem = parseKb(pssJavaHeap)
                }
                appendString.append(String.format(Locale.US, "%21s %8s\n", "Java Heap:", pssJavaHeap))
                val pssNativeHeap = memoryInfo.getMemoryStat("summary.native-heap")
                if (pssNativeHeap != null) {
                    portalExtra?.mem?.nativeHeapMem = parseKb(pssNativeHeap)
                }
                appendString.append(String.format(Locale.US, "%21s %8s\n", "Native Heap:", pssNativeHeap))
                // Code and stack are printed but not copied into portalExtra.
                val pssCode = memoryInfo.getMemoryStat("summary.code")
                appendString.append(String.format(Locale.US, "%21s %8s\n", "Code:", pssCode))
                val pssStack = memoryInfo.getMemoryStat("summary.stack")
                appendString.append(String.format(Locale.US, "%21s %8s\n", "Stack:", pssStack))
                val pssGraphics = memoryInfo.getMemoryStat("summary.graphics")
                if (pssGraphics != null) {
                    portalExtra?.mem?.graphicsMem = parseKb(pssGraphics)
                }
                appendString.append(String.format(Locale.US, "%21s %8s\n", "Graphics:", pssGraphics))
                val pssOther = memoryInfo.getMemoryStat("summary.private-other")
                if (pssOther != null) {
                    portalExtra?.mem?.privateMem = parseKb(pssOther)
                }
                appendString.append(String.format(Locale.US, "%21s %8s\n", "Private Other:", pssOther))
                val pssSystem = memoryInfo.getMemoryStat("summary.system")
                if (pssSystem != null) {
                    portalExtra?.mem?.systemMem = parseKb(pssSystem)
                }
                appendString.append(String.format(Locale.US, "%21s %8s\n", "System:", pssSystem))
                // Total PSS and total swap are printed together on one row below.
                val pssTotal = memoryInfo.getMemoryStat("summary.total-pss")
                if (pssTotal != null) {
                    portalExtra?.mem?.totalMem = parseKb(pssTotal)
                }
                val pssSwapTotal = memoryInfo.getMemoryStat("summary.total-swap")
                if (pssSwapTotal != null) {
                    portalExtra?.mem?.totalSwapMem = parseKb(pssSwapTotal)
                }
                appendString.append(
                    String.format(
                        Locale.US,
                        "%21s %8s %21s %8s\n",
                        "TOTAL:",
                        pssTotal,
                        "TOTAL SWAP:",
                        pssSwapTotal
                    )
                )
            } else {
                // The pre-M branch reads int fields directly and always assigns them; "~" in the
                // printed rows marks the Java heap and private-other values as approximations from
                // private dirty pages.
                val pssJavaHeap = memoryInfo.dalvikPrivateDirty
                portalExtra?.mem?.javaHeapMem = pssJavaHeap
                appendString.append(
                    String.format(
                        Locale.US,
                        "%21s %8s\n",
                        "Java Heap:",
                        "~ $pssJavaHeap"
                    )
                )
                val pssNativeHeap = memoryInfo.nativePrivateDirty
                portalExtra?.mem?.nativeHeapMem = pssNativeHeap
                appendString.append(
                    String.format(
                        Locale.US,
                        "%21s %8s\n",
                        "Native Heap:",
                        pssNativeHeap.toString()
                    )
                )
                val pssOther = memoryInfo.otherPrivateDirty
                portalExtra?.mem?.privateMem = pssOther
                appendString.append(
                    String.format(
                        Locale.US,
                        "%21s %8s\n",
                        "Private Other:",
                        "~ $pssOther"
                    )
                )
                // System is what remains of total PSS after private dirty and clean pages, e.g.
                // 100000 - 60000 - 10000 = 30000 KB.
                val pssSystem = memoryInfo.totalPss - memoryInfo.totalPrivateDirty - memoryInfo.totalPrivateClean
                portalExtra?.mem?.systemMem = pssSystem
                appendString.append(
                    String.format(
                        Locale.US,
                        "%21s %8s\n",
                        "System:",
                        pssSystem.toString()
                    )
                )
                val pssTotal = memoryInfo.totalPss
                portalExtra?.mem?.totalMem = pssTotal
                appendString.append(String.format(Locale.US, "%21s %8s\n", "TOTAL:", pssTotal.toString()))
            }
        } catch (e: Exception) {
            // Rows appended before the failure stay in the report; the remaining sections are
            // still appended below.
            LLog.error(TAG, e, "getProcessMemoryInfo failed->")
        }
        appendString.append("\n")
        // portalExtra is passed on so this step can fill its own fields too.
        val memoryStatus = ObjectCountUtils.dumpMemoryStatus(portalExtra)
        appendString.append(memoryStatus)
        appendString.append("\nMemoryInfo table:\n")
        // Returns an empty string when the reflective dump fails, so this section may be empty.
        val memoryInfoTable = dumpMemoryInfoTable()
        appendString.append(memoryInfoTable).append("\n               ")
        return appendString.toString()
    }

    /**
     * Converts a KB string to Int, e.g. "2048" gives 2048; text that is not a number, or a value
     * beyond Int range, gives -1.
     */
    fun parseKb(str: String): Int {
        return try {
            str.toInt()
        } catch (e: Throwable) {
            -1
        }
    }

    @SuppressLint("PrivateApi")
    private fun dumpMemoryInfoTable(): String {
        return try {
            // If the context is null, File receives a null parent directory.
            val file = File(AppContext.context?.cacheDir, "memory.txt")
            LLog.verbose("MemoryInfoUtils", "printMemoryTable, filePath: ${file.absolutePath}")

            val activityThreadClz = Class.forName("android.app.ActivityThread")
            // The lookup must match the exact parameter list of the hidden method, or findMethod
            // cannot resolve it.
            val dumpMemInfoTable = activityThreadClz.findMethod(
                "dumpMemInfoTable",
                PrintWriter::class.java,
                Debug.MemoryInfo::class.java,
                java.lang.Boolean.TYPE,
                java.lang.Boolean.TYPE,
                java.lang.Boolean.TYPE,
                java.lang.Boolean.TYPE,
                Integer.TYPE,
                String::class.java,
                java.lang.Long.TYPE,
                java.lang.Long.TYPE,
                java.lang.Long.TYPE,
                java.lang.Long.TYPE,
                java.lang.Long.TYPE,
                java.lang.Long.TYPE
            )

            val printWriter = PrintWriter(FileWriter(file))
            try {
                val memoryInfo = Debug.MemoryInfo()
                Debug.getMemoryInfo(memoryInfo)
                // Native heap sizes are converted from bytes to KB to match the units of the other
                // table inputs.
                val nNativeHeapSize = Debug.getNativeHeapSize() / 1024
                val nNativeHeapAlloc = Debug.getNativeHeapAllocatedSize() / 1024
                val nNativeHeapFree = Debug.getNativeHeapFreeSize() / 1024
                val tail = Runtime.getRuntime()
                // Forcing a collection before sampling makes the free and allocated Java heap
                // figures reflect memory after garbage is reclaimed.
                Runtime.getRuntime().gc()
                val dalvikHeapSize = tail.totalMemory() / 1024
                val dalvikHeapFree = tail.freeMemory() / 1024
                val dalvikHeapAlloc = dalvikHeapSize - dalvikHeapFree
                val packageManager = AppUtils2.getPackageManager()
                // The label stays null when the package manager or application info is
                // unavailable.
                var label: String? = null
                if (packageManager != null) {
                    val applicationInfo = AppUtils2.getApplicationInfo()
                    if (applicationInfo != null) {
                        label = packageManager.getApplicationLabel(applicationInfo)?.toString()
                    }
                }
                // A null receiver invokes it as a static method; the arguments follow the
                // parameter order of the lookup above.
                dumpMemInfoTable.invoke(
                    null,
                    printWriter,
                    memoryInfo,
                    false,
                    true,
                    true,
                    false,
                    Process.myPid(),
                    label,
                    nNativeHeapSize,
                    nNativeHeapAlloc,
                    nNativeHeapFree,
                    dalvikHeapSize,
                    dalvikHeapAlloc,
                    dalvikHeapFree
                )
                // Closing flushes the writer so readText sees the whole table; the finally block
                // closes again and removes the file whether or not reading succeeded.
                printWriter.close()
                val content = file.readText()
                content
            } finally {
                printWriter.close()
                if (file.exists()) {
                    file.delete()
                }
            }
        } catch (t: Throwable) {
            LLog.print("MemoryInfoUtils", "printMemoryTable err: ${t.message}")
            ""
        }
    }
}
