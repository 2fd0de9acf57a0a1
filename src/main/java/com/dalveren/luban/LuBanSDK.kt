/*
 * Serves as the single entry point a host app uses to start and reach the LuBan monitoring SDK.
 * The host builds a Config through Config.Builder and passes it to onApplicationAttachBaseContext,
 * which stores the config and starts crash monitoring. onApplicationCreate then starts the other
 * monitors from that stored config. If onApplicationCreate runs first, config is still null and
 * every flag falls back to its default. After that, the host reaches each feature through
 * accessors that hand back one shared, lazily built API object, and it pushes toggle and CCMS
 * updates or listeners in through LuBanInit and MonitorObserver.
 */
package com.dalveren.luban

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.View
import androidx.annotation.Keep
import com.dalveren.luban.api.ActivityApi
import com.dalveren.luban.api.CustomEventApi
import com.dalveren.luban.api.DefaultAptLogApiProvider
import com.dalveren.luban.api.DreApi
import com.dalveren.luban.api.FpsApi
import com.dalveren.luban.api.ImageApi
import com.dalveren.luban.api.JavaCrashApi
import com.dalveren.luban.api.LaunchApi
import com.dalveren.luban.api.LcpApi
import com.dalveren.luban.api.NetworkApi
import com.dalveren.luban.api.NonFatalRecorderApi
import com.dalveren.luban.api.PageInfoApi
import com.dalveren.luban.api.RnLagApi
import com.dalveren.luban.api.StorageApi
import com.dalveren.luban.api.TestApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsDataClass
import com.dalveren.luban.common.observer.MonitorObserver
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.context.ContextCallback
import com.dalveren.luban.common.utils.page.PageTrackingInfoProvider
import com.dalveren.luban.common.utils.tracker.TrackerUploader
import com.dalveren.luban.init.LuBanInit
import com.dalveren.luban.inner.AppInfoListenerAdaptor
import com.dalveren.luban.inner.DefaultAppInfoProvider
import com.dalveren.luban.inner.DefaultAppInfoProviderExtra
import com.dalveren.luban.inner.DefaultAptLogProvider
import com.dalveren.luban.inner.DefaultCCMSProvider
import com.dalveren.luban.inner.DefaultReportTypeProvider
import com.dalveren.luban.inner.NullAbTestProvider
import com.dalveren.luban.provider.AbTestProvider
import com.dalveren.luban.provider.AppInfoProvider
import com.dalveren.luban.provider.AppInfoProviderExtra
import com.dalveren.luban.provider.AptLogProvider
import com.dalveren.luban.provider.CCMSProvider
import com.dalveren.luban.provider.MonitorEventListener
import com.dalveren.luban.provider.ReportTypeProvider
import com.dalveren.luban.toggle.ApmToggle

@Keep
object LuBanSDK {

  const val TAG = "LuBanSDK"

  /**
   * Copied from config.debug in onApplicationAttachBaseContext, so it reads false until that call.
   */
  internal var sDebug: Boolean = false

  /**
   * Each API is made through lazy, so it is first built only when its accessor is first called.
   */
  private val luBanInit: LuBanInit by lazy { LuBanInit }
  /**
   * Kotlin's default lazy is synchronized, so concurrent first calls to an accessor still produce
   * only one instance, and every later call returns that same object.
   */
  private val storageApi: StorageApi by lazy { StorageApi() }
  private val activityApi: ActivityApi by lazy { ActivityApi() }
  private val nonFatalRecorderApi: NonFatalRecorderApi by lazy { NonFatalRecorderApi() }
  private val pageInfoApi: PageInfoApi by lazy { PageInfoApi() }
  private val customEventApi: CustomEventApi by lazy { CustomEventApi() }
  private val networkApi: NetworkApi by lazy { NetworkApi() }
  private val fpsApi: FpsApi by lazy { FpsApi() }
  private val lcpApi: LcpApi by lazy { LcpApi() }
  private val imageApi: ImageApi by lazy { ImageApi() }
  private val launchApi: LaunchApi by lazy { LaunchApi() }
  private val dreApi: DreApi by lazy { DreApi() }
  private val rnLagApi: RnLagApi by lazy { RnLagApi() }
  private val testApi: TestApi by lazy { TestApi() }

  private val aptLogApi: DefaultAptLogApiProvider by lazy { DefaultAptLogApiProvider() }
  private val javaCrashApi: JavaCrashApi by lazy { JavaCrashApi() }

  /**
   * Stays null until onApplicationAttachBaseContext runs, and each call to that method replaces
   * it; onApplicationCreate and startMainMonitor read it with null-safe defaults.
   */
  @JvmField
  internal var config: Config? = null

  @Keep
  @JvmStatic
  fun preloadInsInAttachBaseContextAsync(context: Context) {
    // Only hands the context to LuBanInit.initMmkv; no other SDK state is touched.
    luBanInit.initMmkv(context)
  }

  @Keep
  @JvmStatic
  fun onApplicationAttachBaseContext(app: Application, baseContext: Context, config: Config) {
    // Context, application and config are stored before the host bridge and crash monitor are set
    // up, so those later steps can already read them.
    AppContext.context = baseContext
    AppContext.application = app
    this.config = config
    // The SDK reads the host's providers through AppUtils2's host bridge.
    AppUtils2.hostBridge = AppInfoListenerAdaptor(config)
    sDebug = config.debug
    // The crash monitor starts here during attach, ahead of the monitors that onApplicationCreate
    // starts.
    luBanInit.startCrashMonitor(app, config.debug, config.autoTesting)
  }

  @Keep
  @JvmStatic
  fun onApplicationCreate(app: Application) {
    // The CCMS and toggle values are passed as functions, so config is read and its providers are
    // called only when LuBanInit invokes them. By contrast, connectionLive is invoked once here
    // and passed as a fixed Boolean. The first flag is autoTesting or debug, for example
    // false/true gives true; with no config it is false.
    luBanInit.startMonitors(
        app,
        { config?.ccmsDataClassProvider?.invoke() ?: CcmsDataClass() },
        { config?.toggleDataClassProvider?.invoke() ?: ApmToggle() },
        config?.run { autoTesting || debug } ?: false,
        config?.autoTesting ?: false,
        config?.connectionLive?.invoke() ?: false,
        config?.connectEnvProvider,
        config?.apmsTracker
    )
    // logging stays on unless this is a public, non-debug, non-testing build
    LLog.enabled = config?.run { autoTesting || debug || !forPublic } ?: true
  }

  /**
   * 手动启动主要APM能力
   */
  @Keep
  @JvmStatic
  fun startMainMonitor(application: Application) {
    // Uses the same flag rules as onApplicationCreate: the first flag is autoTesting or debug, the
    // second is autoTesting alone, and both are false when config is null.
    luBanInit.startMainMonitor(application,
        config?.run { autoTesting || debug } ?: false,
        config?.autoTesting ?: false)
  }

  @Keep
  @JvmStatic
  fun Activity.luBanOnTabHide(view: View, pageTracking: PageTrackingInfoProvider) {
    // Delegates to the shared ActivityApi; from Java, @JvmStatic makes the Activity receiver the
    // first argument.
    activity().onTabHide(view, pageTracking)
  }

  @Keep
  @JvmStatic
  fun Activity.luBanOnTabShow(
    view: View,
    pageTracking: PageTrackingInfoProvider,
    mustBeTopActivity: Boolean = true
  ) {
    // mustBeTopActivity defaults to true, and the call is passed unchanged to
    // ActivityApi.onTabShow.
    activity().onTabShow(view, pageTracking, mustBeTopActivity)
  }

  @Keep
  @JvmStatic
  fun startInputAnrProtector(
    application: Application,
    active: Boolean,
    timeoutDelay: Long,
    useImageApi: Boolean,
    beginBlockTimeDelay: Long,
    firstBlockTimeDelay: Long,
    stillBlockTimeDelay: Long,
    frameDropBlocked: Boolean,
    frameDropBlocking: Boolean,
    invalidClickEvtReport: Boolean,
    PB6: Boolean,
    onlyReportClick: Boolean,
    cancelNum: Int,
    reportLagEnable: Boolean,
    viewReportDualDelayEnable: Boolean,
    fragReportDualDelayEnable: Boolean
  ) {
    // All sixteen arguments are forwarded by position in the same order, so a parameter added or
    // reordered here must be changed in LuBanInit.startInputAnrProtect too.
    luBanInit.startInputAnrProtect(
      application,
      active,
      timeoutDelay,
      useImageApi,
      beginBlockTimeDelay,
      firstBlockTimeDelay,
      stillBlockTimeDelay,
      frameDropBlocked,
      frameDropBlocking,
      invalidClickEvtReport,
      PB6,
      onlyReportClick,
      cancelNum,
      reportLagEnable,
      viewReportDualDelayEnable,
      fragReportDualDelayEnable
    )
  }

  @Keep
  @JvmStatic
  fun registerMonitorEventListener(listener: MonitorEventListener) {
    // addIfAbsent means registering the same listener twice keeps a single entry, so it is
    // notified once.
    MonitorObserver.listeners.addIfAbsent(listener)
  }

  @Keep
  @JvmStatic
  fun unregisterMonitorEventListener(listener: MonitorEventListener) {
    // Removing a listener that was never registered leaves the list unchanged.
    MonitorObserver.listeners.remove(listener)
  }
  @Keep
  @JvmStatic
  fun version(): String = AppUtils2.getVersionName()

  @Keep
  @JvmStatic
  fun onToggleUpdate(toggle: ApmToggle) {
    // Later toggle updates go straight to LuBanInit; no copy is kept in Config.
    luBanInit.updateToggleConfig(toggle)
  }

  @Keep
  @JvmStatic
  fun onCCMSUpdate(ccms: CcmsDataClass) {
    // CCMS updates take the same path as toggle updates and do not touch Config's
    // ccmsDataClassProvider.
    luBanInit.updateCcmsConfig(ccms)
  }

  @Keep
  @JvmStatic
  fun storage(): StorageApi = storageApi

  @Keep
  @JvmStatic
  fun activity(): ActivityApi = activityApi

  @Keep
  @JvmStatic
  fun nonFatal(): NonFatalRecorderApi = nonFatalRecorderApi

  @Keep
  @JvmStatic
  fun pageInfo(): PageInfoApi = pageInfoApi

  @Keep
  @JvmStatic
  fun customEvent(): CustomEventApi = customEventApi

  @Keep
  @JvmStatic
  fun network(): NetworkApi = networkApi

  @Keep
  @JvmStatic
  fun fps(): FpsApi = fpsApi

  @Keep
  @JvmStatic
  fun lcp(): LcpApi = lcpApi

  @Keep
  @JvmStatic
  fun image(): ImageApi = imageApi

  @Keep
  @JvmStatic
  fun launch(): LaunchApi = launchApi

  @Keep
  @JvmStatic
  fun dre(): DreApi = dreApi

  @Keep
  @JvmStatic
  fun rnLag(): RnLagApi = rnLagApi

  @Keep
  @JvmStatic
  fun aptLog(): DefaultAptLogApiProvider = aptLogApi

  @Keep
  @JvmStatic
  fun test(): TestApi = testApi

  @Keep
  @JvmStatic
  fun javaCrash(): JavaCrashApi = javaCrashApi

  internal fun getConfig(): Config? {
    // Returns the same value as the config field, including null before attach.
    return this.config
  }

  /**
   * The constructor is private, so a Config can only be made through Builder.build. connectionLive
   * and apmsTracker are var and can be swapped after build.
   */
  @Keep
  class Config private constructor(
    val deAppId: Int,
    val appKey: String,
    val region: String,
    val debug: Boolean,
    val forPublic: Boolean,
    val autoTesting: Boolean,
    var connectionLive: () -> Boolean,
    val appInfoProvider: AppInfoProvider,
    val appInfoProviderExtra: AppInfoProviderExtra,
    val aptLogProvider: AptLogProvider,
    val ccmsProvider: CCMSProvider,
    val ccmsDataClassProvider: () -> CcmsDataClass,
    val toggleDataClassProvider: () -> ApmToggle,
    val abTestProvider: AbTestProvider,
    val reportTypeProvider: ReportTypeProvider,
    val connectEnvProvider: ContextCallback?,
    var apmsTracker: TrackerUploader?
  ) {

    /**
     * Each setter changes this builder in place and returns it, so calls chain. Unset providers
     * stay null here until build replaces them.
     */
    @Keep
    data class Builder(
      private var deAppId: Int = -1,
      private var appKey: String = "",
      private var region: String = "",
      private var debug: Boolean = false,
      private var autoTesting: Boolean = false,
      private var forPublic: Boolean = true,
      private var connectionLive: () -> Boolean = { false },
      private var appInfoProvider: AppInfoProvider? = null,
      private var appInfoProviderExtra: AppInfoProviderExtra? = null,
      private var aptLogProvider: AptLogProvider? = null,
      private var ccmsProvider: CCMSProvider? = null,
      private var ccmsDataClassProvider: () -> CcmsDataClass = { CcmsDataClass() },
      private var toggleDataClassProvider: () -> ApmToggle = { ApmToggle() },
      private var abTestProvider: AbTestProvider? = null,
      private var reportTypeProvider: ReportTypeProvider? = null,
      private var connectEnvProvider: ContextCallback? = null,
      private var apmsTracker: TrackerUploader? = null
    ) {
      @Keep
      fun appId(deAppId: Int): Builder {
        // This is the only field build checks; with the default of -1, build throws unless this is
        // called with zero or more.
        this.deAppId = deAppId
        return this
      }

      @Keep
      fun appKey(value: String): Builder {
        // Unlike deAppId, an empty key is not rejected by build.
        this.appKey = value
        return this
      }

      @Keep
      fun appRegion(value: String): Builder {
        this.region = value
        return this
      }

      @Keep
      fun debug(debug: Boolean): Builder {
        this.debug = debug
        return this
      }

      @Keep
      fun autoTesting(autoTesting: Boolean): Builder {
        this.autoTesting = autoTesting
        return this
      }

      @Keep
      fun forPublic(forPublic: Boolean): Builder {
        this.forPublic = forPublic
        return this
      }

      @Keep
      fun connectionLive(value: () -> Boolean): Builder {
        // Only stored here; onApplicationCreate calls it once.
        this.connectionLive = value
        return this
      }

      @Keep
      fun appInfo(provider: AppInfoProvider): Builder {
        this.appInfoProvider = provider
        return this
      }

      @Keep
      fun appInfoExtra(provider: AppInfoProviderExtra): Builder {
        this.appInfoProviderExtra = provider
        return this
      }

      @Keep
      fun aptLog(provider: AptLogProvider): Builder {
        this.aptLogProvider = provider
        return this
      }

      @Keep
      fun ccms(provider: CCMSProvider): Builder {
        this.ccmsProvider = provider
        return this
      }

      // Sets the CCMS and toggle suppliers together; the other ccms overload sets only the
      // CCMSProvider.
      @Keep
      fun ccms(ccms: () -> CcmsDataClass, toggle: () -> ApmToggle): Builder {
        this.ccmsDataClassProvider = ccms
        this.toggleDataClassProvider = toggle
        return this
      }

      @Keep
      fun reportType(provider: ReportTypeProvider): Builder {
        this.reportTypeProvider = provider
        return this
      }

      @Keep
      fun connectEnv(connectEnvProvider: ContextCallback): Builder {
        this.connectEnvProvider = connectEnvProvider
        return this
      }

      @Keep
      fun setAPMSTracker(apmsTracker: TrackerUploader): Builder {
        // If never set, Config.apmsTracker stays null; build gives it no default.
        this.apmsTracker = apmsTracker
        return this
      }

      @Keep
      fun build(context: Context): Config {
        // Example: appId(0) passes, while the untouched default of -1 throws here.
        if (deAppId < 0) {
          throw RuntimeException("deAppId is empty")
        }
        // Each missing provider is replaced by a default implementation, so every provider field
        // except apmsTracker is non-null after build.
        return Config(
          deAppId,
          appKey,
          region,
          debug,
          forPublic,
          autoTesting,
          connectionLive,
          appInfoProvider ?: DefaultAppInfoProvider(),
          appInfoProviderExtra ?: DefaultAppInfoProviderExtra(),
          aptLogProvider ?: DefaultAptLogProvider(),
          ccmsProvider ?: DefaultCCMSProvider(),
          ccmsDataClassProvider,
          toggleDataClassProvider,
          abTestProvider ?: NullAbTestProvider(),
          reportTypeProvider ?: DefaultReportTypeProvider(),
          connectEnvProvider ?: androidx.appcompat.e(),
          apmsTracker
        )
      }
    }
  }


}
