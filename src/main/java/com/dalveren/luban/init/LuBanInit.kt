/*
 * Starts and configures the monitoring modules held by SpearCollector in an Android app, through
 * several entry points of differing weight. startCrashMonitor loads crash config and installs only
 * the core modules. startMainMonitor installs the main batch from cached config. startMonitors
 * loads the full config and toggles, sets up reporting, then installs the main batch and the
 * remaining modules, either inline or on a new thread. Each of these three start paths first runs
 * initLogAndContext, which fills AppContext and logging once behind a flag. Most steps record
 * their elapsed uptime with LaunchTracker, and later updates persist new config to MMKV or
 * context-based storage depending on ToggleConfig.useMmkv.
 */
package com.dalveren.luban.init

import android.app.Application
import android.content.Context
import android.os.SystemClock
import com.facebook.appevents.ApmErrorHandler
import com.facebook.appevents.ApmModulesInstalledTask
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.app.asm.fix.androidx.StackSizeFix
import com.dalveren.luban.base.filecache.service.FileCacheService
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.ccms.CcmsApmConfigManager
import com.dalveren.luban.ccms.CcmsDataClass
import com.dalveren.luban.common.mmkv.MmkvManager
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.context.ContextCallback
import com.dalveren.luban.common.utils.device.fold.FoldableStatusCollector
import com.dalveren.luban.common.utils.device.fold.LogExecutor
import com.dalveren.luban.common.utils.launch.LaunchTimeProvider
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.common.utils.thread.ThreadUtils2
import com.dalveren.luban.common.utils.tracker.TrackerUploader
import com.dalveren.luban.core.SpearCollector
import com.dalveren.luban.module.manager.TaskManagerFacade
import com.dalveren.luban.module.portal.PortalTask
import com.dalveren.luban.report.reporter_http.OkHttpReporter
import com.dalveren.luban.threads.AppDispatchers
import com.dalveren.luban.threads.ExceptionReporter2
import com.dalveren.luban.threads.LaunchTracker
import com.dalveren.luban.threads.PreStartHandlerThreadUt
import com.dalveren.luban.threads.ThreadType
import com.dalveren.luban.threads.ThreadDispatcher
import com.dalveren.luban.toggle.ApmToggle
import com.dalveren.luban.toggle.FeatureToggleManager
import com.dalveren.luban.toggle.ToggleConfig
import java.util.concurrent.atomic.AtomicBoolean

object LuBanInit {
    private const val TAG = "LuBanInit"

    private val lazyComponent = synchronizedLazy {
        InitHolder()
    }

    private val lazyFallback = synchronizedLazy {
        InitSingleton.INSTANCE
    }

    /**
     * Each flag is set only after its step finishes without throwing. A failed initCore or
     * initLogAndContext therefore runs again in full on the next call.
     */
    private val coreInited: AtomicBoolean = AtomicBoolean(false)
    private val contextInited: AtomicBoolean = AtomicBoolean(false)
    /**
     * Runs initCore the first time the object is touched, so registration happens before any
     * member call. A throw there is logged inside initCore instead of failing the object's
     * initialisation.
     */
    init {
        initCore()
    }

    /**
     * Once it succeeds, later calls return at the flag check. A throw from registerSpearApis is
     * only logged and leaves the flag false, so the next call tries again.
     */
    fun initCore() {
        try {
            if (coreInited.get()) {
                return
            }
            SpearCollector.registerSpearApis()
            coreInited.set(true)
        } catch (e: Throwable) {
            LLog.error(TAG, e, "")
        }
    }

    /**
     * Crash-only start path. The main-thread check applies only when AppContext.isInitialized is
     * already true, and its IllegalStateException is thrown before the try, so it reaches the
     * caller; every other failure is logged and reported, not rethrown. If AppContext.context is
     * null after init, config loading and module installation are skipped and only the total time
     * is logged.
     */
    fun startCrashMonitor(application: Application, enableLog: Boolean, isDebug: Boolean) {
        if (AppContext.isInitialized) {
            if (!ThreadUtils2.isMainThread()) {
                throw IllegalStateException("must call luban start on main thread")
            }
        }

        try {
            // 尽可能早地初始化
            val start = SystemClock.uptimeMillis()
            initLogAndContext(application, enableLog, isDebug)

            var current = SystemClock.uptimeMillis()
            LaunchTracker.addDuration(current - start, "CrashMonitor.preInit", true)
            // load ccms
            AppContext.context ?.let { context ->
                if (!ToggleConfig.useMmkv) {
                    CcmsApmConfigManager.loadCrashCcms(context)
                    FeatureToggleManager.loadToggleFromSp(context)
                } else {
                    MmkvManager.init(context)
                    CcmsApmConfigManager.loadMmkvCrashCcms(MmkvManager.mmkv)
                    FeatureToggleManager.loadFromMmkv(MmkvManager.mmkv)
                }

                val configLoaded = SystemClock.uptimeMillis()
                LaunchTracker.addDuration(configLoaded - current, "CrashMonitor.loadConfig", true)

                // install crash modules
                current = SystemClock.uptimeMillis()
                SpearCollector.installCoreModules()

                LaunchTracker.addDuration(SystemClock.uptimeMillis() - current, "CrashMonitor.installCrashModule", true)
                current = SystemClock.uptimeMillis()

                TaskManagerFacade.clear()

                LaunchTracker.addDuration(SystemClock.uptimeMillis() - current, "CrashMonitor.dispatchAll", true)
                // installAndDispatch is measured from configLoaded, so it spans both the install
                // and the clear. For example, configLoaded=100, install done at 130 and clear done
                // at 135 give installCrashModule 30, dispatchAll 5 and installAndDispatch 35.
                LaunchTracker.addDuration(SystemClock.uptimeMillis() - configLoaded, "CrashMonitor.installAndDispatch", true)
            }

            val totalTime = SystemClock.uptimeMillis() - start
            LLog.info(TAG, "luban takes ${totalTime}ms to start crash monitor")
        } catch (e: Throwable) {
            LLog.error(TAG, e, "")
            ExceptionReporter2.reportError(e)
        }
    }

    /**
     * Full start path. It initialises context and logging, records the process flags and callback,
     * and loads ccms and toggles, handing the generator lambdas to the managers. It then
     * configures the HTTP reporter and error handler, attaches the tracker, and installs modules
     * only when a context exists. There is no main-thread check here; a failure is logged and
     * reported, and every step after it is skipped.
     */
    fun startMonitors(
        application: Application,
        generateCcmsConfig: () -> CcmsDataClass,
        generateToggle: () -> ApmToggle,
        enableLog: Boolean,
        isDebug: Boolean,
        isMainProcess: Boolean,
        appStateCallback: ContextCallback?,
        apmsTracker: TrackerUploader?,
    ) {
        try {
            val start = SystemClock.uptimeMillis()
            // init log and context first
            initLogAndContext(application, enableLog, isDebug)
            // Set right after context init so these values are in place before the MMKV, config
            // and module steps below.
            AppContext.isMainProcess = isMainProcess
            AppContext.appStateCallback = appStateCallback

            AppContext.context ?.let {
                MmkvManager.init(it)
            }

            // load ccms and toggle caches
            var current = SystemClock.uptimeMillis()
            var flag = false
            AppContext.context?.let { context ->
                flag = if (ToggleConfig.ccmsDecoupleKey.isNotEmpty()) {
                    !CcmsApmConfigManager.loadAllCcmsDecoupleParsing()
                } else {
                    true
                }
                if (flag) {
                    CcmsApmConfigManager.loadAllCcmsConfig(
                        context,
                        generateCcmsConfig,
                        AppUtils2.getUserId2(),
                        ToggleConfig.useMmkv,
                        MmkvManager.mmkv
                    )
                }
                LaunchTracker.addDuration(SystemClock.uptimeMillis() - current, "LubanInit.ccmsLoad", true)

                current = SystemClock.uptimeMillis()

                FeatureToggleManager.applyToggleConfig(context, generateToggle, ToggleConfig.useMmkv, MmkvManager.mmkv)

                LaunchTracker.addDuration(SystemClock.uptimeMillis() - current, "LubanInit.toggleLoad", true)

            }

            // init Apis
            val forceHttp11 = CcmsApmConfig.commonConfig?.forceHttp11
            val useOutHttpClient = CcmsApmConfig.commonConfig?.useOutHttpClientTpl
            val okHttpProvider = AppUtils2.hostBridge?.getOkHttpClientProvider()
            // These values are read after the ccms load, so they come from the freshly loaded
            // commonConfig. A null config or field falls back to false, and a null hostBridge
            // leaves the provider null.
            OkHttpReporter.run {
                this.forceHttp11 = forceHttp11 ?: false
                this.useOutHttpClient = useOutHttpClient ?: false
                this.outHttpClientProvider = okHttpProvider
            }

            // When commonConfig is null, PortalTask.reportRate keeps whatever value it already
            // had.
            CcmsApmConfig.commonConfig?.run {
                PortalTask.reportRate = bgFgReportRate
            }

            ExceptionReporter2.errorHandler = ApmErrorHandler(9)

            // The tracker is stored before init() is called on it; a null apmsTracker skips both.
            apmsTracker ?.apply {
                androidx.cardview.a_2.i = this
                init()
            }

            if (AppContext.context != null) {
                // install main modules
                current = SystemClock.uptimeMillis()

                installMainModules()

                LaunchTracker.addDuration(
                    SystemClock.uptimeMillis() - current,
                    "LuBanInit.installMainModule",
                    true
                )
                current = SystemClock.uptimeMillis()

                // With asyncInitOtherMonitors set, the remaining modules install on a new thread.
                // startOtherMonitor then measures only thread setup and start, and totalTime below
                // excludes that work. A failure while shrinking the thread's stack is reported as
                // non-fatal, and the thread is still started.
                if (LaunchHelper.asyncInitOtherMonitors) {
                    // 异步启动其他监控
                    val thread = Thread({
                        installOtherModules()
                    }, "luBanInitThread")

                    try {
                        if (StackSizeFix.isStackSizeFixNeeded()) {
                            StackSizeFix.reduceStackSize(thread)
                        }
                    } catch (t: Throwable) {
                        LuBanMgr.getNonFatalTracker().report(t)
                    }
                    thread.start()
                } else {
                    installOtherModules()
                }

                LaunchTracker.addDuration(
                    SystemClock.uptimeMillis() - current,
                    "LuBanInit.startOtherMonitor",
                    true
                )

                // The task runs on an IO thread after 30000 ms (30 s). Any failure to schedule it
                // is ignored so it cannot abort the start path.
                if (LaunchHelper.enableDelayedIoTask) {
                    try {
                        ThreadDispatcher.dispatchDelayed(30000L, ThreadType.IO, com.facebook.internal.instrument.anrreport.a_2(2))
                    } catch (ignored: Throwable) {}
                }
            }

            val totalTime = SystemClock.uptimeMillis() - start
            LLog.info(TAG, "luban takes ${totalTime}ms to start monitors")
        } catch (e: Throwable) {
            LLog.error(TAG, e, "")
            ExceptionReporter2.reportError(e)
        }
    }

    /**
     *  interface for early init input anr protector.
     */
    fun startInputAnrProtect(
        application: Application,
        enableLog: Boolean,
        delayDuration: Long,
        isMainX86: Boolean,
        firstMsgThreshold: Long,
        normalMsgThreshold: Long,
        lastMsgThreshold: Long,
        detectLogcat: Boolean,
        isSpecialMIUI: Boolean,
        isMIUI12Race: Boolean,
        blockFirstMsg: Boolean,
        reportInit: Boolean,
        enableFocusCheckV1: Int,
        onlyReportCloudValue: Boolean,
        reportNormalMsg: Boolean,
        deleteExtraReachLog: Boolean
    ) {
        LLog.info("jordan", "start to init input anr protector, time=${SystemClock.uptimeMillis()}")

        // Forwards every argument unchanged, and a null looperModule makes this a no-op. There is
        // no try/catch, so exceptions from the module reach the caller.
        SpearCollector.looperModule?.startInputAnrProtectV3Early(
            application,
            enableLog,
            delayDuration,
            isMainX86,
            firstMsgThreshold,
            normalMsgThreshold,
            lastMsgThreshold,
            detectLogcat,
            isSpecialMIUI,
            isMIUI12Race,
            blockFirstMsg,
            reportInit,
            enableFocusCheckV1,
            onlyReportCloudValue,
            reportNormalMsg,
            deleteExtraReachLog
        )
    }

    /**
     * Core modules are installed on every call. The main batch is installed only by the first
     * caller to flip SpearCollector.started, whether that is startMonitors or startMainMonitor.
     * TaskManagerFacade.clear runs each time, including when the batch is skipped.
     */
    private fun installMainModules() {
        SpearCollector.installCoreModules()

        if (SpearCollector.started.compareAndSet(false, true)) {
            SpearCollector.installAndAddTask(SpearCollector.launch2Module)
            SpearCollector.installAndAddTask(SpearCollector.focusWindowModule)
            SpearCollector.installAndAddTask(SpearCollector.lcpModule)
            SpearCollector.installAndAddTask(SpearCollector.pageExitModule)
            SpearCollector.installAndAddTask(SpearCollector.fullLoadModule)
            SpearCollector.installAndAddTask(SpearCollector.fpsModule)
            SpearCollector.installAndAddTask(SpearCollector.rnLagModule)
            SpearCollector.installAndAddTask(SpearCollector.blockModule)
            SpearCollector.installAndAddTask(SpearCollector.looperModule)
            // uiModule is installed only when LaunchHelper.uiModuleOn is true.
            if (LaunchHelper.uiModuleOn) {
                SpearCollector.installAndAddTask(SpearCollector.uiModule)
            }
        }

        TaskManagerFacade.clear()
    }

    /** Installs the monitors other than the main ones (installOtherModules), for a deferred start. */
    @JvmStatic
    fun startOtherMonitors() = installOtherModules()

    /**
     * Unlike the main batch, this has no started guard. All installs come first, then an IO task
     * is dispatched, then reportAllExistsData runs for the listed modules. lockModule is installed
     * only in debuggable builds, while reportAllExistsData for frameGraphModule runs whatever
     * frameGraphEnabled is.
     */
    private fun installOtherModules() {
        if (ToggleConfig.frameGraphEnabled) {
            SpearCollector.installAndAddTask(SpearCollector.frameGraphModule)
            SpearCollector.installAndAddTask(SpearCollector.jsFrameGraphModule)
        }
        SpearCollector.installAndAddTask(SpearCollector.cpuModule)
        SpearCollector.installAndAddTask(SpearCollector.nativeLeakModule)
        SpearCollector.installAndAddTask(SpearCollector.launchModule)
        SpearCollector.installAndAddTask(SpearCollector.pageLoadingModule)

        SpearCollector.installAndAddTask(SpearCollector.koomModule)
        SpearCollector.installAndAddTask(SpearCollector.memoryModule)
        SpearCollector.installAndAddTask(SpearCollector.rnCrashModule)
        SpearCollector.installAndAddTask(SpearCollector.rnCrash2Module)
        SpearCollector.installAndAddTask(SpearCollector.nonFatalModule)
        SpearCollector.installAndAddTask(SpearCollector.imageModule)
        SpearCollector.installAndAddTask(SpearCollector.customModule)
        SpearCollector.installAndAddTask(SpearCollector.networkModule)
        SpearCollector.installAndAddTask(SpearCollector.storageModule)
        SpearCollector.installAndAddTask(SpearCollector.ioModule)
        SpearCollector.installAndAddTask(SpearCollector.deviceLabelModule)
        SpearCollector.installAndAddTask(
            SpearCollector.applicationExitModule
        )
        SpearCollector.installAndAddTask(SpearCollector.dreErrorModule)
        SpearCollector.installAndAddTask(
            SpearCollector.denominatorReportModule
        )
        SpearCollector.installAndAddTask(SpearCollector.rnBlockModule)
        if (AppContext.isDebuggable) {
            SpearCollector.installAndAddTask(SpearCollector.lockModule)
        }

        SpearCollector.installAndAddTask(SpearCollector.liteWindowModule)

        // Dispatched only after every installAndAddTask call above has returned.
        ThreadDispatcher.dispatchLaunch(ThreadType.IO, ApmModulesInstalledTask(3))

        SpearCollector.reportAllExistsData(SpearCollector.javaCrashModule)
        SpearCollector.reportAllExistsData(SpearCollector.nativeCrashModule)
        SpearCollector.reportAllExistsData(SpearCollector.anrModule)
        SpearCollector.reportAllExistsData(SpearCollector.nonFatalModule)
        SpearCollector.reportAllExistsData(SpearCollector.rnCrashModule)
        SpearCollector.reportAllExistsData(SpearCollector.rnCrash2Module)
        SpearCollector.reportAllExistsData(SpearCollector.blockModule)
        SpearCollector.reportAllExistsData(SpearCollector.ioModule)
        SpearCollector.reportAllExistsData(SpearCollector.dreErrorModule)
        SpearCollector.reportAllExistsData(SpearCollector.frameGraphModule)
        // Skipped when aptLogModule is null.
        SpearCollector.aptLogModule?.logReportInit()

        FoldableStatusCollector.start()
        TaskManagerFacade.clear()
    }

    /**
     * Persists the new ccms to MMKV or context-based storage, then updates the in-memory config
     * only when no decouple key is set. A persistence failure is logged and does not stop the
     * in-memory update. That second call sits outside the try, so its exceptions reach the caller.
     */
    fun updateCcmsConfig(ccms: CcmsDataClass) {
        try {
            AppContext.context?.let {
                if (!ToggleConfig.useMmkv) {
                    if (LLog.enabled) LLog.verbose(TAG, "update ccms config")
                    CcmsApmConfigManager.updateCrashCcmsConfig(it, ccms, AppUtils2.getUserId2())
                } else {
                    if (LLog.enabled) LLog.verbose(TAG, "update mmkv ccms config")
                    CcmsApmConfigManager.updateMmkvCrashCcmsConfig(ccms, AppUtils2.getUserId2(), MmkvManager.mmkv)
                }
            }
        } catch (e: Throwable) {
            LLog.error(TAG, e, "")
        }

        if (ToggleConfig.ccmsDecoupleKey.isEmpty()) {
            CcmsApmConfigManager.updateCcmsConfig(ccms)
        }
    }

    /**
     * Saving the toggle and refreshing the cached toggles sit in separate try blocks. A failed
     * save still lets updateCachedToggles run, and neither failure reaches the caller.
     */
    fun updateToggleConfig(toggle: ApmToggle) {
        try {
            AppContext.context?.let {
                if (!ToggleConfig.useMmkv) {
                    if (LLog.enabled) LLog.verbose(TAG, "update toggle config")
                    FeatureToggleManager.saveToSharedPreferences(it, toggle)
                } else {
                    if (LLog.enabled) LLog.verbose(TAG, "update mmkv toggle config")
                    toggle.saveToMmkv(MmkvManager.mmkv)
                }
            }
        } catch (e: Throwable) {
            LLog.error(TAG, e, "")
        }

        try {
            FeatureToggleManager.updateCachedToggles(toggle)
        } catch (e: Throwable) {
            LLog.error(TAG, e, "")
        }
    }

    /**
     * contextInited is set only at the end, so a throw partway leaves it false and the next start
     * call repeats every step. AppContext and LLog.enabled are set first. The file cache is
     * pre-initialised last, with the IO dispatcher and LLog.logger.
     */
    private fun initLogAndContext(application: Application, enableLog: Boolean, isDebug: Boolean) {
        if (contextInited.get()) {
            return
        }
        val context = application.baseContext
        AppContext.context = context
        AppContext.application = application
        LLog.enabled = enableLog
        AppContext.isInitialized= enableLog

        // init log
        var start = SystemClock.uptimeMillis()
        // asyncMode and the executor are set before LLog.init, which runs only in async mode.
        LLog.asyncMode = ToggleConfig.asyncLog
        LLog.executor = LogExecutor(1)
        if (ToggleConfig.asyncLog) {
            LLog.init()
        }

        var delta = SystemClock.uptimeMillis() - start
        LaunchTracker.addDuration(delta, "LubanInit.initLog", true)

        AppContext.isDebuggable = isDebug

        // preStartHandlerThread
        start = SystemClock.uptimeMillis()
        PreStartHandlerThreadUt.start()

        delta = SystemClock.uptimeMillis() - start
        LaunchTracker.addDuration(delta, "LubanInit.preStartHandlerThread", true)

        // attach launch time info
        start = SystemClock.uptimeMillis()
        LaunchTimeProvider.attachInfo(application)

        delta = SystemClock.uptimeMillis() - start
        LaunchTracker.addDuration(delta, "LubanInit.attachInfo", true)

        // file cache prefers the application, falling back to the plain context
        val currentContext = AppContext.context
        // Picks an Application for the file cache: the stored context if it is one, else
        // AppContext.application, else the context's applicationContext if that is an Application.
        // If none applies, the plain context is used, and if that is null too, preInit is skipped.
        val appContext: Context? = if (currentContext is Application) {
            currentContext
        } else if (AppContext.application != null) {
            AppContext.application
        } else if (currentContext?.applicationContext is Application) {
            AppContext.context?.applicationContext as Application
        } else {
            null
        }
        (appContext ?: AppContext.context)?.let {
            FileCacheService.preInit(it, AppDispatchers.ioDispatcher, LLog.logger)
        }

        contextInited.set(true)
    }

    /**
     * Early path that installs the main batch from cached config. Both loads run regardless of
     * each other's result, and installMainModules runs only when both succeed; otherwise nothing
     * is installed here, and a later startMonitors can still install the batch. As in
     * startCrashMonitor, the main-thread check applies only when AppContext.isInitialized is true
     * and throws to the caller.
     */
    fun startMainMonitor(
        application: Application,
        enableLog: Boolean,
        isDebug: Boolean
    ) {
        if (AppContext.isInitialized) {
            if (!ThreadUtils2.isMainThread()) {
                throw IllegalStateException("must call luban start on main thread")
            }
        }
        try {
            // 尽可能早地初始化
            val start = SystemClock.uptimeMillis()
            initLogAndContext(application, enableLog, isDebug)
            MmkvManager.init(application)

            var toggleLoaded: Boolean
            val ccmsLoaded = CcmsApmConfigManager.loadCcmsInMain()
            toggleLoaded = FeatureToggleManager.loadCachedToggles()

            LLog.verbose(TAG, "ccmsLoaded: $ccmsLoaded, toggleLoaded:$toggleLoaded")

            if (ccmsLoaded && toggleLoaded) {
                installMainModules()
            }
            val totalTime = SystemClock.uptimeMillis() - start
            LLog.info(TAG, "luban takes ${totalTime}ms to start main monitor")
        } catch (e: Throwable) {
            LLog.error(TAG, e, "")
            ExceptionReporter2.reportError(e)
        }
    }

    /**
     * Does anything only when mmkvEnabled is set: it initialises MMKV and performs a throwaway
     * read. With mmkvPreload also set, it preloads through CacheHelper and repeats the read on the
     * toggle instance. runCatching discards any failure without logging it.
     */
    fun initMmkv(context: Context) {
        runCatching {
            if (ToggleConfig.mmkvEnabled) {
                MmkvManager.init(context)
                // read once so the instance is loaded now
                MmkvManager.mmkv?.getBoolean("test", false)

                if (ToggleConfig.mmkvPreload) {
                    CacheHelper.preloadMmkvInstance()
                    FeatureToggleManager.mmkvLazy.value.getBoolean("test", false)
                }
            }
        }
    }
}
