/*
 * Turns memory-monitor callbacks into reported events: each callback fills a MemoryEventInfo with
 * an event type's ordinal as value, its name as dimension0, and a key and detail in dimension2 and
 * dimension3, then passes it to PbReporter with the task's toggle and the configured event sample
 * rate. The run method adds the instance to UploadResumer.koomStore.listeners and copies the
 * sample rate and launch scene id into static fields. No callback in this class registers the
 * instance itself, and none keeps state between calls.
 */
package com.dalveren.luban.module.koom.business.event

import android.os.Looper
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.koom.KoomDumpCallback
import com.dalveren.luban.common.koom.KoomProgressCallback
import com.dalveren.luban.common.koom.KoomStatusCallback
import com.dalveren.luban.common.utils.thread.ThreadUtils2
import com.dalveren.luban.module.koom.business.celling.CellingReason
import com.dalveren.luban.module.koom.business.celling.CellingReasonUtils
import com.dalveren.luban.module.koom.business.celling.watcher.FdWatcher
import com.dalveren.luban.module.koom.business.upload.UploadResumer
import com.dalveren.luban.module.koom.data.KoomEventType
import com.dalveren.luban.module.koom.data.MemoryEventInfo
import com.dalveren.luban.module.koom.data.MemoryEventPbInfo
import com.dalveren.luban.module.task.BaseTask
import com.dalveren.luban.module.task.TaskProperty
import com.dalveren.luban.report.reporter_pb.PbReporter
import com.dalveren.monitor.trace.Tracer

import java.io.File
import java.util.ArrayList

/**
 * Implements the progress, dump and status callbacks; each override reads only property and the
 * shared CcmsApmConfig.
 */
internal class KoomEventListenerTask(property: TaskProperty) : BaseTask(property), KoomProgressCallback, KoomDumpCallback, KoomStatusCallback {
  override fun onStateChanged(reasons: Int) {
    LLog.v(TAG, "onCellingTracked: $reasons")
    val cellingReasons = CellingReasonUtils.reasonsForMask(reasons)

    var reasonInfo: String = ""
    when {
      // when runs only the first matching branch, so a mask with both FD and THREAD bits set
      // records only the fd link dump; with neither bit set, reasonInfo stays empty.
      reasons and CellingReason.FD.mask != 0 -> {
        reasonInfo = FdWatcher.FdLinkDumper.dumpFdLinks()
      }
      reasons and CellingReason.THREAD.mask != 0 -> {
        reasonInfo = ThreadUtils2.dumpThreadNames()
      }
    }

    LLog.v(TAG, "cellingReasons: $cellingReasons, extraInfo: $reasonInfo")

    val info = MemoryEventInfo()
    info.value = KoomEventType.TRACK_CEILING.ordinal
    info.dimension0 = KoomEventType.TRACK_CEILING.name
    info.dimension2 = cellingReasons.toString()

    info.dimension3 = reasonInfo
    // The sample rate falls back to 100 when koomMonitor or its event config is null; every report
    // in this class uses the same fallback.
    PbReporter.report(MemoryEventPbInfo(info), property.toggleOn, CcmsApmConfig.koomMonitor?.event?.sampleRate ?: 100)
  }

  /**
   * Reports UPLOAD_START, with the file key as the only detail.
   */
  override fun onWarning(fileKey: String) {
    LLog.v(TAG, "onUploadStart")
    val info = MemoryEventInfo()
    info.value = KoomEventType.UPLOAD_START.ordinal
    info.dimension0 = KoomEventType.UPLOAD_START.name
    info.dimension2 = fileKey
    PbReporter.report(MemoryEventPbInfo(info), property.toggleOn, CcmsApmConfig.koomMonitor?.event?.sampleRate ?: 100)
  }

  override fun onFinished(leakKeys: ArrayList<Triple<String, String, String>>) {
    LLog.v(TAG, "onLeakTracked")
    val info = MemoryEventInfo()
    info.value = KoomEventType.TRACK_LEAK.ordinal
    info.dimension0 = KoomEventType.TRACK_LEAK.name
    // For Triple("a", "b", "c") this gives "[a]", and the next line gives "[b_c]"; an empty list
    // yields "[]" for both.
    info.dimension2 = leakKeys.map { it.first }.toString()
    info.dimension3 = leakKeys.map { "${it.second}_${it.third}" }.toString()
    PbReporter.report(MemoryEventPbInfo(info), property.toggleOn, CcmsApmConfig.koomMonitor?.event?.sampleRate ?: 100)
  }

  /**
   * Reports UPLOAD_FAIL, with the upload size written as decimal text in dimension3.
   */
  override fun onStatus(uploadSize: Int, fileKey: String) {
    LLog.v(TAG, "onUploadFail")
    val info = MemoryEventInfo()
    info.value = KoomEventType.UPLOAD_FAIL.ordinal
    info.dimension0 = KoomEventType.UPLOAD_FAIL.name
    info.dimension2 = fileKey
    info.dimension3 = uploadSize.toString()
    PbReporter.report(MemoryEventPbInfo(info), property.toggleOn, CcmsApmConfig.koomMonitor?.event?.sampleRate ?: 100)
  }

  /**
   * Reports UPLOAD_SUCCESS; unlike the failure event, no size is attached.
   */
  override fun onTimeout(fileKey: String) {
    LLog.v(TAG, "onUploadSuccess")
    val info = MemoryEventInfo()
    info.value = KoomEventType.UPLOAD_SUCCESS.ordinal
    info.dimension0 = KoomEventType.UPLOAD_SUCCESS.name
    info.dimension2 = fileKey
    PbReporter.report(MemoryEventPbInfo(info), property.toggleOn, CcmsApmConfig.koomMonitor?.event?.sampleRate ?: 100)
  }

  override fun onDumpStart(reportKey: String) {
    LLog.v(TAG, "onHeadDumpTriggered")
    val info = MemoryEventInfo()
    info.value = KoomEventType.DUMP_START.ordinal
    info.dimension0 = KoomEventType.DUMP_START.name
    info.dimension2 = reportKey
    PbReporter.report(MemoryEventPbInfo(info), property.toggleOn, CcmsApmConfig.koomMonitor?.event?.sampleRate ?: 100)
  }

  /**
   * The error code is not copied into the event; only the report key and message are kept.
   */
  override fun onFailure(errorCode: Int, reportKey: String, errorMsg: String) {
    val info = MemoryEventInfo()
    info.value = KoomEventType.DUMP_FAIL.ordinal
    info.dimension0 = KoomEventType.DUMP_FAIL.name
    info.dimension2 = reportKey
    info.dimension3 = errorMsg
    // The filled info is logged before it is reported, so the log shows the same fields that are
    // sent.
    LLog.d(TAG, "onHeadDumpFailed", info)
    PbReporter.report(MemoryEventPbInfo(info), property.toggleOn, CcmsApmConfig.koomMonitor?.event?.sampleRate ?: 100)
  }

  override fun onReportReady(reportKey: String, hprofFile: File, headDumpTriggerOOMStartTime: Long, fdInfo: String, threadInfo: String) {
    val info = MemoryEventInfo()
    info.value = KoomEventType.DUMP_SUCCESS.ordinal
    info.dimension0 = KoomEventType.DUMP_SUCCESS.name
    info.dimension2 = reportKey
    // Joins start time and file size with a colon, e.g. 1700 and a 2048-byte file give
    // "1700:2048"; File.length() returns 0 for a missing file.
    info.dimension3 = "$headDumpTriggerOOMStartTime:${hprofFile.length()}"
    LLog.d(TAG, "onHeadDumped", info)
    PbReporter.report(MemoryEventPbInfo(info), property.toggleOn, CcmsApmConfig.koomMonitor?.event?.sampleRate ?: 100)
  }

  override fun run() {
    // Trace the task only when it runs on the main thread
    val isMainThread = Looper.getMainLooper() == Looper.myLooper()
    if (isMainThread) {
      Tracer.begin("run", "com/dalveren/luban/module/koom/business/event/KoomEventListenerTask", "runnable")
    }
    LLog.v(TAG, "KoomEventListenerTask run $property")
    // Precondition: property.config must be a CcmsApmConfig.KoomMonitor, otherwise this cast
    // throws ClassCastException and the task stops before registering.
    val config = property.config as CcmsApmConfig.KoomMonitor
    // Copies the event sample rate and LaunchHelper.sceneId into static fields of
    // DefaultConnectionProvider before the listener is added.
    androidx.appcompat.resources.DefaultConnectionProvider.j = config.event.sampleRate
    androidx.appcompat.resources.DefaultConnectionProvider.k = LaunchHelper.sceneId
    // Registers this task with the store so the callback overrides above can be invoked for its
    // events.
    UploadResumer.koomStore.listeners.add(this)
    if (isMainThread) {
      Tracer.end("run", "com/dalveren/luban/module/koom/business/event/KoomEventListenerTask", "runnable")
    }
  }

  companion object {
    private const val TAG = "KOOM_KoomEventListenerTask"
  }
}
