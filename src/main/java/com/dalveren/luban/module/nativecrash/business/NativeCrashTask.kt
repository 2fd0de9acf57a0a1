/*
 * Captures native crashes and turns each one into a saved report. The init block registers this
 * task with NativeCrashCommon and derives a sampling state. run loads the native crash library and
 * installs the monitor when data collection is on, then tries to report pending native events.
 * When a crash arrives, onNativeCrash builds a PortalInfo and holds the module api's file lock
 * while it writes the JSON, a copy of the native log and extra dumps into a per-tag directory
 * under a shared cache. With LaunchHelper.enableBgFgReport on, the files go through
 * NativeCrashConverter and are reported synchronously. Otherwise the task may zip the directory
 * into the report and writes an _M.json file into the api's cache dir itself.
 */
package com.dalveren.luban.module.nativecrash.business

import android.annotation.SuppressLint
import android.os.Looper
import android.text.TextUtils
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.api.custom.CustomModuleApi
import com.dalveren.luban.api.nativecrash.NativeCrashModuleApi
import com.dalveren.luban.base.filecache.extension.FileCacheExtensionHolder
import com.dalveren.luban.base.filecache.extension.createFreshFile
import com.dalveren.luban.base.filecache.extension.mkdirsSafely
import com.dalveren.luban.base.filecache.extension.tryAppendWriter
import com.dalveren.luban.base.filecache.extension.writeAppending
import com.dalveren.luban.base.filecache.service.FileCacheDir
import com.dalveren.luban.base.filecache.service.FileCacheService
import com.dalveren.luban.base.filecache.strategy.CacheStrategies
import com.dalveren.luban.base.gson.SafeGson
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.constant.EventType
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.model.portal.PortalInfo
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.attribute.AttributeState
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.file.FileUtils
import com.dalveren.luban.common.utils.file.ZipUtil
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.common.utils.portal.AttributeFlag
import com.dalveren.luban.common.utils.portal.PortalDataCollector
import com.dalveren.luban.module.portal.PortalTask
import com.dalveren.luban.module.portal.PortalExtraDumper
import com.dalveren.luban.module.task.TaskProperty
import com.dalveren.luban.report.CrashEventReporter
import com.dalveren.luban.report.ReportType
import com.dalveren.monitor.trace.Tracer
import java.io.File

/**
 * Crash events reach this task through NativeCrashListener.onNativeCrash; the companion holds the
 * sample rate, the api and the cache directory that every crash shares.
 */
class NativeCrashTask constructor(property: TaskProperty) : PortalTask(property),
    NativeCrashListener {

  /**
   * Set once in init from the toggle, the module's collect flag and autoStart, and not recomputed
   * later.
   */
  override val moduleSampled: Int

  init {
    NativeCrashCommon.setNativeCrashTask(this)
    // For example, toggleOn true, shouldCollectData true and autoStart false gives NOTATTRIBUTE;
    // toggleOn false gives NOTRUNNING whatever the other flags are.
    moduleSampled = when {
      !property.toggleOn -> AttributeState.NOTRUNNING.value
      NativeCrashModule.shouldCollectData && property.autoStart -> AttributeState.ISATTRIBUTE.value
      NativeCrashModule.shouldCollectData -> AttributeState.NOTATTRIBUTE.value
      else -> AttributeState.NOTRUNNING.value
    }
  }

  override fun beforeRun() {
    super.beforeRun()
    // Copies the instance rate into the companion so onNativeCrash can pass it to reportDataRate.
    currentSampleRate = sampleRate
    // Only logs here; run checks shouldCollectData again itself and stops there.
    if (!NativeCrashModule.shouldCollectData) {
      if (LLog.enabled) {
        LLog.verbose(
          TAG,
          "drop native info because of sample rate $sampleRate",
        )
      }
    }
  }

  override fun onNativeCrash(
    javaCrashed: Boolean,
    crashThreadName: String,
    errClass: String,
    errMsg: String,
    nativeLogcatPath: String?,
    crashStack: List<PortalInfo.StacktraceElement>?,
    crashThreadState: String?,
  ) {
    // If the generator throws, "unknown" is used as the tag, so the directory and file names for
    // this crash are built from "unknown".
    var tagId = "unknown"
    try {
      tagId = FileCacheExtensionHolder.tagIdGenerator.next()
    } catch (e: Throwable) {
      // keep "unknown" as the tag id
    }
    // The uuid comes from the tag and is reused as the event id, in the _M.json file name and in
    // reportSync.
    val uuid = PortalDataCollector.generateMd5Uuid(tagId)
    val nativeCrashLogger = CrashEventReporter(tagId, ReportType.NATIVE_CRASH, uuid)
    // Records the start of this crash event with an empty message before any report is built.
    nativeCrashLogger.log("")

    PortalDataCollector.setProcessSummary(uuid)

    if (LaunchHelper.enableBgFgReport) {
      var portalInfo: PortalInfo? = null
      try {
        // Marks frames whose lowercased file path contains a fixed marker as inProject; this
        // changes the caller's elements in place and runs before buildPortalInfo, so the flag
        // reaches the report.
        crashStack?.let {
          if (it.isNotEmpty()) {
            it.forEach { trace ->
              if (trace.file?.lowercase()?.contains("shopee") == true) {
                trace.inProject = true
              }
            }
          }
        }

        portalInfo = NativeCrashPortalFactory.buildPortalInfo(
          crashThreadName,
          errClass,
          uuid,
          crashStack,
          crashThreadState,
        )
        nativeCrashLogger.reportCrashInfoGenerated("", true)
      } catch (e: Throwable) {
        // On failure portalInfo stays null, and the empty-json check below decides whether saving
        // goes on.
        nativeCrashLogger.reportCrashInfoGenerated("Exception: ${e.message}", false)
      }

      // Rate-report failures are swallowed so they cannot stop the crash from being saved.
      runCatching {
        SpearRegistry.get<CustomModuleApi>()?.reportDataRate(
          thermalSamplingCycle = currentSampleRate,
          enableThermal = true,
        )
      }

      val api = nativeCrashApi
      var tempPath: File? = null
      var locked = false

      try {
        val json = SafeGson.toJsonSafely(portalInfo)

        // Returns before the lock is taken, so locked is still false and finally does not unlock.
        if (TextUtils.isEmpty(json)) {
          nativeCrashLogger.reportCrashInfoSaved("empty json.", false)
          return
        }

        // locked is set only after lock() returns, so finally never unlocks a lock that lock()
        // failed to take.
        api?.fileLock()?.lock()
        locked = true

        // With no api or cache dir the method returns here, and finally still releases the lock.
        val nativeCrashNativeTemp = api?.cacheDir()?.getPath() ?: return

        val nativeCrashDirPath = "${cacheDirLazy.value.getPath()}$tagId"
        val nativeCrashDir = File(nativeCrashDirPath)
        if (!nativeCrashDir.exists()) {
          nativeCrashDir.mkdir()
        }
        val logPath = "$nativeCrashDir/$tagId.json"
        val logFile = File(logPath)
        logFile.createFreshFile()
        // Write errors go to WriteErrorReporter instead of being thrown into the catch below.
        logFile.tryAppendWriter({
          it.write(json)
        }, WriteErrorReporter(nativeCrashLogger))

        val tombstoneFile = File(nativeLogcatPath!!)

        val nativeLogPath = "$nativeCrashDir/$tagId$nativeLogSuffix"

        // The native log is copied next to the JSON under the tag name plus nativeLogSuffix, using
        // the attribute-sampled flag set in run.
        PortalExtraDumper.copyFile(tombstoneFile, File(nativeLogPath), NativeCrashCommon.isAttributeSampled)
        PortalExtraDumper.dumpExtraInfo(
          nativeCrashDirPath,
          isAttributeSampled = NativeCrashCommon.isAttributeSampled,
        )
        if (AppContext.isInitialized) {
          LLog.verbose(TAG, "capture native_crash, dump done, will convert")
        }
        // A null result means conversion failed; it is reported as not saved, and the sync report
        // below is skipped.
        tempPath = NativeCrashConverter.convertFile(
          portalInfo,
          nativeCrashDirPath,
          nativeCrashNativeTemp,
          tagId,
        )

        if (tempPath != null) {
          nativeCrashLogger.reportCrashInfoSaved("", true)
        } else {
          nativeCrashLogger.reportCrashInfoSaved("Convert error", false)
        }
      } catch (e: Throwable) {
        nativeCrashLogger.reportCrashInfoSaved("Exception: ${e.message}", false)
      } finally {
        // Runs on success, on exception and on the early return after the lock, so the lock is
        // always released once taken.
        if (locked) api?.fileLock()?.unlock()
      }

      // Reporting runs after the lock is released; failures here are only logged as a warning.
      try {
        if (LaunchHelper.enableBgFgReport && tempPath != null) {
          api?.reportSync(tempPath, uuid)
        }
      } catch (e: Throwable) {
        LLog.warn(TAG, "report anr data error")
      }
    } else {
      var portalInfo: PortalInfo? = null
      try {
        crashStack?.let {
          if (it.isNotEmpty()) {
            it.forEach { trace ->
              if (trace.file?.lowercase()?.contains("shopee") == true) {
                trace.inProject = true
              }
            }
          }
        }

        portalInfo = NativeCrashPortalFactory.buildPortalInfo(
          crashThreadName,
          errClass,
          uuid,
          crashStack,
          crashThreadState,
        )
        nativeCrashLogger.reportCrashInfoGenerated("", true)
      } catch (e: Throwable) {
        nativeCrashLogger.reportCrashInfoGenerated("Exception: ${e.message}", false)
      }

      runCatching {
        SpearRegistry.get<CustomModuleApi>()?.reportDataRate(
          thermalSamplingCycle = currentSampleRate,
          enableThermal = true,
        )
      }

      val api = nativeCrashApi
      var locked = false

      try {
        val json = SafeGson.toJsonSafely(portalInfo)

        if (TextUtils.isEmpty(json)) {
          nativeCrashLogger.reportCrashInfoSaved("empty json.", false)
          return
        }

        api?.fileLock()?.lock()
        locked = true

        val nativeCrashNativeTemp = api?.cacheDir()?.getPath() ?: return

        val nativeCrashDirPath = "${cacheDirLazy.value.getPath()}$tagId"
        val nativeCrashDir = File(nativeCrashDirPath)
        if (!nativeCrashDir.exists()) {
          nativeCrashDir.mkdir()
        }
        // In this branch the extra info, the log copy and the JSON all go into the same directory
        // before the optional zip, so the zip holds all of them.
        PortalExtraDumper.dumpExtraInfo(
          nativeCrashDirPath,
          isAttributeSampled = NativeCrashCommon.isAttributeSampled,
        )
        val tombstoneFile = File(nativeLogcatPath!!)

        val nativeLogPath = "${nativeCrashDir}/${tagId}_native_log.log"

        PortalExtraDumper.copyFile(tombstoneFile, File(nativeLogPath), NativeCrashCommon.isAttributeSampled)

        val logPath = "${nativeCrashDir}/${tagId}.json"
        val errorFile = File(logPath)
        errorFile.createFreshFile()
        errorFile.tryAppendWriter({
          it.write(json)
        }, WriteErrorReporter(nativeCrashLogger))

        // Only for attribute-sampled runs: the directory is zipped into <tagId>.zip inside that
        // same directory and stored as base64; if zipping fails, zipData stays unset.
        if (NativeCrashCommon.isAttributeSampled) {
          val zipFileName = "$nativeCrashDir/${tagId}.zip"
          val tmpZipFile = File(zipFileName)
          val success = ZipUtil.zipDirectory(nativeCrashDirPath, tmpZipFile.absolutePath)

          if (success) {
            val zipFileBase64 = FileUtils.fileToBase64(tmpZipFile)
            // buildPortalInfo always creates exactly one entry, so index 0 is that entry; a null
            // portalInfo skips this.
            portalInfo?.entries?.get(0)?.zipData = zipFileBase64
          }
        }
        // For example, tag "42" and uuid "ab" give "<api cache dir>/42_ab_M.json".
        val nativeReportPath = "${nativeCrashNativeTemp}/${tagId}_${uuid}_M.json"

        val jsonFile = File(nativeReportPath)

        // Serialized again because zipData may have been added since json was made; a write error
        // is reported as not saved, but the code still goes on to the success report below.
        jsonFile.tryAppendWriter(
          { it.write(SafeGson.toJsonSafely(portalInfo)) },
          { e -> nativeCrashLogger.reportCrashInfoSaved("Exception: ${e.message}", false) },
        )
        if (LLog.enabled) {
          LLog.verbose(TAG, "write ${jsonFile.absolutePath} success!")
        }

        // AppContext.isInitialized is the flag run passes as isMainProcess; when it is false, both
        // the java temp cache and the converter temp dir are deleted after the report is written.
        if (!AppContext.isInitialized) {
          cacheDirLazy.value.toFile().deleteRecursively()
          NativeCrashConverter.getTempDir().toFile().deleteRecursively()
        }

        nativeCrashLogger.reportCrashInfoSaved("", true)
      } catch (e: Throwable) {
        nativeCrashLogger.reportCrashInfoSaved("Exception: ${e.message}", false)
      } finally {
        if (locked) api?.fileLock()?.unlock()
      }
    }
  }

  /**
   * Looks up the api from the registry on each call instead of using the cached nativeCrashApi.
   */
  override suspend fun reportAllExistsData(nativeCrashNativeTemp: String) {
    val api = SpearRegistry.get<NativeCrashModuleApi>()
    api?.reportExistsData(nativeCrashNativeTemp)
  }

  @SuppressLint("SetWorldReadable", "SetWorldWritable")
  override fun run() {
    // Tracer begin and end are paired only on the main thread, and each return path below has to
    // close the span.
    val isMainThread = Looper.getMainLooper() == Looper.myLooper()
    if (isMainThread) {
      Tracer.begin("run", "com/dalveren/luban/module/nativecrash/business/NativeCrashTask", "runnable")
    }
    if (LLog.enabled) {
      LLog.verbose(TAG, "NativeCrashTask run: $property")
    }
    if (!NativeCrashModule.shouldCollectData) {
      if (isMainThread) {
        Tracer.end("run", "com/dalveren/luban/module/nativecrash/business/NativeCrashTask", "runnable")
      }
      return
    }

    // autoStart becomes the shared attribute-sampled flag that buildPortalInfo, file copying and
    // zipping read later.
    NativeCrashCommon.isAttributeSampled = property.autoStart

    val apkPath = AppContext.context?.applicationInfo?.sourceDir
    apkPath?.let { File(it) }
    AppContext.context?.let {
      val applicationInfo = it.applicationInfo
      val needExtract = NativeLibraryExtractChecker.isNativeLibraryExtracted(AppContext.context!!)
      if (LLog.enabled) {
        LLog.verbose(TAG, "apk needExtract $needExtract")
      }
      val originNativeLibPath = applicationInfo.nativeLibraryDir
      // Libraries are located inside the APK only when the checker returns false and
      // nativeLibFromApk is on; otherwise nativeLibraryDir is used, and the original dir is passed
      // on separately either way.
      val nativeLibPath = if (!needExtract && LaunchHelper.nativeLibFromApk) {
        NativeLibraryApkFinder.findNativeLibraryApk(AppContext.context!!)
      } else {
        applicationInfo.nativeLibraryDir
      }
      // The monitor is installed only when loading the library returns true.
      val ret = NativeCrashCommon.loadNativeCrashSo()

      if (ret) {
        LLog.d(TAG, "nativeCrashNativeTemp ${NativeCrashConverter.getTempDir().getPath()}")
        val isMainProcess = AppContext.isInitialized
        NativeCrashCommon.installNativeCrashMonitor(
          isMainProcess,
          nativeLibPath,
          originNativeLibPath,
          NativeCrashConverter.getTempDir().getPath(),
          LaunchHelper.nativeLibFromApk,
          needExtract = needExtract,
          monitorOption = LaunchHelper.nativeMonitorOption,
          isAttributeSampled = NativeCrashCommon.isAttributeSampled,
          clearUnusedFullInfoInv = LaunchHelper.clearUnusedFullInfoInv,
          clearExceedExistInv = LaunchHelper.clearExceedExistInv,
        )
      }
    }

    // Runs even when there is no context or the load failed; any exception is swallowed.
    runCatching {
      NativeCrashCommon.tryReportNativeEvent()
    }
    if (isMainThread) {
      Tracer.end("run", "com/dalveren/luban/module/nativecrash/business/NativeCrashTask", "runnable")
    }
  }

  override fun enableBgFgReport(): Boolean = LaunchHelper.enableBgFgReport

  /**
   * Builds a PortalInfo with a single entry describing the native crash, from collector data and
   * the current sampling flag.
   */
  object NativeCrashPortalFactory {
    fun buildPortalInfo(
      crashThreadName: String,
      errClass: String,
      uuid: String,
      crashStack: List<PortalInfo.StacktraceElement>?,
      crashThreadState: String?,
    ): PortalInfo {
      val portalInfo = PortalInfo()

      portalInfo.appId = PortalDataCollector.getAppId()
      PortalDataCollector.ensureAppInitialized()

      portalInfo.fillDefaults()

      val portalEntry = PortalInfo.PortalEntry()
      portalEntry.pageId = PortalDataCollector.getCurrentPageId()
      // Follows NativeCrashCommon.isAttributeSampled, which run sets from autoStart.
      portalEntry.attributeFlag =
        if (NativeCrashCommon.isAttributeSampled) {
          AttributeFlag.IS_ATTRIBUTE.value
        } else {
          AttributeFlag.NOT_ATTRIBUTE.value
        }
      portalEntry.pageInfo = PortalDataCollector.createPageInfo()
      PortalDataCollector.savePageState(portalEntry.pageState)
      portalEntry.severity = "error"
      portalEntry.threadState = crashThreadState ?: ""

      // Each optional field is filled inside runCatching, so a failing collector leaves only that
      // field unset; severity, eventType and eventUuid are set outside these blocks.
      runCatching {
        portalEntry.eventTag = PortalDataCollector.buildEventTag("signal", crashThreadName)
      }
      val portalCustomErrorList = PortalDataCollector.buildCustomError(
        crashStack?.toMutableList<Any>(), NativeCrashCommon.isAttributeSampled, crashThreadName, errClass,
      )
      portalEntry.exceptions = portalCustomErrorList.toMutableList()

      portalEntry.resourceGroup = true
      runCatching {
        portalEntry.sessionInfo = PortalDataCollector.getSessionInfo()
      }
      runCatching {
        portalEntry.processInfo = PortalDataCollector.getProcessInfo()
      }
      runCatching {
        portalEntry.hardwareInfo = PortalDataCollector.getHardwareInfo()
      }
      runCatching {
        portalEntry.appInfo = PortalDataCollector.getAppInfo()
      }
      runCatching {
        portalEntry.deviceInfo = PortalDataCollector.getDeviceInfo()
      }
      // Breadcrumbs are collected only for attribute-sampled runs.
      if (NativeCrashCommon.isAttributeSampled) {
        runCatching {
          portalEntry.breadcrumbs = PortalDataCollector.getBreadcrumbs()
        }
      }
      runCatching {
        portalEntry.envInfo = PortalDataCollector.envInfo
      }
      runCatching {
        // The event id is reset to uuid so commonInfo matches eventUuid and the file names.
        portalEntry.commonInfo =
          PortalDataCollector.createCommonInfo().setPointId(CommonInfo.PointId.Crash)
            .resetEventID(uuid).updateCcmsVersion()
      }
      portalEntry.eventType = EventType.NATIVE_CRASH.eventTypeName
      runCatching {
        portalEntry.extra = PortalInfo.PortalExtra()
        val portalExtra = portalEntry.extra
        portalExtra?.logInfo = PortalDataCollector.collectLogInfo()
      }
      portalEntry.eventUuid = uuid

      // Exactly one entry; the zip step in onNativeCrash relies on it being at index 0.
      portalInfo.entries = ArrayList()
      portalInfo.entries?.add(portalEntry)
      return portalInfo
    }
  }

  companion object {
    private const val TAG = "NATIVE_CRASH_Task"

    /**
     * Written in beforeRun and read in onNativeCrash; it stays 0 until beforeRun runs.
     */
    var currentSampleRate: Int = 0

    /**
     * Resolved once when the companion initializes; if it is null, the file lock, the temp path
     * and reporting are all skipped, and onNativeCrash returns early.
     */
    val nativeCrashApi: NativeCrashModuleApi? = SpearRegistry.get<NativeCrashModuleApi>()

    /**
     * Created under synchronization on first access, and its directories are made at that point.
     */
    val cacheDirLazy: Lazy<FileCacheDir> = synchronizedLazy {
      val cacheDir = FileCacheService.getCache(
        "native_crash_java_temp",
        CacheStrategies.smallCountStrategy,
      )
      cacheDir.toFile().mkdirsSafely()
      cacheDir
    }

    /**
     * Only the bg/fg branch uses this constant; the other branch writes the same suffix as a
     * literal.
     */
    val nativeLogSuffix = "_native_log.log"
  }
}
