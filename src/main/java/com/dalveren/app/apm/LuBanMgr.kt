package com.dalveren.app.apm

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.view.View
import com.dalveren.app.apm.appinfo.AppInfoDefaults
import com.dalveren.app.apm.api.AptLogProviderImpl
import com.dalveren.app.apm.api.ApmAppInfoProvider
import com.dalveren.app.apm.api.ShopeeAppInfoProviderExtra
import com.dalveren.app.apm.api.ShopeeCCMSProvider
import com.dalveren.app.apm.api.ShopeeReportTypeProvider
import com.dalveren.app.apm.ccms.CcmsConfigLoader
import com.dalveren.app.apm.image.glide.GlideHelper
import com.dalveren.app.apm.network.http.TcpNetworkReporter
import com.dalveren.app.apm.nonfatal.NonFatalRecorder
import com.dalveren.app.apm.session.ApmSession
import com.dalveren.app.apm.toggle.ApmToggleConfigLoader
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.appuser.AppUserComponent
import com.dalveren.luban.LuBanAsm
import com.dalveren.luban.LuBanSDK
import com.dalveren.luban.LuBanSDK.luBanOnTabHide
import com.dalveren.luban.LuBanSDK.luBanOnTabShow
import com.dalveren.luban.api.CustomEventApi
import com.dalveren.luban.api.PageInfoApi
import com.dalveren.luban.api.focuswindow.FocusWindowModuleApi
import com.dalveren.luban.api.launch2.Launch2ModuleApi
import com.dalveren.luban.common.utils.page.PageTrackingInfoProvider
import com.dalveren.luban.core.FocusWindowModuleProvider
import com.dalveren.luban.inner.ModuleDispatcher

/**
 * The app's entry to the LuBan APM SDK: it starts the monitors at the application's start-up steps
 * and hands out the trackers (non-fatal, custom events, page, network) that the rest of the app
 * reports to.
 */
object LuBanMgr {

    private const val TAG = "LuBanMgr"

    /** The APM app id that Config.Builder requires; the tree holds no other, and 0 passes its check. */
    private const val DE_APP_ID = 0

    /** The business ids that setLaunch2Page hands to the launch module. */
    enum class PageType(val businessId: String) {
        Home("home"),
        Splash("splash"),
        Deeplink("deeplink"),
        Push("push")
    }

    /** The signed-in user's component, set once the user scope is built; null before that. */
    @JvmField
    var appUser: AppUserComponent? = null

    /** The app's state that reports carry (AppInfoDefaults): DREInit's engine pool tells it of DRE engines. */
    val appInfo = AppInfoDefaults()

    private val nonFatalRecorder: NonFatalRecorder by lazy { NonFatalRecorder() }

    @JvmField
    val sessionTracker: Lazy<ApmSession> = lazy { ApmSession() }

    @JvmField
    val httpTracker: Lazy<TcpNetworkReporter> = lazy { TcpNetworkReporter() }

    @JvmField
    val glideHelper: Lazy<GlideHelper> = lazy { GlideHelper() }

    @JvmField
    val focusWindowApi: Lazy<FocusWindowModuleApi?> = lazy { FocusWindowModuleProvider() }

    /** Reading it builds the HTTP/TCP reporter before its interceptors are installed. */
    val httpNetworkReporter: TcpNetworkReporter
        get() = httpTracker.value

    @JvmStatic
    fun get(): LuBanMgr = this

    @JvmStatic
    fun getInstance(): LuBanMgr = this

    @JvmStatic
    fun getNonFatalTracker(): NonFatalRecorder = nonFatalRecorder

    @JvmStatic
    fun getCustomTracker(): CustomEventApi = LuBanSDK.customEvent()

    @JvmStatic
    fun getPageTracker(): PageInfoApi = LuBanSDK.pageInfo()

    @JvmStatic
    fun getHttpTracker(): Lazy<TcpNetworkReporter> = httpTracker

    @JvmStatic
    fun getLaunch2Api(): Launch2ModuleApi? = ModuleDispatcher.getLaunch2Api()

    fun reportException(throwable: Throwable?) {
        nonFatalRecorder.reportException(throwable)
    }

    fun reportException(throwable: Throwable?, tag: String?) {
        nonFatalRecorder.reportExceptionWithTag(throwable, tag)
    }

    /**
     * Called from attachBaseContext: builds the SDK config from the app's providers and starts the
     * crash monitor, then marks the launch module's attach start.
     */
    @JvmStatic
    fun initCrashMonitor(base: Context, application: ShopeeApplication) {
        val debuggable = (base.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        val config = LuBanSDK.Config.Builder()
            .appId(DE_APP_ID)
            .debug(debuggable)
            .forPublic(!debuggable)
            .appInfo(ApmAppInfoProvider(application))
            .appInfoExtra(ShopeeAppInfoProviderExtra(application))
            .aptLog(AptLogProviderImpl(application))
            .ccms(ShopeeCCMSProvider())
            // Read when the monitors start (onApplicationCreate), from the user component's CCMS config.
            .ccms({ CcmsConfigLoader.loadCcmsDataClass(application.userComponentOrNull) },
                { ApmToggleConfigLoader.loadToggleConfig(application.userComponentOrNull) })
            .reportType(ShopeeReportTypeProvider())
            .build(base)
        LuBanSDK.onApplicationAttachBaseContext(application, base, config)
        LuBanAsm.onAppAttachStart(base, application)
    }

    @JvmStatic
    fun onAppAttachEnd(base: Context) {
        val application = base.applicationContext as? Application ?: ShopeeApplication.getInstance()
        LuBanAsm.onAppAttachEnd(base, application)
    }

    /**
     * Starts LuBan's input ANR protector on the application (AnrProtectTask, early in the start):
     * on, not in debug mode, with a 5 s input timeout, a 1 s block threshold, checks every 500 ms
     * and a 3 s cool-down; the stack dumps, toasts and extra reports stay off.
     */
    @JvmStatic
    fun initAnrProtect() {
        LuBanSDK.startInputAnrProtector(
            ShopeeApplication.getInstance(),
            true,
            5000L,
            false,
            1000L,
            500L,
            3000L,
            true,
            false,
            false,
            false,
            false,
            3,
            false,
            false,
            false
        )
    }

    @JvmStatic
    fun onAppCreate(application: Application) {
        LuBanSDK.onApplicationCreate(application)
    }

    @JvmStatic
    fun initMainMonitor(application: Application) {
        LuBanSDK.startMainMonitor(application)
    }

    @JvmStatic
    fun onAppCreateEnd(application: Application) {
        LuBanAsm.onAppCreateEnd(application)
        // From here on LuBan hears the app's feature-toggle and CCMS-toggle updates.
        ToggleUpdateRegistrar(this).register()
    }

    @JvmStatic
    fun setLaunch2Page(pageType: PageType) {
        getLaunch2Api()?.setLaunch2Page(pageType.businessId)
    }

    /** A tab view of the home screen is shown: the page tracker switches to the tab's page. */
    @JvmStatic
    fun onTabShow(view: View, pageTracking: PageTrackingInfoProvider) {
        val activity = view.context as? Activity ?: return
        with(LuBanSDK) { activity.luBanOnTabShow(view, pageTracking) }
    }

    @JvmStatic
    fun onTabHide2(view: View, pageTracking: PageTrackingInfoProvider) {
        val activity = view.context as? Activity ?: return
        with(LuBanSDK) { activity.luBanOnTabHide(view, pageTracking) }
    }
}
