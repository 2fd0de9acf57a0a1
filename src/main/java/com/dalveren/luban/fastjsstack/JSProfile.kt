/*
 * Samples JS call stacks of a thread through native FastJSStack calls run on the React JS queue
 * thread, and turns them into report files. dumpToFiles recreates and opens the output files, then
 * hands off to writeSamplingDump. That method collects samples through dumpSampling, refreshes the
 * report's otherData and writes the report JSON to the stack file. It also writes a trace-event
 * JSON to the dump file, built by appendBeginEvents for the first sample and appendStackDiff for
 * each later one. Both public entry points return null unless sampleState is 0, and sampleState
 * starts at -1.
 */
package com.dalveren.luban.fastjsstack

import android.os.Process
import android.os.SystemClock
import com.facebook.react.bridge.ReactContext
import com.dalveren.luban.base.gson.SafeGson
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.foreground.AppForegroundMgr
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.page.PageTrackerRegistry
import com.dalveren.luban.fastjsstack.TraceFile.TraceEvent
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.LinkedList
import java.util.Locale
import java.util.Stack
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.suspendCoroutine

object JSProfile {

    /**
     * When null, writeSamplingDump returns null without sampling. Its interval and maxCount are
     * only copied into the report's otherData.
     */
    var samplingInfo: SamplingInfo? = null

    // dumps only run while the state is 0
    val sampleState = AtomicInteger(-1)

    internal val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    /**
     * Timestamps are keys of the sample map in sampling order. currentStackTimestamp is 0 and
     * currentStack is empty when no stack matched the requested timestamp.
     */
    data class Result(
        val firstTimestamp: Long,
        val lastTimestamp: Long,
        val currentStackTimestamp: Long,
        val currentStack: List<String>,
        val data: Map<Long, List<String>>
    )

    data class SamplingInfo(
        val interval: Long,
        val maxCount: Long,
        val maxStackLength: Int
    )

    /**
     * Both collections are pushed in order, so last() and pop() work from the end of each
     * collection. The run of equal trailing elements is dropped first. For example, current
     * [a,b,r] and target [c,b,r] lose r and b, then yield E for a and B for c, both at the target
     * time. Blank names take part in the matching but produce no event.
     */
    private fun appendStackDiff(
        current: Pair<Long, Collection<String>>,
        target: Pair<Long, Collection<String>>,
        eventsList: ArrayList<TraceEvent>,
        pid: String,
        tid: String
    ) {
        val currentStack = Stack<String>().also { it.addAll(current.second) }
        val targetStack = Stack<String>().also { it.addAll(target.second) }
        // 去除栈头重合部分
        while (currentStack.isNotEmpty() && targetStack.isNotEmpty() && currentStack.last() == targetStack.last()) {
            currentStack.pop()
            targetStack.pop()
        }
        // The key is divided by 1000; elsewhere keys are divided by 1_000_000 to get milliseconds,
        // so this gives microseconds.
        val time = target.first / 1000

        // 不断弹栈生成结束事件
        while (currentStack.isNotEmpty()) {
            val name = currentStack.pop()
            if (name.isBlank()) continue
            eventsList.add(TraceEvent(name, "E", pid, tid, time))
        }

        // 多出来的部分生成开始事件
        while (targetStack.isNotEmpty()) {
            val name = targetStack.pop()
            if (name.isBlank()) continue
            eventsList.add(TraceEvent(name, "B", pid, tid, time))
        }
    }

    /**
     * Lists with more than one element are reversed, so the last element gets the first B event.
     * For example, [leaf, mid, root] gives B root, B mid, B leaf. Blank names are skipped.
     */
    private fun appendBeginEvents(
        stack: Pair<Long, Collection<String>>,
        events: ArrayList<TraceEvent>,
        pid: String,
        tid: String
    ) {
        val time = stack.first / 1000
        val targetStack = if (stack.second.size > 1) {
            stack.second.toMutableList().also {
                it.reverse()
            }
        } else {
            stack.second.toList()
        }
        targetStack.forEach { name ->
            if (name.isNotBlank()) {
                events.add(TraceEvent(name, "B", pid, tid, time))
            }
        }
    }

    /**
     * Returns the current-stack pair from writeSamplingDump, or null when the state is not 0 or
     * writing failed. A failure to open the dump file writer is not caught and propagates to the
     * caller.
     */
    suspend fun dumpToFiles(
        context: ReactContext,
        thread: Thread,
        reportDataFile: ProfileReport,
    ): Pair<Long, List<String>>? {
        val state = sampleState.get()
        if (state != 0) {
            return null
        }
        reportDataFile.dumpFile?.parentFile?.mkdirs()
        reportDataFile.stackFile?.parentFile?.mkdirs()
        // Deletes and recreates the file so the writers start from empty content. Errors are
        // swallowed, so a failed recreate surfaces only when FileWriter opens the file.
        fun prepareFile(file: File) {
            runCatching {
                if (file.exists()) {
                    file.delete()
                }
                file.parentFile?.mkdirs()
                file.createNewFile()
            }
        }
        reportDataFile.dumpFile?.let { prepareFile(it) }
        reportDataFile.stackFile?.let { prepareFile(it) }
        val dumpFileWriter = reportDataFile.dumpFile?.let { FileWriter(it) }
        // If the second writer cannot be opened, the first is closed before the error is rethrown,
        // so no writer is left open.
        val stackFileWriter = try {
            reportDataFile.stackFile?.let { FileWriter(it) }
        } catch (e: Throwable) {
            runCatching { dumpFileWriter?.close() }
            throw e
        }
        return try {
            writeSamplingDump(
                context,
                thread,
                dumpFileWriter,
                stackFileWriter,
                reportDataFile,
            )
        } catch (e: Throwable) {
            LLog.error("JS_FRAME_GRAPH", e, "")
            null
        } finally {
            // Flush and close are caught separately, so a failed flush still closes the writer,
            // and one writer's failure does not skip the other.
            fun FileWriter.closeWriter() {
                runCatching {
                    flush()
                }
                runCatching {
                    close()
                }
            }
            dumpFileWriter?.closeWriter()
            stackFileWriter?.closeWriter()
        }
    }

    /**
     * Returns the millisecond timestamp and the frames of the sample taken just before the
     * requested stack timestamp. Returns null when sampling is disabled or produced nothing. The
     * total cost is logged on every exit path.
     */
    private suspend fun writeSamplingDump(
        context: ReactContext,
        thread: Thread,
        dumpFileWriter: FileWriter?,
        stackFileWriter: FileWriter?,
        reportDataFile: ProfileReport,
    ): Pair<Long, List<String>>? {
        val currentId = thread.id

        if (samplingInfo == null) {
            LLog.verbose("JS_FRAME_GRAPH", "$currentId js sampling is not enabled")
            return null
        }
        val startTime = SystemClock.uptimeMillis()
        try {
            val info = samplingInfo
            val interval = info?.interval ?: 0L
            val maxCount = info?.maxCount ?: 0L

            // Start and end times are each scaled by 1_000_000. For example, start 5000 and end
            // 2000 give 3_000_000_000. A zero or missing start leaves 0 and ignores the end. The
            // result is passed as dumpSampling's interval argument.
            var startNs = (reportDataFile.otherData?.eventStartTime ?: 0) * 1_000_000L
            if (startNs > 0) {
                startNs -= (reportDataFile.otherData?.eventEndTime ?: 0) * 1_000_000L
            }
            val stackTimestamp = (reportDataFile.otherData?.stackTimestamp ?: 0) * 1_000_000L
            val tid = FastJSStack.getTid(currentId)
            // The native thread id is looked up from the Java id; it becomes the trace tid and the
            // report's tid.
            val dumpResult = dumpSampling(context, currentId, startNs, stackTimestamp) ?: return null
            val otherDataStartTime = SystemClock.uptimeMillis()
            // Overwrites the report's metadata with this dump's values. Region falls back to "ID"
            // and foreground state to false when unknown.
            reportDataFile.otherData?.let { data ->
                data.dataCount = dumpResult.data.size
                data.eventStartTime = dumpResult.firstTimestamp
                data.eventEndTime = dumpResult.lastTimestamp
                data.duration = dumpResult.lastTimestamp - dumpResult.firstTimestamp
                data.interval = interval
                data.maxCount = maxCount
                data.pageId = PageTrackerRegistry.getActiveTracker().getPageId()
                data.inForeground = AppForegroundMgr.isAppForeground() ?: false
                data.region = AppUtils2.getRegion()?.uppercase(Locale.ROOT) ?: "ID"
                data.buildId = AppUtils2.getBundleVersion2()
                data.tid = tid.toInt()
            }
            // Assigned before the report is serialized, so the stack-file JSON written below is
            // produced after the raw samples are attached.
            reportDataFile.originStacks = dumpResult.data

            LLog.print(
                "JS_FRAME_GRAPH",
                "DataCount:${dumpResult.data.size}, interval:$interval maxCount:$maxCount FirstTimestamp:${
                    dateFormat.format(Date(dumpResult.firstTimestamp / 1000 / 1000))
                }, LastTimestamp:${
                    dateFormat.format(Date(dumpResult.lastTimestamp / 1000 / 1000))
                }, Duration:${(dumpResult.lastTimestamp - dumpResult.firstTimestamp) / 1000 / 1000} ms"
            )
            LLog.print(
                "JS_FRAME_GRAPH",
                "DumpSampling generate otherData cost ${SystemClock.uptimeMillis() - otherDataStartTime} ms"
            )
            val textStartTime = SystemClock.uptimeMillis()
            // 先写 reportData
            stackFileWriter?.append(SafeGson.toJsonSafely(reportDataFile))
            LLog.print("JS_FRAME_GRAPH", "DumpSampling dumToText cost ${SystemClock.uptimeMillis() - textStartTime} ms")

            val currentStackTimestamp = SystemClock.uptimeMillis()
            // Trace events are built only when a dump file was given. The linked map keeps
            // sampling order, so each sample is diffed against the one before it. Frames still
            // open at the last sample get no end events.
            if (dumpFileWriter != null) {
                val eventsList = arrayListOf<TraceEvent>()
                val list = dumpResult.data.toList()
                if (list.isNotEmpty()) {
                    val pid = Process.myPid().toString()
                    val targetTid = tid.toString()
                    val firstOne = list[0]
                    var current = firstOne
                    appendBeginEvents(current, eventsList, pid, targetTid)
                    for (i in 1 until list.size) {
                        val target = list[i]
                        appendStackDiff(current, target, eventsList, pid, targetTid)
                        current = target
                    }
                    LLog.print(
                        "JS_FRAME_GRAPH",
                        "DumpSampling compare cost ${SystemClock.uptimeMillis() - currentStackTimestamp} ms"
                    )
                }

                // Common info, otherData and all events are written as a single JSON object.
                val traceFile = TraceFile()
                traceFile.setCommonInfo(reportDataFile.commonInfo)
                traceFile.setOtherData(reportDataFile.otherData)
                traceFile.setTraceEvents(eventsList)
                dumpFileWriter.append(SafeGson.toJsonSafely(traceFile))
            }
            LLog.print(
                "JS_FRAME_GRAPH",
                "DumpSampling dumpToJson cost ${SystemClock.uptimeMillis() - currentStackTimestamp} ms"
            )
            // Divided by 1_000_000 to get milliseconds; it stays 0 when dumpSampling found no
            // matching stack.
            val lastTime = dumpResult.currentStackTimestamp / 1_000_000
            return Pair(lastTime, dumpResult.currentStack)
        } finally {
            LLog.print(
                "JS_FRAME_GRAPH",
                "DumpSampling all cost ${SystemClock.uptimeMillis() - startTime} ms"
            )
        }
    }

    /**
     * Suspends until DumpSamplingTask, run on the JS queue thread, resumes with the native return
     * value. The code then relies on memoryMap holding the samples keyed by timestamp.
     */
    private suspend fun dumpSampling(
        context: ReactContext,
        tid: Long,
        interval: Long,
        stackTimestamp: Long
    ): Result? {
        val startTime = SystemClock.uptimeMillis()
        try {
            val memoryMap = linkedMapOf<Long, List<String>>()
            val lastTime = suspendCoroutine<Long> {
                context.runOnJSQueueThread(DumpSamplingTask(tid, interval, stackTimestamp, memoryMap, it))
            }
            // A non-positive native result, including the 0 produced on an exception, or an empty
            // map, means no result.
            if (lastTime <= 0 || memoryMap.size <= 0) {
                return null
            }
            val entries = memoryMap.entries.toList()
            val first = entries.first()
            val last = entries.last()
            // the stack kept for the given timestamp is the one sampled just before it
            val lastStack = entries.getOrNull(entries.size - 2)
            val currentStack = arrayListOf<String>()
            // A stack is kept only if a positive timestamp was requested, the last sample has
            // exactly that key, and at least two samples exist. For example, keys 100, 200, 300
            // with request 300 give timestamp 200 and that sample's frames.
            val timestamp = if (stackTimestamp > 0 && last.key == stackTimestamp && lastStack != null) {
                currentStack.addAll(lastStack.value)
                lastStack.key
            } else {
                0L
            }
            return Result(first.key, last.key, timestamp, currentStack, memoryMap)
        } finally {
            LLog.print(
                "JS_FRAME_GRAPH",
                "DumpSampling to memory cost ${SystemClock.uptimeMillis() - startTime} ms"
            )
        }
    }

    /**
     * Fills a list through JsStackRunnable on the JS queue thread and suspends until it resumes. A
     * positive result is divided by 1_000_000 and paired with the list; anything else, or any
     * exception, gives null.
     */
    suspend fun dumpCurrentStack(
        context: ReactContext,
        thread: Thread,
        tid: Long
    ): Pair<Long, LinkedList<String>>? {
        val state = sampleState.get()
        if (state != 0) {
            return null
        }
        return try {
            val list = LinkedList<String>()
            val lastTime = suspendCoroutine<Long> {
                context.runOnJSQueueThread(JsStackRunnable(thread, tid, list, it))
            }
            if (lastTime > 0) {
                val time = lastTime / 1_000_000
                Pair(time, list)
            } else {
                null
            }
        } catch (e: Throwable) {
            LLog.error("JS_FRAME_GRAPH", e, "")
            null
        }
    }
}
