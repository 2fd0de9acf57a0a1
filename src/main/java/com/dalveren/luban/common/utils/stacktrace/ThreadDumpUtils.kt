package com.dalveren.luban.common.utils.stacktrace

import com.dalveren.luban.common.constant.Platform
import com.dalveren.luban.common.model.portal.PortalInfo
import com.dalveren.luban.common.utils.app.AppUtils2

object ThreadDumpUtils {

    /**
     * @param exc the exception triggers this operation
     * @param useExceptionStack whether use [exc] as thread stacktrace or not
     * @param currentThread indicates the current thread when this call occurs
     * @param stackTraces the map of all threads with respect their stack-traces
     *
     * @return the list of [PortalInfo.ThreadInfo] which represents the thread stack traces
     */
    fun collectThreadStacks(
        exc: Throwable?,
        useExceptionStack: Boolean,
        currentThread: Thread,
        stackTraces: MutableMap<Thread, Array<StackTraceElement>>
    ): ArrayList<PortalInfo.ThreadInfo> {
        // The current thread always gets an entry, so the crashed thread is reported even when the
        // supplied map lacks it. This writes into the caller's map.
        if (!stackTraces.containsKey(currentThread)) {
            stackTraces[currentThread] = currentThread.stackTrace
        }
        // When asked, the exception's trace replaces the live one. The crashed thread then shows
        // where the throwable was created, not where it is being handled.
        if (exc != null && useExceptionStack) {
            stackTraces[currentThread] = exc.stackTrace
        }

        val abnormalThreadId = currentThread.id

        // sort the traces
        val sortedTraces =
            stackTraces.keys.sortedWith(ThreadIdComparator<Thread>())
                .mapNotNull {
                    // Threads whose map value is null are dropped rather than emitted with an
                    // empty stack.
                    val trace = stackTraces[it]
                    if (trace == null) {
                        null
                    } else {
                        PortalInfo.ThreadInfo().apply {
                            // Exactly the threads whose id equals currentThread's id are marked
                            // crashed.
                            crashed = it.id == abnormalThreadId
                            id = it.id
                            name = it.name
                            platform = Platform.ANDROID.desc
                            stacktrace = toStacktraceElements(trace)
                        }
                    }
                }
        return sortedTraces.toMutableList() as ArrayList<PortalInfo.ThreadInfo>
    }

    internal fun collectAllThreadStacks(
        exc: Throwable?,
        useExceptionStack: Boolean,
        thread: Thread
    ): ArrayList<PortalInfo.ThreadInfo> {
        // This snapshots every live thread; collectThreadStacks still forces the current thread
        // in.
        val stackTraces = Thread.getAllStackTraces()
        return collectThreadStacks(exc, useExceptionStack, thread, stackTraces)
    }

    fun toStacktraceElements(trace: Array<StackTraceElement>): ArrayList<PortalInfo.StacktraceElement> {
        // Only the first 192 frames, the innermost ones, are kept; a 500-frame trace yields 192
        // elements.
        val t = if (trace.size >= 192) trace.copyOfRange(0, 192) else trace

        val result = arrayListOf<PortalInfo.StacktraceElement>()

        for (traceElement in t) {
            result += PortalInfo.StacktraceElement().apply {
                val clsName = traceElement.className
                /**
                 * methodName is only the simple name of the method, so the class name is
                 * prepended with '.' as separator
                 */
                method =
                    if (clsName.isNotEmpty()) {
                        "$clsName.${traceElement.methodName}"
                    } else {
                        traceElement.methodName
                    }
                /**
                 * stacktrace type can be "java" or "c"
                 */
                type = "java"
                // Frames without source info get "Unknown", so file is never null.
                file = traceElement.fileName ?: "Unknown"
                lineNumber = traceElement.lineNumber
                // A frame is in-project when its class name matches the project package prefix.
                inProject = AppUtils2.isProjectClass(clsName, listOf("com.dalveren"))
            }
        }

        return result
    }
}
