/*
 * Records native crashes and reports them as portal events. run() installs the native crash
 * monitor once data collection is allowed. The native side then calls onNativeCrash, which builds
 * a PortalInfo with buildPortalInfo, writes it as JSON into a per-crash directory under the module
 * cache, and reports through the module API. The shared NativeCrashCommon.isAttributeSampled flag
 * is set in run() from autoStart. Later it decides whether the native log is copied, whether
 * breadcrumbs are collected and which attribute flag the entry carries. getSpearApi resolves
 * module interfaces for the whole file.
 */
package com.dalveren.luban.module.nativecrash.business

import android.annotation.SuppressLint
import android.text.TextUtils
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.api.custom.CustomModuleApi
import com.dalveren.luban.api.nativecrash.NativeCrashModuleApi
import com.dalveren.luban.base.filecache.extension.FileCacheExtensionHolder
import com.dalveren.luban.base.filecache.extension.tryAppendWriter
import com.dalveren.luban.base.gson.toJsonSafely
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.constant.EventType
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.model.portal.PortalInfo
import com.dalveren.luban.common.model.portal.PortalInfo.StacktraceElement
import com.dalveren.luban.common.reporter.ReportChannel
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.utils.attribute.AttributeState
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.file.copyFile
import com.dalveren.luban.common.utils.portal.AttributeFlag
import com.dalveren.luban.common.utils.portal.PortalDataCollector
import com.dalveren.luban.module.portal.PortalExtraDumper
import com.dalveren.luban.module.portal.PortalTask
import com.dalveren.luban.module.task.TaskProperty
import com.dalveren.luban.report.CrashEventReporter
import com.dalveren.luban.report.ReportType
import java.io.File

class NativeCrashTask2(property: TaskProperty) : PortalTask(property), NativeCrashListener {

    /**
     * 原生日志副本的文件名后缀
     */
    private val nativeLogFileName = "_native_log.log"

    /**
     * Resolved once while the task is constructed. After AppContext is initialized, an
     * unregistered module makes the constructor throw rather than leave this null.
     */
    private val nativeCrashApi: NativeCrashModuleApi? =
        getSpearApi<NativeCrashModuleApi>()

    /**
     * Only logs when collection is disabled. run() repeats the shouldCollectData check and returns
     * early on its own.
     */
    override fun beforeRun() {
        super.beforeRun()
        if (!NativeCrashModule.shouldCollectData) {
            if (LLog.enabled) LLog.verbose(TAG, "drop native info because of sample rate $sampleRate")
        }
    }

    /**
     * Runs in declaration order: after nativeCrashApi is set but before sampleState below is
     * computed, so this object is registered with NativeCrashCommon before moduleSampled has its
     * final value.
     */
    init {
        NativeCrashCommon.setNativeCrashTask(this)
    }

    /**
     * Three outcomes. Toggle on, collecting and autoStart gives ISATTRIBUTE. Toggle on and
     * collecting without autoStart gives NOTATTRIBUTE. Every other combination gives NOTRUNNING.
     * Example: toggleOn=true, shouldCollectData=true, autoStart=false yields NOTATTRIBUTE.
     */
    private val sampleState: Int =
        if (property.toggleOn) {
            if (NativeCrashModule.shouldCollectData && property.autoStart) {
                AttributeState.ISATTRIBUTE.value
            } else if (NativeCrashModule.shouldCollectData) {
                AttributeState.NOTATTRIBUTE.value
            } else {
                AttributeState.NOTRUNNING.value
            }
        } else {
            AttributeState.NOTRUNNING.value
        }

    @SuppressLint("SetWorldReadable", "SetWorldWritable")
    override fun run() {
        if (LLog.enabled) LLog.verbose("NATIVE_CRASH_Task2", "NativeCrashTask2 run: $property")
        if (!NativeCrashModule.shouldCollectData) return
        // This shared flag, not the callback parameter, is what onNativeCrash and buildPortalInfo
        // later consult.
        NativeCrashCommon.isAttributeSampled = property.autoStart

        val baseApkFile = AppContext.context?.applicationInfo?.sourceDir?.let { File(it) }
        val context = AppContext.context
        if (context != null) {
            val applicationInfo = context.applicationInfo
            val needExtract = NativeLibraryExtractChecker.isNativeLibraryExtracted(AppContext.context!!)
            if (LLog.enabled) LLog.verbose(TAG, "apk needExtract $needExtract")
            val nativeLibraryDir = applicationInfo.nativeLibraryDir
            // The plain library directory is used when the checker reports the libraries as
            // extracted or when loading from the APK is off. Only when both are false is the APK
            // located by NativeLibraryApkFinder passed instead.
            val nativeLibraryPath = if (needExtract || !LaunchHelper.loadNativeLibFromApk) {
                nativeLibraryDir
            } else {
                NativeLibraryApkFinder.findNativeLibraryApk(AppContext.context!!)
            }

            // The monitor is installed only if the native library loads. If it fails, no native
            // crash callbacks can arrive, but the pending-event report below still runs.
            if (NativeCrashCommon.loadNativeCrashSo()) {
                LLog.debug(TAG, "nativeCrashNativeTemp ${NativeCrashConverter.getTempDir().getPath()}")
                NativeCrashCommon.installNativeCrashMonitor(
                    enabled = AppContext.isInitialized,
                    nativeLibraryPath,
                    nativeLibraryDir = nativeLibraryDir,
                    NativeCrashConverter.getTempDir().getPath(),
                    LaunchHelper.loadNativeLibFromApk,
                    needExtract = needExtract,
                    optionPrimary = LaunchHelper.monitorOptionPrimary,
                    isAttributeSampled = NativeCrashCommon.isAttributeSampled,
                    optionSecondary = LaunchHelper.monitorOptionSecondary,
                    optionTertiary = LaunchHelper.monitorOptionTertiary
                )
            }
        }

        // Runs even when there is no context, and any exception from it is swallowed so run()
        // never fails here.
        runCatching {
            NativeCrashCommon.tryReportNativeEvent()
        }
    }

    override fun onNativeCrash(
        isAttributeSampled: Boolean,
        crashThreadName: String,
        errClass: String,
        errMsg: String,
        tempDir: String?,
        javaStack: List<StacktraceElement>?,
        nativeStack: String?
    ) {
        // The local id falls back to "unknown" if the cache sequence throws. The cloud id is
        // derived from it by MD5, so both name the crash directory and files below.
        val eventId = kotlin.runCatching { FileCacheExtensionHolder.instance.next() }.getOrDefault("unknown")
        val cloudEventId = PortalDataCollector.generateMd5Uuid(eventId)
        val eventReporter = CrashEventReporter(eventId, ReportType.NATIVE_CRASH, cloudEventId)
        eventReporter.reportCrashCaptured("")
        PortalDataCollector.setProcessSummary(cloudEventId)

        var portalInfo: PortalInfo? = null
        try {
            // Frames whose file name contains the fixed substring, compared in lowercase, are
            // marked as project frames before the stack is serialized.
            javaStack?.let {
                for (stacktraceElement in it) {
                    if (stacktraceElement.file?.lowercase()?.contains("shopee") == true) {
                        stacktraceElement.inProject = true
                    }
                }
            }
            // If building throws, portalInfo stays null and only a failed generation step is
            // reported. Serialization still proceeds with null.
            portalInfo = buildPortalInfo(errClass, errMsg, cloudEventId, javaStack, nativeStack)
            eventReporter.reportCrashInfoGenerated("", true)
        } catch (t: Throwable) {
            eventReporter.reportCrashInfoGenerated("Exception: ${t.message}", false)
        }
        kotlin.runCatching {
            getSpearApi<CustomModuleApi>()
                ?.reportDataRate(
                    enableThermal = true,
                    thermalSamplingCycle = sampleRate,
                )
        }
        // file is assigned only after the crash directory exists. notifyNativeCrashOccur uses a
        // null file to skip uploading.
        var file: File? = null
        var locked = false
        try {
            val content = toJsonSafely(portalInfo)
            // Returning here, or at the null cache directory below, exits onNativeCrash entirely,
            // so the upload in notifyNativeCrashOccur is skipped. The finally block still releases
            // the lock.
            if (TextUtils.isEmpty(content)) {
                eventReporter.reportCrashInfoSaved("empty json.", false)
                return
            }
            nativeCrashApi?.fileLock()?.lock()
            // Set even when fileLock() is null, which is harmless because the unlock in finally is
            // also a safe call.
            locked = true

            val root = nativeCrashApi?.cacheDir()?.getPath() ?: return

            // 在 root 目录下创建本次崩溃的数据目录
            val target = "$root${eventId}_${cloudEventId}_M"
            val targetDir = File(target)
            if (!targetDir.exists()) targetDir.mkdir()

            file = File("$targetDir/${eventId}_${cloudEventId}_M.json")
            file.tryAppendWriter(
                StringContentWriter(content),
                WriteErrorReporterAlt(eventReporter)
            )

            // A null tempDir throws here. The catch below then reports the save step as failed,
            // although the JSON was already written.
            val src = File(tempDir!!)
            val dest = File("$targetDir/$eventId$nativeLogFileName")

            if (!NativeCrashCommon.isAttributeSampled) {
                LLog.verbose("PortalExtraInfo", "drop attributeSampled")
            } else {
                val copyTargetResult = runCatching {
                    if (src.exists()) {
                        // A failure to pre-create the destination is ignored, and the copy is
                        // attempted anyway. Only errors from the outer block are logged.
                        runCatching { dest.createNewFile() }
                        src.copyFile(dest)
                    }
                }
                if (copyTargetResult.isFailure) {
                    LLog.error(
                        "FileUtils",
                        copyTargetResult.exceptionOrNull()!!,
                        "copyFile failed:"
                    )
                }
            }
            // The native temp directory is removed only when AppContext is not initialized, and a
            // failed delete just logs a warning.
            if (!AppContext.isInitialized) {
                kotlin.runCatching { NativeCrashConverter.getTempDir().toFile().deleteRecursively() }
                    .fold(
                        onSuccess = {},
                        onFailure = {
                            LLog.warn("NATIVE_CRASH_Converter", "delete nativeCrashNativeTemp failed.")
                        }
                    )
            }
            // Extra portal data goes into the same crash directory so it sits beside the JSON and
            // log copy.
            PortalExtraDumper.dumpExtraInfo(
                target,
                true,
                isAttributeSampled = NativeCrashCommon.isAttributeSampled
            )
            if (AppContext.isInitialized) {
                LLog.verbose(TAG, "capture native_crash, dump done")
            }
            eventReporter.reportCrashInfoSaved("", true)
        } catch (t: Throwable) {
            eventReporter.reportCrashInfoSaved("Exception: ${t.message}", false)
        } finally {
            if (locked) nativeCrashApi?.fileLock()?.unlock()
        }
        // Uploading happens after the lock is released. Extra data is converted and sent on the
        // RUNTIME channel only when the synchronous report returns true and the JSON file has a
        // parent directory.
        fun notifyNativeCrashOccur() {
            kotlin.runCatching {
                // Because runCatching is inline, this return leaves notifyNativeCrashOccur itself,
                // not onNativeCrash.
                if (!LaunchHelper.nativeCrashOn) return
                file?.let { file ->
                    val parentFile = file.parentFile
                    if (nativeCrashApi?.reportSync(file, cloudEventId) == true && parentFile != null) {
                        NativeCrashConverter.convertExtraData(parentFile)?.let {
                            nativeCrashApi?.reportNativeCrashExtraData(
                                cloudEventId,
                                it,
                                ReportChannel.RUNTIME.value
                            )
                        }
                    }
                }
            }.onFailure {
                LLog.warn(TAG, "report anr data error")
            }
        }
        notifyNativeCrashOccur()
    }

    override suspend fun reportAllExistsData(resourceId: String) {
        // Looked up on each call rather than using nativeCrashApi, so after init an unregistered
        // module throws here.
        getSpearApi<NativeCrashModuleApi>()?.reportExistsData(resourceId)
    }

    override fun enableBgFgReport(): Boolean {
        return LaunchHelper.nativeCrashOn
    }

    override val moduleSampled: Int get() = sampleState

    companion object {

        private const val TAG = "NATIVE_CRASH_Task2"

        /**
         * Calls outside runCatching, such as the page id, page info, page state save and custom
         * error building, propagate exceptions to onNativeCrash. Each optional collector inside
         * runCatching leaves only its own field unset on failure.
         */
        fun buildPortalInfo(
            errClass: String,
            errMsg: String,
            cloudEventId: String,
            javaStack: List<StacktraceElement>?,
            nativeStack: String?
        ): PortalInfo {
            val portalInfo = PortalInfo()
            portalInfo.appId = PortalDataCollector.getAppId()
            PortalDataCollector.ensureAppInitialized()
            // initDefaults runs before the entry is built, and its entries list is overwritten in
            // also below.
            portalInfo.initDefaults()

            PortalInfo.PortalEntry().apply {
                pageId = PortalDataCollector.getCurrentPageId()
                attributeFlag = if (NativeCrashCommon.isAttributeSampled) {
                    AttributeFlag.IS_ATTRIBUTE.value
                } else {
                    AttributeFlag.NOT_ATTRIBUTE.value
                }
                pageInfo = PortalDataCollector.createPageInfo()
                PortalDataCollector.savePageState(pageInfo)

                type = "error"
                // The native stack text becomes the entry's error message, or an empty string when
                // absent.
                errorMsg = nativeStack ?: ""
                runCatching {
                    eventTag = PortalDataCollector.buildEventTag(
                        "signal",
                        errClass
                    )
                }

                val nativeTrace = NativeCrashCommon.isAttributeSampled
                // The Java frames are copied into a new MutableList<Any>. The native-trace flag
                // passed along is the shared attribute flag.
                exceptions = PortalDataCollector.buildCustomError(
                    javaStack?.toMutableList<Any>(), nativeTrace, errClass, errMsg
                )

                unhandled = true
                runCatching { appPackages = PortalDataCollector.getAppPackages() }
                runCatching { processInfo = PortalDataCollector.getProcessInfo() }
                runCatching { hardwareInfo = PortalDataCollector.getHardwareInfo() }
                runCatching { appInfo = PortalDataCollector.getAppInfo() }
                runCatching { deviceInfo = PortalDataCollector.getDeviceInfo() }
                // Breadcrumbs are gathered only for attribute-sampled crashes.
                if (NativeCrashCommon.isAttributeSampled) {
                    runCatching { breadcrumbs = PortalDataCollector.getBreadcrumbs() }
                }
                runCatching { sessionInfo = PortalDataCollector.getSessionInfo() }
                runCatching {
                    commonInfo = PortalDataCollector.createCommonInfo()
                        .setPointId(CommonInfo.PointId.Crash)
                        .resetEventID(cloudEventId)
                        .updateCcmsVersion()
                }

                eventType = EventType.NATIVE_CRASH.eventTypeName

                runCatching {
                    extra = PortalInfo.PortalExtra()
                    extra?.logInfo = PortalDataCollector.collectLogInfo()
                }

                // The entry carries the cloud id, matching commonInfo's reset event id and the
                // names used on disk.
                eventId = cloudEventId
            }.also {
                // Any entries set by initDefaults are replaced with a list holding only this
                // entry.
                portalInfo.entries = mutableListOf()
                portalInfo.entries?.add(it)
            }
            return portalInfo
        }
    }
}

/**
 * 从 Spear 获取模块接口；AppContext.isInitialized 为 true 且未注册时直接抛出异常。
 */
private inline fun <reified T : Any> getSpearApi(): T? {
    // SpearStore is tried first, and its errors are ignored. Registered factories are the
    // fallback. After AppContext is initialized, an unresolved type throws. Before that, a missing
    // or failing factory yields null.
    var api: Any? = null
    try {
        api = SpearStore.find(T::class.java)
    } catch (t: Throwable) {
    }
    if (api == null) {
        if (AppContext.isInitialized) {
            // The as? cast turns a factory result of the wrong type into null, which then throws.
            // An exception from the factory itself is not caught on this branch and reaches the
            // caller.
            api = SpearRegistry.factories[T::class.java]?.invoke() as? T
            if (api == null) {
                throw RuntimeException(
                    "get " + T::class.java.name +
                        " before init, please check your init logic, and ensure deploy by reflect in SpearCollector"
                )
            }
        } else {
            api = try {
                SpearRegistry.factories[T::class.java]?.invoke() as? T
            } catch (t: Throwable) {
                null
            }
        }
    }
    return api as T?
}
