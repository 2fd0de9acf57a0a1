/*
 * Java crash reporting module built on the portal base module. install() decides, from the sampled
 * config rate, whether crash data is collected. Before reporting, historical crash files can be
 * converted while the shared file lock is held. Conversion, preparation and upload-result
 * callbacks are forwarded to CrashEventReporter, and their failures are logged rather than thrown.
 * After a Java crash report succeeds, a log task goes to the log module. reportSync blocks the
 * caller for at most four seconds while a runtime-channel upload runs.
 */
package com.dalveren.luban.module.javacrash.business

import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.api.aptlog.AptLogModuleApi
import com.dalveren.luban.api.aptlog.AptLogSource
import com.dalveren.luban.api.javacrash.JavaCrashModuleApi
import com.dalveren.luban.base.filecache.extension.mkdirsSafely
import com.dalveren.luban.base.filecache.service.FileCacheDir
import com.dalveren.luban.base.filecache.service.FileCacheService
import com.dalveren.luban.base.filecache.strategy.CacheStrategies
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.constant.EventType
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.reporter.ReportChannel
import com.dalveren.luban.common.reporter.ReportResult
import com.dalveren.luban.common.reporter.ReportSampler
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.portal.PortalReportUtils
import com.dalveren.luban.module.javacrash.data.JavaCrashInfo
import com.dalveren.luban.module.portal.BasePortalModule2
import com.dalveren.luban.module.task.TaskProvider
import com.dalveren.luban.report.CrashEventReporter
import com.dalveren.luban.report.ReportType
import com.dalveren.luban.report.reporter_http.PortalReporter
import com.dalveren.luban.report.reporter_log.LogReporter
import com.dalveren.luban.report.reporter_log.LogReporterParam
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock
import kotlinx.coroutines.Job

class JavaCrashModule : BasePortalModule2(), JavaCrashModuleApi {
  companion object {
    private const val TAG = "JAVA_CRASH_Module"
    private const val FILE_DIR = "java_crash"
    /**
     * Starts true and is overwritten by install() with the sampling decision.
     */
    internal var shouldCollectData = true

    // Stack traces are deliberately not printed.
    fun shieldPrintStackTrace(t: Throwable) {
    }
  }

  /**
   * The lock is held for the whole conversion so that other users of the same lock do not touch
   * the cache directory meanwhile. The unlock sits in finally, so it runs even if conversion
   * throws.
   */
  private fun convertHistory() {
    fileLock().lock()
    try {
      val root = cacheDir().getPath()
      JavaCrashConverter.convertHistory(root, this)
    } finally {
      fileLock().unlock()
    }
  }

  /**
   * Like the other result callbacks, this builds a CrashEventReporter from the file and event UUID
   * and logs any failure, so a broken file never propagates an exception to the caller.
   */
  override fun onConvertHistory(filePath: String, eventUUID: String) {
    runCatching {
      CrashEventReporter.fromFile(filePath, ReportType.JAVA_CRASH, eventUUID).reportConvertHistory()
    }.onFailure { LLog.error(TAG, it) }
  }

  override fun onPrepareReportFile(filePath: String, eventUUID: String) {
    runCatching {
      CrashEventReporter.fromFile(filePath, ReportType.JAVA_CRASH, eventUUID).reportCrashInfoUploadPrepared()
    }.onFailure { LLog.error(TAG, it) }
  }

  override fun onReportExtraDataResult(
    filePath: String,
    status: ReportResult,
    responseInfo: String,
    scene: String,
    eventUUID: String,
  ) {
    runCatching {
      CrashEventReporter.fromFile(filePath, ReportType.JAVA_CRASH, eventUUID).reportExtraDataUploadResult(
        status,
        responseInfo,
        scene,
      )
    }.onFailure { LLog.error(TAG, it) }
  }

  override fun onReportFileResult(
    filePath: String,
    status: ReportResult,
    responseInfo: String,
    scene: String,
    eventUUID: String,
  ) {
    runCatching {
      CrashEventReporter.fromFile(filePath, ReportType.JAVA_CRASH, eventUUID).reportCrashInfoUploadResult(
        status,
        responseInfo,
        scene,
      )
    }.onFailure { LLog.error(TAG, it) }
  }

  /**
   * The directory is created on every call, so callers can write to it right away.
   */
  override fun fileCacheDir(): FileCacheDir {
    return FileCacheService.getCache(FILE_DIR, CacheStrategies.largeCountStrategy)
      .apply { toFile().mkdirsSafely() }
  }

  override fun install() {
    if (LLog.enabled) LLog.verbose(TAG, "JavaCrashModule install")
    // A missing monitor config gives 0, so nothing is collected. With a rate of 30, collection
    // depends on the helper's result being below 30.
    val javaSampleRate = CcmsApmConfig.bugsnagMonitor?.javaSampleRate ?: 0
    // Rates of 100 or more always collect; otherwise sample by percentage
    shouldCollectData = javaSampleRate >= 100 ||
      (javaSampleRate > 0 && com.zenrador.ekyc.nfc.build_in.bouncycastle.crypto.engines.SamplingHelper.a(100) < javaSampleRate)
  }

  /**
   * Only JavaCrashInfo tasks that report isJavaCrash() trigger a log task. Other successful
   * reports return early.
   */
  override suspend fun onReportSucceed(data: ReportTask) {
    if (data !is JavaCrashInfo) {
      LLog.print(TAG, "onReportSucceed, not JavaCrashInfo, skip!")
      return
    }
    if (!data.isJavaCrash()) return
    // A missing config gives a log sample rate of 0, which is passed through unchanged. The extra
    // map ties the log task to the crash through its event UUID.
    val sampleRate = CcmsApmConfig.bugsnagMonitor?.javaLogSampleRate ?: 0
    val extra = mutableMapOf("event_uuid" to getEventId(data))
    SpearRegistry.getOrNull<AptLogModuleApi>()?.handleLogTask(
      AptLogSource.JAVA_CRASH,
      sampleRate,
      extra,
      null,
    )
  }

  /**
   * History is converted only when the launch switch enables it.
   */
  override fun prepareReport() {
    if (LaunchHelper.convertHistoryEnabled) convertHistory()
  }

  override suspend fun reportExistsData(eventUUID: String) {
    reportAllExistsData(eventUUID)
  }

  /**
   * Non-fatal protected exceptions share this module's lock and file manager and are uploaded
   * through the same reportData path as crashes.
   */
  override fun reportProtectedException(t: Throwable) {
    PortalReportUtils.reportNonFatalData(
      t = t,
      eventType = EventType.NONFATAL_ANDROID_PROTECTED,
      lock = fileLock,
      fileCacheDir = fileMgr,
      reportData = this::reportData
    )
  }

  /**
   * A null job means nothing was started. The latch then stays at 1 and the method returns false
   * without waiting.
   */
  override fun reportSync(file: File?, eventUUID: String): Boolean {
    val latch = CountDownLatch(1)
    val job: Job? = reportData(file, ReportChannel.RUNTIME.value, eventUUID)
    LLog.info(TAG, "reportSync, job $job")
    if (job != null) {
      job.invokeOnCompletion { latch.countDown() }
      runCatching {
        LLog.info(TAG, "reportSync, wait")
        // A timeout or interruption simply ends the wait, and the latch count alone decides the
        // result below.
        latch.await(4000L, TimeUnit.MILLISECONDS)
      }.onFailure { shieldPrintStackTrace(it) }
    }

    return when {
      // The count reaches 0 only if the job completed, whether it succeeded or failed, within 4000
      // ms.
      latch.count <= 0L -> {
        if (LLog.enabled) LLog.verbose(TAG, "reportSync, onCompletion")
        true
      }

      else -> {
        if (LLog.enabled) LLog.verbose(TAG, "reportSync, timeout")
        false
      }
    }
  }

  override fun taskFactory(): TaskProvider {
    // The monitor config may be null and is passed as is.
    return JavaCrashTaskProvider(
      LaunchHelper.javaCrashOn, CcmsApmConfig.bugsnagMonitor)
  }

  /**
   * Returns the base module's fileMgr, the same object reportProtectedException uses, rather than
   * calling fileCacheDir().
   */
  override fun cacheDir(): FileCacheDir = fileMgr

  override fun canReport(): Boolean = LaunchHelper.javaCrashOn

  override fun canReportExtraData(): Boolean = LaunchHelper.javaCrashExtraDataEnabled

  override fun convertHistoricalExtraData(reportDir: File) {
    JavaCrashConverter.convertExtraData(reportDir)
  }

  override fun createExtraInfo(): ReportTask = LogReporterParam()

  override fun createInfo(json: String): ReportTask = JavaCrashInfo(json)

  override fun extraReporter(
    eventUUID: String,
    file: File,
    appVersion: String,
    buildUuid: String,
  ): ReportSampler =
    LogReporter(eventUUID, file, EventType.JAVA_CRASH.eventTypeName, appVersion, buildUuid)

  /**
   * The same lock guards history conversion and protected-exception reporting.
   */
  override fun fileLock(): Lock = fileLock

  override fun finishMiddleActivity() {
    // Pops activities from the top of the stack without transition animations and keeps only the
    // bottom one.
    ActivityStack.finishAll()
  }

  override fun isExtractEventUuid(): Boolean = true

  override fun registCrashProtector() {
    CrashProtector.install()
  }

  override fun reportJavaCrashExtraData(eventUUID: String, file: File?, scene: String) {
    reportExtraData(eventUUID, file, scene)
  }

  override fun reporter(): ReportSampler = PortalReporter
}
