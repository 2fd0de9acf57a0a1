/*
 * Turns call stacks sampled by FastStack into begin and end trace events and writes them, with
 * metadata, to up to three files. dumpToFiles recreates the files and opens a writer for each one.
 * writeDump then converts the event window from milliseconds, calls dumpToMemory, fills otherData
 * and traceExtra, and writes a JSON form, a compact trace form and a plain text form. dumpToMemory
 * walks the samples in order: it opens the first stack, emits only the frames that changed between
 * neighbouring samples, and closes the last stack at the returned maximum timestamp. The state
 * shared across these steps is the sampling handle, the interval and count settings, and three
 * atomic status codes.
 */
package com.dalveren.luban.faststack

import android.content.Context
import android.os.Process
import android.system.Os
import android.system.OsConstants
import com.dalveren.luban.base.gson.SafeGson
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.foreground.AppForegroundMgr
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.page.PageTrackerRegistry
import com.dalveren.luban.faststack.FastStackData.CpuData
import com.dalveren.luban.faststack.FastStackData.EventArgs
import com.dalveren.luban.faststack.FastStackData.OtherData
import com.dalveren.luban.faststack.FastStackData.StackData
import com.dalveren.luban.faststack.FastStackData.TraceEvent
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.LinkedList
import java.util.Locale
import java.util.Stack
import java.util.TreeSet
import java.util.concurrent.atomic.AtomicInteger

internal object FastStackDumper {

  private const val TAG = "FastStack"
  /**
   * Handle of the sampling session; while it is 0, dumpToMemory returns null and nothing is
   * written.
   */
  var samplingHandle: Long = 0
  /**
   * Together with maxCount below, this is copied into otherData on each dump and shown in the log
   * line.
   */
  var interval: Long = 0
  var maxCount: Long = 0
  /**
   * Initialization runs once, on the first read of initCode, and later reads return the cached
   * code.
   */
  private val initCodeLazy = lazy(InitStackTask)
  /**
   * Any value other than 0 makes dumpToFiles and writeDump return false without writing anything.
   */
  internal var dumpStatus = AtomicInteger(-6)

  val initCode: Int
    get() = initCodeLazy.value

  private object InitStackTask : () -> Int {
    override fun invoke(): Int {
      // A failure to get the Context or to initialize yields -7 instead of throwing.
      runCatching {
        val context: Context = AppContext.context as Context
        return FastStack.initIfNeed(context)
      }
      return -7
    }
  }

  /**
   * writeDump adds blocking-GC data only when this is 0, and adds CPU samples and the jiffy value
   * only when otherDataStatus is 0.
   */
  internal var blockingGcStatus = AtomicInteger(-4)
  internal var otherDataStatus = AtomicInteger(-1)

  private fun recreateFile(file: File) {
    // Deleting first means each dump starts from an empty file. Any failure here is swallowed,
    // leaving the later FileWriter to create the file or fail.
    runCatching {
      if (file.exists()) {
        file.delete()
      }
      file.parentFile?.mkdirs()
      file.createNewFile()
    }
  }

  private fun writeTraceDump(writer:FileWriter,
      otherData: OtherData?,
                             list: List<TraceEvent>
  ){
    writer.append(SafeGson.toJsonSafely(otherData))
    writer.append("\n\n")
    val names = TreeSet<String> { o1: String, o2: String -> o1.compareTo(o2)}
    val timestamps = sortedSetOf<Long>()

    list.forEach { names.add(it.name)  }
    list.forEach { timestamps.add(it.timestamp)  }
    writer.append(names.joinToString(","))
    writer.append("\n")
    writer.append(timestamps.joinToString(","))
    writer.append("\n")
    // Each event is written as timestampIndex:phase:nameIndex
    list.forEach{
      writer.append(timestamps.toList().indexOf(it.timestamp).toString())
      writer.append(":")
      writer.append(it.phase)
      writer.append(":")
      writer.append(names.toList().indexOf(it.name).toString())
      writer.append("\n")
    }
  }

  private fun writeTextDump(writer:FileWriter, otherData: OtherData?, list: List<StackData>) {
    writer.append(SafeGson.toJsonSafely(otherData))
    writer.append("\n\n")
    list.forEach {
      // Each sample gets a header of its start time, count and four durations joined by hyphens,
      // followed by its frames one per line, each indented with a tab.
      writer.append("${it.first}-${it.count}-${it.collectionDur}-${it.suspendDur}-${it.walkStackDur}-${it.resumeDur}")
      writer.append(":\n")
      writer.append(it.stack.joinToString("\n", transform = IndentLineFunction))
      writer.append("\n\n")
    }
  }

  internal val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

  data class Result(
    val firstTimestamp: Long,
    val lastTimestamp: Long,
    val originData: List<StackData>,
    val data: List<TraceEvent>,
    val cpuData: List<CpuData>
  )

  /**
   * Timing is logged in finally, so it is also logged when returning null for a missing handle or
   * when no samples fall in the window.
   */
  fun dumpToMemory(startTimeNanos: Long, endTimeNanos: Long): Result? {
    val startTime = System.currentTimeMillis()
    try {
      if (this.samplingHandle == 0L) {
        return null
      }
      val list = ArrayList<TraceEvent>()
      val stackDataList = LinkedList<StackData>()
      val cpuData = LinkedList<CpuData>()
      // dumpSampling fills the sample and CPU lists and returns the highest timestamp, which later
      // closes the final stack.
      val maxTimeStamp = FastStack.dumpSampling(
        this.samplingHandle,
        false,
        startTimeNanos,
        endTimeNanos,
        stackDataList,
        cpuData
      )
      val tmpTime = System.currentTimeMillis()

      // The first sample opens its whole stack and each later sample only its difference from the
      // previous one, so each frame is opened once while it stays on the stack.
      val iterator = stackDataList.listIterator()
      if (iterator.hasNext()) {
        var preData = iterator.next()
        val firstTimestamp = preData.first
        appendFirstStack(preData, list)
        while (iterator.hasNext()) {
          val curData = iterator.next()
          appendStackDiff(preData, curData, list)
          preData = curData
        }
        appendLastStack(preData, maxTimeStamp, list)
        LLog.print(TAG, "DumpSampling compare cost ${System.currentTimeMillis() - tmpTime} ms")
        return Result(firstTimestamp,maxTimeStamp,stackDataList,list,cpuData)
      }

    } finally {
      LLog.print(TAG, "DumpSampling to memory cost ${System.currentTimeMillis() - startTime} ms")
    }
    return null
  }

  private fun appendFirstStack(
    stackData: StackData,
    output: ArrayList<TraceEvent>
  ) {
    // The sample time is divided by 1000 (nanoseconds to microseconds) to give the trace
    // timestamp.
    val ts = stackData.first / 1000
    val processId = Process.myPid().toString()

    val hasStack = stackData.stack.isNotEmpty()

    // Index 0 of a stack list is the innermost frame, since appendStackDiff matches frames from
    // the end. Reversing emits the outermost frame first, so the args land on the innermost begin
    // event.
    val stack: List<String> =
      if (stackData.stack.size <= 1) stackData.stack.toList() else stackData.stack.reversed()
    stack.forEach { output.add(TraceEvent(it, "B",processId,processId,ts))  }
    if (hasStack) {
      output.last().args = EventArgs(
        stackData.count,
        arrayListOf(
          stackData.collectionDur,
          stackData.suspendDur,
          stackData.walkStackDur,
          stackData.resumeDur,
        )
      )
    }
  }

  private fun appendStackDiff(
    left: StackData,
    right: StackData,
    output: ArrayList<TraceEvent>
  ) {
    // Pushing the list onto a Stack makes last() and pop() work on the list's end, the outermost
    // frame. For example, with left [c, b, a] and right [d, b, a], frames a and b are dropped,
    // then E for c and B for d are emitted at the right sample's time, with d carrying right's
    // args.
    val leftStack = Stack<String>()
    leftStack.addAll(left.stack)
    val rightStack = Stack<String>()
    rightStack.addAll(right.stack)
    // Drop the frames both stacks share, so only the differing frames remain
    while (leftStack.isNotEmpty() && rightStack.isNotEmpty() && leftStack.last() == rightStack.last()) {
      leftStack.pop()
      rightStack.pop()
    }

    val processId = Process.myPid().toString()
    val ts = right.first / 1000

    while (leftStack.isNotEmpty()) {
      val s = leftStack.pop()
      output.add(TraceEvent(s, "E",processId,processId,ts))
    }

    // Args are attached only when a new frame began. When the right stack is just the shared
    // frames, as with left [c, b, a] and right [b, a], right's count and durations are not
    // recorded.
    val hasDiff = rightStack.isNotEmpty()

    while (rightStack.isNotEmpty()) {
      val s = rightStack.pop()

      output.add(TraceEvent(s, "B",processId,processId,ts))
    }

    if (hasDiff) {
      output.last().args = EventArgs(
        right.count,
        arrayListOf(
          right.collectionDur,
          right.suspendDur,
          right.walkStackDur,
          right.resumeDur,
        )
      )
    }
  }

  private fun appendLastStack(
    stackData: StackData,
    timestamp: Long,
    output: ArrayList<TraceEvent>
  ) {
    // The maxTimeStamp from dumpSampling is used here, so the last stack stays open until the
    // newest sampled time rather than its own start.
    val ts = timestamp / 1000
    val processId = Process.myPid().toString()
    val stack: List<String> =
      if (stackData.stack.size <= 1) stackData.stack.toList() else stackData.stack.reversed()
    stack.forEach { output.add(TraceEvent(it, "E",processId,processId,ts))  }
  }

  fun dumpToFiles(data: FastStackData): Boolean {
    // Files are only touched when dumpStatus is 0.
    if (this.dumpStatus.get() != 0) {
      return false
    }
    data.profileFile?.parentFile?.mkdirs()
    data.backupFile?.parentFile?.mkdirs()
    data.compressedFile?.parentFile?.mkdirs()
    // Existing outputs are replaced. A null file gets no writer, so its format is skipped.
    data.profileFile?.let { recreateFile(it) }
    data.backupFile?.let { recreateFile(it) }
    data.compressedFile?.let { recreateFile(it) }
    var jsonWriter: FileWriter? = null
    var textWriter: FileWriter? = null
    var traceWriter: FileWriter? = null
    var dumpSuc = false
    // There is no catch, so an exception from writeDump propagates. finally still flushes and
    // closes every opened writer, each in its own runCatching so that one failure does not stop
    // the rest.
    try {
      jsonWriter = data.profileFile?.let { FileWriter(it) }
      textWriter = data.backupFile?.let { FileWriter(it) }
      traceWriter = data.compressedFile?.let { FileWriter(it) }
      dumpSuc = writeDump(jsonWriter,textWriter,traceWriter,data)
      return dumpSuc
    } finally {
      runCatching { jsonWriter?.flush()  }
      runCatching { jsonWriter?.close()  }

      runCatching { textWriter?.flush()  }
      runCatching { textWriter?.close()  }

      runCatching { traceWriter?.flush()  }
      runCatching { traceWriter?.close()  }
    }


  }

  fun writeDump(
    jsonWriter: FileWriter?,
    textWriter: FileWriter?,
    traceWriter: FileWriter?,
    data: FastStackData,
  ): Boolean {
    // This is the same check as in dumpToFiles, for callers that pass their own writers.
    if (this.dumpStatus.get() != 0) {
      return false
    }

    val startTime = System.currentTimeMillis()
    try {
      // Milliseconds to nanoseconds
      val startTimeNano =
        ((data.otherData?.eventStartTime ?: 0) * 1_000_000)
      val endTimeNano =
        ((data.otherData?.eventEndTime ?: 0) * 1_000_000)

      val dumpResult = dumpToMemory(startTimeNano,endTimeNano)

      if (dumpResult == null){
        return false
      }

      val tmpTime = System.currentTimeMillis()

      // Metadata is filled before the JSON is written so the serialized data includes it. A null
      // region falls back to ID and an unknown foreground state to false.
      data.otherData?.let {
        it.dataCount = dumpResult.originData.size
        it.firstTimestamp = dumpResult.firstTimestamp
        it.lastTimestamp = dumpResult.lastTimestamp
        it.duration = dumpResult.lastTimestamp - dumpResult.firstTimestamp
        it.interval = interval
        it.maxCount = maxCount
        it.pageId = PageTrackerRegistry.getActiveTracker().pageId
        it.inForeground = AppForegroundMgr.isAppForeground() ?: false
        it.region = AppUtils2.getRegion()?.uppercase(Locale.ROOT) ?: "ID"
      }
      // The events are also added to data, so the JSON output carries them as well as the trace
      // file; a null traceEvents list gets nothing.
      data.traceEvents?.addAll(dumpResult.data)
      LLog.print(
        TAG,
        "DataCount:${dumpResult.originData.size}, interval:$interval maxCount:$maxCount FirstTimestamp:${timeFormat.format(
          Date(dumpResult.firstTimestamp / 1000 / 1000)
        )}, LastTimestamp:${timeFormat.format(
          Date(dumpResult.lastTimestamp / 1000 / 1000)
        )}, Duration:${(dumpResult.lastTimestamp - dumpResult.firstTimestamp) / 1000 / 1000} ms"
      )
      if (blockingGcStatus.get() == 0) {
        // Any failure here is swallowed and leaves traceBlockingGcs unset, and the rest of the
        // dump still proceeds.
        try {
          val list = LinkedList<FastStackData.BlockingGcData>()
          FastStack.dumpBlockingGc(
            startTimeNano,
            endTimeNano,
                list
              )
          if (data.traceExtra == null) {
            data.traceExtra = FastStackData.TraceExtra()
          }
          data.traceExtra?.traceBlockingGcs = list
        } catch (e: Throwable) {

        }
      }
      if (otherDataStatus.get() == 0) {

        if (data.traceExtra == null) {
          data.traceExtra = FastStackData.TraceExtra()
        }
        data.traceExtra?.traceBlockingCpus = dumpResult.cpuData

        // This is clock ticks per second. The hz > 0 guard skips a failed lookup and a division by
        // zero. With 100 ticks, integer division stores 10, the milliseconds per tick.
        val hz = Os.sysconf(OsConstants._SC_CLK_TCK)
        if (hz > 0) {
          data.traceExtra?.jiffyHz = 1000L / hz
        }
      }
      LLog.print(TAG, "DumpSampling generate otherData cost ${System.currentTimeMillis() - tmpTime} ms")
      val out = System.currentTimeMillis()
      // Each writer is independent and a null one skips its format. The JSON holds the full data,
      // while the trace and text files hold only otherData plus the events or the raw samples.
      jsonWriter?.append(SafeGson.toJsonSafely(data))

      LLog.print(TAG, "DumpSampling  dumpToJson cost ${System.currentTimeMillis() - out} ms")
      val out1 = System.currentTimeMillis()
      traceWriter?.let {
        writeTraceDump(
          it,
          data.otherData,
          dumpResult.data
        )
      }
      LLog.print(TAG, "DumpSampling  dumToTrace cost ${System.currentTimeMillis() - out1} ms")
      val out2 = System.currentTimeMillis()
      textWriter?.let {
        writeTextDump(
          it,
          data.otherData,
          dumpResult.originData
        )
      }
      LLog.print(TAG, "DumpSampling  dumToText　 cost ${System.currentTimeMillis() - out2} ms")
      return true
    } finally {
      LLog.print(TAG, "DumpSampling all cost ${System.currentTimeMillis() - startTime} ms")
    }
  }

}
