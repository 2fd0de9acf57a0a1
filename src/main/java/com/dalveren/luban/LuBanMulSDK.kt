/*
 * Gives the host app one static entry point for a monitoring SDK. The app hands over a Config
 * during attachBaseContext, which starts crash monitoring, and later calls onApplicationCreate,
 * which starts the remaining monitors from that same stored Config. Every start-up and
 * config-update call is forwarded to the LuBanInit object. Each feature API (storage, fps, network
 * and the rest) is built on first request and then reused. Callers must build the Config through
 * Config.Builder and must call onApplicationAttachBaseContext before onApplicationCreate, because
 * the latter reads the stored Config and throws if it is missing.
 */
package com.dalveren.luban

import android.app.Application
import android.content.Context
import androidx.annotation.Keep
import com.dalveren.luban.api.ActivityApi
import com.dalveren.luban.api.CustomEventApi
import com.dalveren.luban.api.DefaultAptLogApiProvider
import com.dalveren.luban.api.FpsApi
import com.dalveren.luban.api.ImageApi
import com.dalveren.luban.api.LaunchApi
import com.dalveren.luban.api.LcpApi
import com.dalveren.luban.api.NetworkApi
import com.dalveren.luban.api.NonFatalRecorderApi
import com.dalveren.luban.api.PageInfoApi
import com.dalveren.luban.api.RnLagApi
import com.dalveren.luban.api.StorageApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsDataClass
import com.dalveren.luban.common.observer.MonitorObserver
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.context.ContextCallback
import com.dalveren.luban.common.utils.tracker.TrackerUploader
import com.dalveren.luban.init.LuBanInit
import com.dalveren.luban.inner.DefaultAppInfoProvider
import com.dalveren.luban.inner.DefaultAptLogProvider
import com.dalveren.luban.inner.DefaultReportTypeProvider
import com.dalveren.luban.provider.AppInfoProvider
import com.dalveren.luban.provider.AptLogProvider
import com.dalveren.luban.provider.MonitorEventListener
import com.dalveren.luban.provider.ReportTypeProvider
import com.dalveren.luban.toggle.ApmToggle

object LuBanMulSDK {
    /**
     * Gives every start or update call one route through getInitializer(); the lazy only returns
     * the LuBanInit object reference.
     */
    private val initializerLazy: Lazy<LuBanInit> = lazy {
        LuBanInit
    }

    /**
     * Set by onApplicationAttachBaseContext and null until then, so any requireConfig() call made
     * earlier fails.
     */
    private var config: Config? = null

    private fun getInitializer() = initializerLazy.value

    /**
     * Fails with "config is null" rather than letting onApplicationCreate start monitors with no
     * settings, e.g. when attachBaseContext never reached this object.
     */
    private fun requireConfig(): Config {
        return config ?: throw RuntimeException("config is null")
    }

    /**
     * Each feature API below is created on the first call to its accessor, and that same instance
     * is returned afterwards. Kotlin's default lazy is synchronized, so two threads asking at the
     * same moment still share one instance.
     */
    private val storageApiLazy: Lazy<StorageApi> = lazy {
        StorageApi()
    }

    private val activityApiLazy: Lazy<ActivityApi> = lazy {
        ActivityApi()
    }

    private val nonFatalApiLazy: Lazy<NonFatalRecorderApi> = lazy {
        NonFatalRecorderApi()
    }
    private val pageInfoApiLazy: Lazy<PageInfoApi> = lazy {
        PageInfoApi()
    }

    private val fpsApiLazy: Lazy<FpsApi> = lazy {
        FpsApi()
    }

    private val lcpApiLazy: Lazy<LcpApi> = lazy {
        LcpApi()
    }

    private val launchApiLazy: Lazy<LaunchApi> = lazy {
        LaunchApi()
    }
    private val networkApiLazy: Lazy<NetworkApi> = lazy {
        NetworkApi()
    }
    private val aptLogApiLazy: Lazy<DefaultAptLogApiProvider> = lazy {
        DefaultAptLogApiProvider()
    }
    private val customEventApiLazy: Lazy<CustomEventApi> = lazy {
        CustomEventApi()
    }
    private val rnLagApiLazy: Lazy<RnLagApi> = lazy {
        RnLagApi()
    }
    private val imageApiLazy: Lazy<ImageApi> = lazy {
        ImageApi()
    }

    @JvmStatic
    fun version(): String {
        return AppUtils2.getVersionName()
    }

    /**
     *  This function should be called in Application#attachBaseContext() first
     */
    @Keep
    @JvmStatic
    fun onApplicationAttachBaseContext(app: Application, baseContext: Context, config: Config) {
        // The context and application are stored in AppContext before the crash monitor starts, so
        // code reached from startCrashMonitor can already read them.
        AppContext.context = baseContext
        AppContext.application = app
        this.config = config
        val debug = config.debug
        // Only the crash monitor starts this early. The last argument is false here, as it is in
        // onApplicationCreate.
        getInitializer().startCrashMonitor(app, debug, false)
    }

    @Keep
    @JvmStatic
    fun onApplicationCreate(app: Application) {
        // The two provider lambdas are passed unevaluated, so CCMS and toggle data are produced
        // only when the initializer invokes them. connectionLive, by contrast, is invoked here
        // once and only its Boolean result is passed on, so a later change to the var
        // Config.connectionLive does not reach this call.
        getInitializer().startMonitors(
            app,
            { requireConfig().ccmsDataClassProvider() },
            { requireConfig().toggleDataClassProvider() },
            requireConfig().debug,
            false, requireConfig().connectionLive?.invoke() ?: false, null, requireConfig().apmsTracker
        )
        // The logger's switch follows the Config's debug flag and is set only after the monitors
        // have been started.
        LLog.enabled = requireConfig().debug
    }

    @Keep
    @JvmStatic
    fun onCCMSUpdate(ccms: CcmsDataClass) {
        // Forwards new remote values to the initializer without touching the stored Config or its
        // provider lambdas; onToggleUpdate does the same for toggles.
        getInitializer().updateCcmsConfig(ccms)
    }

    @Keep
    @JvmStatic
    fun onToggleUpdate(toggle: ApmToggle) {
        getInitializer().updateToggleConfig(toggle)
    }

    @Keep
    @JvmStatic
    fun startInputAnrProtector(
        application: Application,
        instrumentation: Boolean,
        dispatchTimeout: Long,
        delayedTimeout: Boolean,
        delayedTimeoutMs: Long,
        timeoutDelaySec: Long,
        timeoutDelayThreshold: Long,
        enableTimeoutDelay: Boolean,
        enableHardFilterMsg: Boolean,
        enableLastInputEvent: Boolean,
        enableStartEvent: Boolean,
        enableLooperMonitor: Boolean,
        looperMonitorFreq: Int,
        enableViewInfo: Boolean,
        enableUsedSpecificLooper: Boolean,
        forceAllProcess: Boolean
    ) {
        // Every argument is passed through unchanged and in the same order; this method adds no
        // defaults or checks of its own.
        getInitializer().startInputAnrProtect(
            application,
            instrumentation,
            dispatchTimeout,
            delayedTimeout,
            delayedTimeoutMs,
            timeoutDelaySec,
            timeoutDelayThreshold,
            enableTimeoutDelay,
            enableHardFilterMsg,
            enableLastInputEvent,
            enableStartEvent,
            enableLooperMonitor,
            looperMonitorFreq,
            enableViewInfo,
            enableUsedSpecificLooper,
            forceAllProcess,
        )
    }

    // Debug and auto-testing flags come from the LuBanSDK configuration
    @Keep
    @JvmStatic
    fun startMainMonitor(
        application: Application,
    ) {
        // The first argument is true when either autoTesting or debug is true, and the second is
        // autoTesting alone. For example, autoTesting=false with debug=true gives (true, false),
        // autoTesting=true with debug=false gives (true, true), and a null config gives (false,
        // false).
        getInitializer().startMainMonitor(
            application,
            LuBanSDK.config?.autoTesting == true || LuBanSDK.config?.debug ?: false,
            LuBanSDK.config?.autoTesting ?: false,
        )
    }

    @Keep
    @JvmStatic
    fun nonFatal(): NonFatalRecorderApi {
        return nonFatalApiLazy.value
    }

    @Keep
    @JvmStatic
    fun storage(): StorageApi {
        return storageApiLazy.value
    }

    @Keep
    @JvmStatic
    fun activity(): ActivityApi {
        return activityApiLazy.value
    }

    @Keep
    @JvmStatic
    fun preloadInsInAttachBaseContextAsync(context: Context) {
        // Only forwards the context to the initializer's MMKV setup; it sets neither AppContext
        // nor the stored Config.
        getInitializer().initMmkv(context)
    }

    @Keep
    @JvmStatic
    fun pageInfo(): PageInfoApi {
        return pageInfoApiLazy.value
    }

    @Keep
    @JvmStatic
    fun fps(): FpsApi {
        return fpsApiLazy.value
    }

    @Keep
    @JvmStatic
    fun lcp(): LcpApi {
        return lcpApiLazy.value
    }

    @Keep
    @JvmStatic
    fun launch(): LaunchApi {
        return launchApiLazy.value
    }

    @Keep
    @JvmStatic
    fun network(): NetworkApi {
        return networkApiLazy.value
    }

    @Keep
    @JvmStatic
    fun aptLog(): DefaultAptLogApiProvider {
        return aptLogApiLazy.value
    }

    @Keep
    @JvmStatic
    fun customEvent(): CustomEventApi {
        return customEventApiLazy.value
    }
    @Keep
    @JvmStatic
    fun rnLag(): RnLagApi {
        return rnLagApiLazy.value
    }

    @Keep
    @JvmStatic
    fun image(): ImageApi {
        return imageApiLazy.value
    }

    @Keep
    @JvmStatic
    fun registerMonitorEventListener(listener: MonitorEventListener) {
        // The listener goes into MonitorObserver's shared list only when it is not already there,
        // so registering the same listener twice leaves one entry.
        MonitorObserver.listeners.addIfAbsent(listener)
    }

    @Keep
    @JvmStatic
    fun unregisterMonitorEventListener(listener: MonitorEventListener) {
        MonitorObserver.listeners.remove(listener)
    }

    /**
     * Holds the settings read by onApplicationCreate. Only connectionLive and apmsTracker are var.
     * The private constructor means instances come only from Builder.build, which resolves the
     * default providers first.
     */
    @Keep
    class Config private constructor(
        val deAppId: Int,
        val appKey: String,
        val region: String,
        val debug: Boolean,
        var connectionLive: () -> Boolean,
        val appInfoProvider: AppInfoProvider,
        val aptLogProvider: AptLogProvider,
        val ccmsDataClassProvider: () -> CcmsDataClass,
        val toggleDataClassProvider: () -> ApmToggle,
        val reportTypeProvider: ReportTypeProvider,
        val connectEnvProvider: ContextCallback?,
        var apmsTracker: TrackerUploader?,
    ) {
        /**
         * Each setter returns this same Builder through apply, so calls can be chained. Fields
         * left unset keep the defaults shown here: connectionLive reports true, and the CCMS and
         * toggle lambdas create a fresh default object each time they are invoked.
         */
        @Keep
        data class Builder(
            private var deAppId: Int = -1,
            private var appKey: String = "",
            private var region: String = "",
            private var debug: Boolean = false,
            private var autoTesting: Boolean = false,
            private var forPublic: Boolean = true,
            private var connectionLive: () -> Boolean = { true },
            private var appInfoProvider: AppInfoProvider? = null,
            private var aptLogProvider: AptLogProvider? = null,
            private var ccmsDataClassProvider: () -> CcmsDataClass = { CcmsDataClass() },
            private var toggleDataClassProvider: () -> ApmToggle = { ApmToggle() },
            private var reportTypeProvider: ReportTypeProvider? = null,
            private var connectEnvProvider: ContextCallback? = null,
            private var apmsTracker: TrackerUploader? = null,
        ) {
            @Keep
            fun appId(deAppId: Int) = apply {
                this.deAppId = deAppId
            }

            @Keep
            fun appInfo(provider: AppInfoProvider) = apply {
                this.appInfoProvider = provider
            }

            @Keep
            fun appKey(value: String) = apply {
                this.appKey = value
            }

            @Keep
            fun appRegion(value: String) = apply {
                this.region = value
            }

            @Keep
            fun aptLog(provider: AptLogProvider) = apply {
                this.aptLogProvider = provider
            }

            // Both lambdas are set together. Config stores them as given, and onApplicationCreate
            // passes them on without calling them.
            @Keep
            fun ccms(
                ccms: () -> CcmsDataClass,
                toggle: () -> ApmToggle
            ) =
                apply {
                    this.ccmsDataClassProvider = ccms
                    this.toggleDataClassProvider = toggle
                }

            @Keep
            fun connectEnv(connectEnvProvider: ContextCallback) = apply {
                this.connectEnvProvider = connectEnvProvider
            }

            // The lambda is kept, not its result; onApplicationCreate calls it once, at start-up.
            @Keep
            fun connectionLive(value: () -> Boolean) = apply {
                this.connectionLive = value
            }

            @Keep
            fun debug(debug: Boolean) = apply {
                this.debug = debug
            }

            @Keep
            fun reportType(provider: ReportTypeProvider) = apply {
                this.reportTypeProvider = provider
            }

            @Keep
            fun setAPMSTracker(apmsTracker: TrackerUploader) = apply {
                this.apmsTracker = apmsTracker
            }

            @Keep
            fun build(context: Context) = run {
                // deAppId starts at -1, so build throws unless appId() was called with a
                // non-negative value. For example, appId(0) passes and appId(-5) throws.
                if (deAppId < 0) {
                    throw RuntimeException("deAppId is empty")
                }
                // Providers the app did not supply fall back to the default implementations, so
                // the Config always holds an object for each of these three.
                val infoProvider = this.appInfoProvider ?: DefaultAppInfoProvider()
                val apiProvider = this.aptLogProvider ?: DefaultAptLogProvider()
                val reportProvider = this.reportTypeProvider ?: DefaultReportTypeProvider()
                // The connect-env callback is likewise filled in when the app did not set one.
                val connectEnvProvider = this.connectEnvProvider ?: androidx.appcompat.e()
                // The resolved providers, not the Builder's nullable fields, are passed in. appKey
                // and region are copied exactly as set, with no check on their content.
                Config(
                    deAppId = deAppId,
                    appKey = appKey,
                    region = region,
                    debug = debug,
                    connectionLive = connectionLive,
                    appInfoProvider = infoProvider,
                    aptLogProvider = apiProvider,
                    ccmsDataClassProvider = ccmsDataClassProvider,
                    toggleDataClassProvider = toggleDataClassProvider,
                    reportTypeProvider = reportProvider,
                    connectEnvProvider = connectEnvProvider,
                    apmsTracker = apmsTracker,
                )
            }
        }
    }
}
