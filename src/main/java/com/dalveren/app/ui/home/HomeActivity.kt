/*
 * Runs the home screen: it builds a group of handlers (back press, launch, redirect, one or two
 * React host handlers and a dim overlay) and forwards pause, resume and destroy to that group.
 * During creation it may hand control to safe mode, login or activation before it builds the
 * HomeView. Deep links and stored redirects are handled by handleDeepLinkJump when the page is
 * created, and again in onResume when authentication blocked them or a new intent arrived. Bridge
 * lookups are kept in the primary handler's module maps, in the secondary handler's maps when
 * multi-context is enabled, or in two token maps. onPageCreated reads injected fields such as
 * loginStore, so injectComponent must fill them first, and homeView stays null until initHomeView
 * runs, so most callbacks check it or require it.
 */
package com.dalveren.app.ui.home

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.NonNull
import androidx.appcompat.widget.w0
import com.ixtefen.android.appkit.thread.ThreadManager2
import com.renreren.support.service.scheme.SchemeService
import com.android.installreferrer.api.InstallReferrerClient
import com.beeasy.toppay.R
import com.facebook.react.ReactInstanceManager
import com.ixtefen.android.appkit.eventbus.BusEvent
import com.ixtefen.android.appkit.eventbus.EventBus
import com.ixtefen.android.appkit.eventbus.EventBusHandler
import com.ixtefen.android.appkit.logging.AppLogger
import com.ixtefen.android.appkit.thread.ThreadManager
import com.google.android.play.core.splitinstall.o0
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.dalveren.addon.permissions.PermissionHandler
import com.dalveren.addon.permissions.bridge.react.PermissionReactBridge
import com.dalveren.addon.permissions.proto.PermissionPopupInfo
import com.dalveren.alpha.alphastart.aspect.AspectTracker
import com.dalveren.alpha.alphastart.task.AlphaTaskState
import com.dalveren.alpha.alphastart.task.TaskRecordManager
import com.dalveren.app.activity.ActivityModule
import com.dalveren.app.apm.anr.AnrConfig
import com.dalveren.app.apm.anr.AnrConfigHelper
import com.dalveren.app.apm.anr.AnrLaunchChecker
import com.dalveren.app.apm.anr.AnrTaskScheduler
import com.dalveren.app.apm.anr.HomepageLaunchHelper
import com.dalveren.app.apm.anr.HomeResumeTracker
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.app.apm.launch.TraceMethodLaunchInfo
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.application.launch.LaunchFlags
import com.dalveren.app.application.launch.LaunchState
import com.dalveren.app.appuser.AppUserComponent
import com.dalveren.app.asm.anr.threadpool.ThreadPoolRunner
import com.dalveren.app.authentication.AuthenticationManager
import com.dalveren.app.cws.e2e.E2eReporter
import com.dalveren.app.data.store.LoginStore
import com.dalveren.app.deeplink.DeepLinkState
import com.dalveren.app.deeplink.DeepLinkConfig
import com.dalveren.app.dynamic.HomePagePreloadCallback
import com.dalveren.app.dynamic.DynamicPageManager
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.manager.ToastManager
import com.dalveren.app.react.ReactManager
import com.dalveren.app.react.ReactPageHost
import com.dalveren.app.react.context.MultiContextManager
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper as ReactModule
import com.dalveren.app.react.modules.base.BaseModule
import com.dalveren.app.react.modules.base.ModulePromise
import com.dalveren.app.react.modules.base.ReactModuleComponent
import com.dalveren.app.react.modules.ui.tab.ShowHideTabBarCallback
import com.dalveren.app.react.modules.ui.tab.ShowHideTabBarCallbackV2
import com.dalveren.app.safemode.SafeModeManager
import com.dalveren.app.safemode.presentation.ui.SafeModeRecoverActivity
import com.dalveren.app.sdk.SDKManager
import com.dalveren.app.startup.LaunchPhase
import com.dalveren.app.startup.ProviderLauncher
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.app.ui.auth2.spp.SppAuthManager2
import com.dalveren.app.ui.base.BaseActivity
import com.dalveren.app.ui.base.ActivityTracker
import com.dalveren.app.ui.base.PageView
import com.dalveren.app.ui.home.active.ActiveStatusCheckActivity
import com.dalveren.app.ui.home.bottom.BottomNavBridge
import com.dalveren.app.ui.home.handler.BackPressHandler
import com.dalveren.app.ui.home.handler.DimOverlayHandler
import com.dalveren.app.ui.home.handler.HomeHandlerGroup
import com.dalveren.app.ui.home.handler.HomeHandlerHost
import com.dalveren.app.ui.home.handler.InstallReferrerListener
import com.dalveren.app.ui.home.handler.LaunchHandler
import com.dalveren.app.ui.home.handler.ReactHostHandler
import com.dalveren.app.ui.home.handler.IntentRedirectHandler
import com.dalveren.app.ui.home.helper.StoreHolder
import com.dalveren.app.ui.home.native_home.NativeHomeRefreshManager
import com.dalveren.app.ui.home.native_home.popup.NativeHomePopupManager
import com.dalveren.app.ui.home.tabcontroller.BottomTabManager
import com.dalveren.app.ui.permissions.PermissionHelper
import com.dalveren.app.ui.proxy.GooglePaymentProxyActivity
import com.dalveren.app.util.ContextProvider
import com.dalveren.app.util.EventBusHelper
import com.dalveren.app.util.UrlRedirectProcessor
import com.dalveren.app.util.ShopeeInstallReceiver
import com.dalveren.app.util.IndexedToggle
import com.dalveren.app.util.WebPageIntents
import com.dalveren.app.util.diff.RegionDiffApiHolder
import com.dalveren.app.util.featuretoggle.FeatureToggle2
import com.dalveren.app.util.theme.ThemeUtils
import com.dalveren.app.util.theme.ThemeManager
import com.dalveren.app.vneid.VNeIdDeepLinkHandler
import com.dalveren.app.web.WebRegister
import com.dalveren.autotracker.interfaces.AutoTrackPage
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.design.toast.ToastBuilder
import com.dalveren.luban.common.utils.page.PageTrackable
import com.dalveren.luban.common.utils.page.PageTrackingInfoProvider
import com.dalveren.luban.common.utils.page.PageTrackingInfo
import com.dalveren.monitor.trace.Tracer
import com.dalveren.navigator.NavigationPath
import com.dalveren.navigator.Navigator
import com.dalveren.navigator.interfaces.JumpListener
import com.dalveren.navigator.options.JumpOption
import com.dalveren.navigator.options.PushOption
import com.dalveren.navigator.routing.NavigationRoute
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdk.activity.ReactTabHostActivity
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper
import com.dalveren.app.react.protocol.PopData
import com.dalveren.react.sdkv2.bridge.protocol.ShowHideHomeTabBarRequest
import com.dalveren.dalnezo.auth.shpssdk.SHPSUtil
import com.dalveren.sz.picuploadsdk.SdkLogger
import com.ixbevo.activation.SppActivateFlowManager
import com.ixbevo.merge_common.services.NotificationLaunchService
import com.ixbevo.merge_common.utils.EnvUtils
import text.LogHelper
import javax.inject.Inject

open class HomeActivity : BaseActivity(), ReactHostActivity, ReactTabHostActivity, ReactPageHost, ContextProvider,
    PageTrackable, PermissionReactBridge, JumpListener, BottomNavBridge, HomeHandlerHost, IndexedToggle, HomeHost, HomeTabMarker,
    com.dalveren.app.util.HasComponent<Any?> {

    /**
     * Set in onStop and cleared in onStart. While it is true, the delayed build posted by
     * onPageCreated skips initHomeView; onStart builds the view instead when the activity returns
     * after startActivityForResult.
     */
    var wasStopped = false
    /**
     * Shown as a success toast in the first onResume after a fresh launch, but only when it is not
     * empty; this class only reads it.
     */
    var pendingToast: String? = null
    /**
     * Passed to HomeView by initHomeView; null becomes an empty string there.
     */
    var homePageId: String? = null
    /**
     * Read by handleDeepLinkJump. In the Vietnam environment, a url whose path contains
     * /kyc/vneid_transfer is pushed again with two extra query parameters.
     */
    var vneIdUrl: String? = null
    /**
     * When true, onPageCreated asks the application to run initOnHomeCreate before the safe-mode,
     * login and activation checks.
     */
    var shouldInitApp = false
    var sourcePage: String? = null
    /** Jump params for the selected tab (the "appRLPushParams" extra), as JSON. */
    var jumpParamsJson: String? = null

    /**
     * Used by onJump to push every target whose path does not reduce to MAIN_PAGE.
     */
    @Inject
    lateinit var navigator: Navigator

    /**
     * Source of the tutorial-seen flag, the pending redirect url and web url, and the auth pin
     * switch-account flag that the create and resume paths consume.
     */
    @Inject
    lateinit var loginStore: LoginStore

    /**
     * Routes the stored redirect url in handleDeepLinkJump and every url given to openLink.
     */
    @Inject
    lateinit var linkRouter: UrlRedirectProcessor

    /**
     * Handed to each HomeView. onBackPressed resolves it only once the JS app has started.
     */
    @Inject
    lateinit var reactInstanceManagerProvider: dagger.Lazy<ReactInstanceManager>

    @Inject
    lateinit var eventBus: EventBusHelper

    /**
     * Receives permission results and popup requests, and is initialized again on every onResume
     * that is not blocked by authentication.
     */
    @Inject
    lateinit var permissionHandler: PermissionHandler

    /**
     * Shared by every ReactHostHandler this activity creates.
     */
    @Inject
    lateinit var activityTracker: ActivityTracker

    /**
     * Passed only to the LaunchHandler.
     */
    @Inject
    lateinit var homeHelper: StoreHolder

    /** Filled by HomeComponent.inject: a NavigationHelper of this activity's own. */
    @JvmField
    var navigationHelper: com.dalveren.app.util.NavigationHelper? = null

    /** Filled by HomeComponent.inject, apart from eventBusUtil (whether they are one object is the component's choice). */
    @JvmField
    var homeUiEventBus: com.dalveren.app.util.EventBusUtil? = null

    /** Filled by HomeComponent.inject: the same PageTracker as pageTracker. */
    @JvmField
    var homePageTracker: com.dalveren.app.tracking.trackingv3.PageTracker? = null

    @JvmField
    var baseViewHelper: com.dalveren.app.ui.base.BaseViewHelper? = null

    /**
     * Taken from the DELAY_INIT_HOME_VIEW extra. It is cleared when the create path goes on to
     * build the view directly after deep link handling.
     */
    var delayInitHomeView = false
    /**
     * When true, the activity finishes itself if it is not the task root, both after the launch
     * redirect and in onResume; the flag is cleared right after, so this happens at most once per
     * setting. shouldFinishIfNotRoot does not read it.
     */
    var finishIfNotRoot = false
    @JvmField
    var reactSingletonProvider: dagger.Lazy<*> = ReactSingletonProvider()
    var isResumeHandled = false

    /**
     * Null until initHomeView runs and again after onDestroy. Methods that use it either check for
     * null or use !! and so require a built view.
     */
    var homeView: HomeView? = null
    /**
     * Built in injectComponent. It is also returned as the base module, the React module component
     * and the component, so those getters return null before injection.
     */
    var homePresenter: HomeComponent? = null

    /**
     * Filled in onPageCreated. The crash-loop early returns in onPause and onDestroy skip every
     * use of it.
     */
    lateinit var handlerGroup: HomeHandlerGroup
    lateinit var homeHandler: BackPressHandler
    lateinit var reactHostHandler: LaunchHandler
    lateinit var redirectHandler: IntentRedirectHandler

    /**
     * The tab a redirect selected; null when the redirect named none.
     */
    var selectedTabId: String? = null
    /**
     * Always created. Lookups with isSecondary false go to this handler's nativeModules and
     * eventModules maps.
     */
    lateinit var primaryReactHandler: ReactHostHandler
    /**
     * Created only when the multi-context React feature is enabled. While it is null, secondary
     * lookups return null and secondary puts are dropped.
     */
    var secondaryReactHandler: ReactHostHandler? = null
    /**
     * Holds the two overlay views used by setSelected and the activity whose homeView isSelected
     * reads.
     */
    lateinit var dimOverlayHandler: DimOverlayHandler

    /**
     * True when handleDeepLinkJump saw no saved state. The next onResume uses it for the pending
     * toast and the tutorial, then clears it.
     */
    var isFreshLaunch = false
    /**
     * The primary handler followed by the optional secondary one; it is walked for attach and
     * detach runnables and for activity results.
     */
    val reactHandlers = ArrayList<ReactHostHandler>()
    /**
     * Stored under key_need_check_deep_link on save, so a recreated activity does not handle the
     * launch intent's redirect a second time; a restored bundle without the key counts as true.
     */
    var needCheckDeepLink = true
    /**
     * Set by the startActivityForResult override and never reset in this class. While it is false,
     * onPageCreated builds the view right after deep link handling; when it is true, the build
     * waits for the delayed runnable or for onStart after a stop.
     */
    var startedForResult = false
    var autoTracker: AutoTrackPage = androidx.activity.k()

    /**
     * Each call builds fresh tracking info from getPageName() with the flag set to false.
     */
    var pageTrackingInfoProvider: PageTrackingInfoProvider = object : PageTrackingInfoProvider {
        override fun getPageTrackingInfo(): PageTrackingInfo {
            return PageTrackingInfo(getPageName(), false)
        }
    }

    /**
     * Set by onNewIntent unless the SHPS SDK is initialised, then consumed by onResume, which runs
     * the redirect for the new intent and clears it.
     */
    var hasNewIntent = false
    /**
     * Keeps the saved state from a deep link pass that authentication blocked, so onResume can
     * replay handleDeepLinkJump with it and then drop it.
     */
    var savedBundle: Bundle? = null
    /**
     * Set when authentication stopped handleDeepLinkJump; onResume clears it, reports how long the
     * block lasted and replays the jump.
     */
    var deepLinkBlocked = false
    /**
     * Makes initHomeView run its body once, although it can be called directly, from the delayed
     * runnable, after deep link handling and from onStart.
     */
    var homeViewInitialized = false

    /**
     * Registered on the UI bus for REACT_HOME_PAGE_TTI in onResume and unregistered in onPause.
     * Any event schedules a notification permission check after the remote-config delay, 1000 ms
     * by default, but only when push_notification still needs checking.
     */
    var ttiEventListener: EventBusHandler = object : EventBusHandler {
        override fun onEvent(event: BusEvent) {
            if (PermissionHelper.shouldCheckPermission("push_notification")) {
                val delay = ShopeeApplication.get().component.remoteConfig()
                    .getInt("spp_platform-android", "delay_noti_permission_check_ms", 1000)
                ThreadManager2.getInstance().postDelayed(NotificationPermissionCheckTask(this@HomeActivity), delay.toLong())
            }
        }
    }

    /**
     * Picks the module map by isSecondary. A secondary lookup without a secondary handler returns
     * null instead of falling back to the primary map.
     */
    final override fun findHelperV2(key: String, isSecondary: Boolean): ModuleHelper? {
        if (isSecondary) {
            val secondary = secondaryReactHandler
            if (secondary != null) {
                return secondary.nativeModules[key]
            }
            return null
        }
        return primaryReactHandler.nativeModules[key]
    }

    /**
     * Returns false when no home view exists. Example: when the view is on index 0, tag -99281
     * gives true; any other tag is compared with the view's current React tag.
     */
    final override fun isSelected(tag: Int): Boolean {
        val view: HomeView? = dimOverlayHandler.activity.homeView
        // -99281 stands for the home tab itself
        return view != null && (if (tag == -99281) view.getCurrentIndex() == 0 else view.getReactTag() == tag)
    }

    /**
     * A secondary put without a secondary handler is dropped silently.
     */
    final override fun putHelperV2(isSecondary: Boolean, key: String, module: ModuleHelper) {
        if (isSecondary) {
            secondaryReactHandler?.nativeModules?.put(key, module)
        } else {
            primaryReactHandler.nativeModules[key] = module
        }
    }

    final override fun isV2Host(): Boolean {
        return MultiContextManager.isFeatureEnabled()
    }

    /**
     * The toggle defaults to true, so the plain action bar delegate is used unless the toggle is
     * switched off.
     */
    final override fun createPageLayout(): PageView {
        return if (FeatureToggle2.getToggleValue("homeview_flatten_hierarchy", true)) {
            BaseActivity.PlainActionBarDelegate(this)
        } else {
            BaseActivity.DefaultActionBarDelegate(this)
        }
    }

    final override fun onPageCreated(savedInstanceState: Bundle?) {
        AspectTracker.markStarted(
            "com/dalveren/app/ui/home/HomeActivity.onCreateContent",
            "com/dalveren/app/ui/home/HomeActivity#onCreateContent"
        )
        ThemeManager.getInstance().overlayColor = ThemeUtils.resolveColor(1073741824, this)
        // Handlers join the group in this order: back press, launch, redirect, primary React,
        // optional secondary React, then dim overlay. Each is also kept in its own field for
        // direct calls.
        handlerGroup = HomeHandlerGroup()

        val homeHandler = BackPressHandler(this)
        this.homeHandler = homeHandler
        handlerGroup.add(homeHandler)
        val reactHostHandler = LaunchHandler(this, loginStore, homeHelper)
        this.reactHostHandler = reactHostHandler
        handlerGroup.add(reactHostHandler)
        val redirectHandler = IntentRedirectHandler(this, linkRouter, pageTracker)
        this.redirectHandler = redirectHandler
        handlerGroup.add(redirectHandler)

        val isMultiContextReactHomeEnabled = MultiContextManager.isFeatureEnabled()

        // The primary handler gets CompatReactProvider and flag false; the secondary, when
        // present, gets CompatReactInstanceProvider and flag true.
        val primaryReactHandler = ReactHostHandler(this, CompatReactProvider(this), activityTracker, false)
        this.primaryReactHandler = primaryReactHandler
        reactHandlers.add(primaryReactHandler)
        handlerGroup.add(this.primaryReactHandler)
        if (isMultiContextReactHomeEnabled) {
            val secondaryReactHandler = ReactHostHandler(this, CompatReactInstanceProvider(this), activityTracker, true)
            this.secondaryReactHandler = secondaryReactHandler
            reactHandlers.add(secondaryReactHandler)
            handlerGroup.add(secondaryReactHandler)
        }

        val dimOverlayHandler = DimOverlayHandler(this)
        this.dimOverlayHandler = dimOverlayHandler
        handlerGroup.add(dimOverlayHandler)

        if (shouldInitApp) {
            (application as ShopeeApplication).initOnHomeCreate()
        }

        // After a successful safe-mode recovery the page returns here without building the
        // HomeView. onResume later shows the reset toast and blanks the extra.
        if (intent != null) {
            val safeModeExtra = intent.getStringExtra("safe_mode_extra")
            if (safeModeExtra == "result_success") {
                RegionDiffApiHolder.api.onSafeModeRecovered()
                AspectTracker.markEnded(
                    "com/dalveren/app/ui/home/HomeActivity.onCreateContent",
                    "com/dalveren/app/ui/home/HomeActivity#onCreateContent"
                )
                return
            }
        }

        // Handle Auth flow
        if (!ShopeeApplication.getInstance().userComponent.userSession().isLoggedIn() && RegionDiffApiHolder.api.isGuestModeSupported() && loginStore.isAuthPinSwitchAccount()) {
            // Auth pin switch account
            LogHelper.logInfo("HomeActivity", "auth pin switch account, start login page from home")
            loginStore.setAuthPinSwitchAccount(false)
            ShopeeApplication.get().component.navigator()
                .push(this.reactHostHandler.activity, NavigationPath.from("/n/LOGIN"))
        }

        val launchHandler = this.reactHostHandler
        if (!SppAuthManager2.isLoggedIn) {
            AuthenticationManager.setAuthenticating(false)
        }
        var needLogin = false
        // Without a session and without guest mode, the login page is pushed and home finishes; if
        // that throws, the app restarts at the splash. Either way needLogin stops the build below.
        if (!ShopeeApplication.getInstance().userComponent.userSession().isLoggedIn()) {
            val supportGuestMode = RegionDiffApiHolder.api.isGuestModeSupported()
            SdkLogger.info("GuestModeLoginUtil", "requireLogin no login status and supportGuestMode: $supportGuestMode")
            if (!supportGuestMode) {
                try {
                    SdkLogger.info("GuestModeLoginUtil", "requireLogin supportGuestMode false, get into login page")
                    ShopeeApplication.get().component.navigator()
                        .push(launchHandler.activity, NavigationPath.from("/n/LOGIN"))
                    launchHandler.activity.finish()
                } catch (e: Exception) {
                    LogHelper.logErrorWithCause("LaunchHandler", "requireLogin, failed", e)
                    ShopeeApplication.restartToSplash(true, null, null)
                }
                needLogin = true
            } else {
                SdkLogger.info("GuestModeLoginUtil", "requireLogin supportGuestMode true, get into non-login homepage")
            }
        }
        // The HOMEPAGE_RENDER_END phase is still launched on this early exit, although no home
        // view was built.
        if (needLogin) {
            ProviderLauncher.launch(LaunchPhase.HOMEPAGE_RENDER_END)
            SpLoggerHelper.log("need login, close home.")
            AspectTracker.markEnded(
                "com/dalveren/app/ui/home/HomeActivity.onCreateContent",
                "com/dalveren/app/ui/home/HomeActivity#onCreateContent"
            )
            return
        }

        ThreadManager2.getInstance().post(com.facebook.appevents.iap.b_2(2))
        // A logged-in SPP user who still needs activation is sent to ActiveStatusCheckActivity,
        // and home finishes before any view is built.
        if (SppAuthManager2.isLoggedIn) {
            RegionDiffApiHolder.api
            if (SppActivateFlowManager.getInstance().getNeedActivate()) {
                // SPP user should go into activation process
                startActivity(Intent(this, ActiveStatusCheckActivity::class.java))
                finish()
                ProviderLauncher.launch(LaunchPhase.HOMEPAGE_RENDER_END)
                SpLoggerHelper.log("need activation process, close home.")
                AspectTracker.markEnded(
                    "com/dalveren/app/ui/home/HomeActivity.onCreateContent",
                    "com/dalveren/app/ui/home/HomeActivity#onCreateContent"
                )
                return
            }
        }

        RegionDiffApiHolder.api
        // firstLaunchDone lives in the companion object for the whole process. With the remote
        // config default of true, only the first home creation in a process starts authentication;
        // with false, every creation while logged in does.
        if (SppAuthManager2.isLoggedIn &&
            (!firstLaunchDone || !ShopeeApplication.get().component.remoteConfig()
                .getBoolean("spp_authentication_config", "start_auth_from_home_only_one", true))
        ) {
            AuthenticationManager.checkAndLaunch(this)
            firstLaunchDone = true
        }

        TraceMethodLaunchInfo.recordLaunchPoint()
        AspectTracker.markStarted(
            "Home_View_Build",
            "com/dalveren/app/apm/launch/TraceMethodLaunchInfo#selfNativeHomePageRnLoadStart"
        )
        // With this extra, the build waits deeplinkHomeStopWaitingTime, unless the block after the deep link
        // handling builds it first.
        delayInitHomeView = intent.getBooleanExtra("DELAY_INIT_HOME_VIEW", false)
        if (!delayInitHomeView) {
            initHomeView()
        } else {
            // Runs after deeplinkHomeStopWaitingTime. If the activity has been stopped by then,
            // the build is left to onStart.
            ThreadManager2.getInstance().postDelayed(object : Runnable {
                override fun run() {
                    // Trace begin and end are recorded only when the runnable runs on the main
                    // looper.
                    val onMainThread = Looper.getMainLooper() == Looper.myLooper()
                    if (onMainThread) {
                        Tracer.begin("run", "com/dalveren/app/ui/home/HomeActivity\$3", "runnable")
                    }
                    if (!wasStopped) {
                        initHomeView()
                    }
                    if (onMainThread) {
                        Tracer.end("run", "com/dalveren/app/ui/home/HomeActivity\$3", "runnable")
                    }
                }
            }, DeepLinkConfig.deeplinkHomeStopWaitingTime.toLong())
        }
        // Hands the homepage launch helper three ANR no-focus actions for this activity to choose
        // from.
        HomepageLaunchHelper.onHomepageCreate(
            this,
            AnrNoFocusApplyAction(this),
            AnrNoFocusNotApplyAction(this),
            AnrNoFocusFinishAction(this)
        )
        // The ANR task scheduler starts unless the launch checker says this intent should skip it.
        if (!AnrLaunchChecker.shouldSkip(intent)) {
            AnrTaskScheduler.start()
        }
        // Runs with resumeFromAuth false. If the jump started an activity for result,
        // startedForResult is now true and the immediate build below is skipped.
        handleDeepLinkJump(savedInstanceState, false)
        if (!startedForResult) {
            delayInitHomeView = false
            initHomeView()
        }

        AspectTracker.markEnded(
            "com/dalveren/app/ui/home/HomeActivity.onCreateContent",
            "com/dalveren/app/ui/home/HomeActivity#onCreateContent"
        )
    }

    /**
     * The body runs only once per activity because homeViewInitialized is set at its end.
     */
    fun initHomeView() {
        if (!homeViewInitialized) {
            // With the native homepage switch and pre-request both on and a logged-in session, the
            // page module request for the home page id starts before the view is created and marks
            // DynamicPageManager as preloading.
            if (NativeHomeRefreshManager.nativeHomepageSwitch && DynamicPageManager.enableHomePagePreRequest) {
                if (ShopeeApplication.getInstance().userComponent.userSession().isLoggedIn()) {
                    val pageId = NativeHomeRefreshManager.getHomePageId()
                    DynamicPageManager.isPreloading = true
                    SdkLogger.debug("SppDynamicPageManager", "[preloadRequestHomePage]----> start. pageId=$pageId")
                    DynamicPageManager.requestPageModule(
                        pageId,
                        HomePagePreloadCallback(),
                        false,
                        null,
                        NativeHomePopupManager.isUserGuidancePending
                    )
                }
            }
            val homeView = HomeView(this, homePageId ?: "", reactInstanceManagerProvider)
            // onFinishInflate is called directly here, before the view is stored and set as the
            // page view.
            homeView.onFinishInflate()
            this.homeView = homeView
            setPageView(homeView)
            homeViewInitialized = true
            LogHelper.logInfo("HomeActivity", "setHomeView")
        }
    }

    /**
     * Handles the launch redirect, stored redirects, navigator jump extras and the VNeID link in
     * that order. The SHPS check and an ongoing authentication both return before any of them, and
     * also before notifyHomeCreated.
     */
    fun handleDeepLinkJump(savedInstanceState: Bundle?, resumeFromAuth: Boolean) {
        if (SHPSUtil.isInitialised) {
            SdkLogger.debug("HomeActivity", "checkDeeplinkJump SPSSDKDelegate.blocking true, block deeplink jump")
            return
        }

        var isVNeIdUrl = false
        // A null bundle means a fresh launch, which also decides needCheckDeepLink; a restored
        // bundle instead supplies the saved value, defaulting to true.
        isFreshLaunch = savedInstanceState == null
        LogHelper.logInfo("HomeActivity", "mIsFreshLaunch : $isFreshLaunch")
        needCheckDeepLink = isFreshLaunch
        if (savedInstanceState != null) {
            needCheckDeepLink = savedInstanceState.getBoolean("key_need_check_deep_link", true)
        }

        // Authentication in progress stores the bundle and sets deepLinkBlocked so onResume can
        // replay this method with resumeFromAuth true.
        if (AuthenticationManager.isAuthenticating()) {
            SdkLogger.debug("HomeActivity", "AuthenticationManager isAuthenticating true, stop deeplink jump!")
            savedBundle = savedInstanceState
            deepLinkBlocked = true
            return
        }

        // The flag is cleared before the redirect runs, so a save taken from here on stores false.
        // If the tutorial has not been seen, the redirect is skipped but the flag still stays
        // cleared.
        if (needCheckDeepLink) {
            needCheckDeepLink = false
            ThreadPoolRunner.runOnWorker(w0(this, 6))
            if (loginStore.isTutorialSeen()) {
                redirectHandler.handleRedirect(intent, resumeFromAuth)
                if (finishIfNotRoot && !isTaskRoot) {
                    finish()
                    finishIfNotRoot = false
                }
            }
        }
        // A stored redirect url wins over a stored web url. Each is cleared from the store before
        // it is opened, so it is opened once.
        if (loginStore.isTutorialSeen()) {
            LogHelper.logInfo("HomeActivity", "mLoginStore.isTutorialSeen():" + loginStore.isTutorialSeen())
            val redirectUrl = loginStore.getRedirectUrl()
            if (!TextUtils.isEmpty(redirectUrl)) {
                loginStore.setRedirectUrl("")
                loginStore.clearRedirect()
                linkRouter.route(this, redirectUrl, null, null)
            } else {
                val navTarget = loginStore.getRedirectWebUrl()
                if (!TextUtils.isEmpty(navTarget)) {
                    loginStore.clearRedirect()
                    val activity = redirectHandler.homeView as HomeActivity
                    val builder = WebPageIntents.createWebPageIntent(activity, navTarget)
                    builder.get().flags = 65536
                    builder.startForResult(-1)
                }
            }
            // 路由处理
            val intent = intent
            // The flag is set back to false on the intent before jumping, so a later pass over the
            // same intent does not jump twice. An intent with the flag must also carry
            // NAVIGATION_PATH_INTENT_KEY and JUMP_OPTION_INTENT_KEY, because both are read with
            // !!.
            val hasNavigationFlag = intent.getBooleanExtra("JUMP_FLAG_INTENT_KEY", false)
            if (hasNavigationFlag) {
                intent.putExtra("JUMP_FLAG_INTENT_KEY", false)
                val path = intent.getParcelableExtra<NavigationPath>("NAVIGATION_PATH_INTENT_KEY")
                // Without PUSH_DATA_KEY the navigator's empty JSON is parsed instead.
                val pushData =
                    if (intent.hasExtra("PUSH_DATA_KEY")) {
                        intent.getStringExtra("PUSH_DATA_KEY")
                    } else {
                        com.dalveren.navigator.NavigatorDefaults.emptyJson
                    }
                onJump(
                    path!!,
                    JsonParser.parseString(pushData).asJsonObject,
                    intent.getParcelableExtra<JumpOption>("JUMP_OPTION_INTENT_KEY")!!
                )
            }
        }

        val HANDLE_VNEID_TAG = "HA-handleVNeIDUrl"
        LogHelper.logInfo(HANDLE_VNEID_TAG, "handleVNeIDUrl, HomeActivity: ${hashCode()}")
        LogHelper.logInfo(HANDLE_VNEID_TAG, "handleVNeIDUrl, httpURL == null : ${vneIdUrl == null}")
        if (vneIdUrl != null) {
            LogHelper.logInfo(HANDLE_VNEID_TAG, "handleVNeIDUrl, httpURL.isEmpty() : ${vneIdUrl!!.isEmpty()}")
        }
        // Example: a url with path /kyc/VNEID_TRANSFER/start matches, since the check ignores
        // case. It is pushed with in_spp_activation=1 when activation is pending and
        // from_killed_state=1 when VNeIdDeepLinkHandler.appAlive is false; otherwise each is 0.
        if (EnvUtils.isVietnam()) {
            val httpURL = vneIdUrl
            if (httpURL != null && httpURL.isNotEmpty()) {
                val uri = Uri.parse(vneIdUrl)
                if (uri != null) {
                    val path = uri.path
                    if (path != null) {
                        isVNeIdUrl = path.contains("/kyc/vneid_transfer", ignoreCase = true)
                    }
                }

                if (!isVNeIdUrl) {
                    LogHelper.logInfo(HANDLE_VNEID_TAG, "handleVNeIDUrl, is not vneid universal link")
                } else {
                    uri.host
                    EnvUtils.isVietnam()
                    // appAlive is set to true at the end of onCreate.
                    val isKilled = !VNeIdDeepLinkHandler.appAlive
                    val isInActivationFlow = SppActivateFlowManager.getInstance().getNeedActivate()

                    LogHelper.logInfo(
                        HANDLE_VNEID_TAG,
                        "handleVNeIDUrl, isKilled: $isKilled inActivationFlow : $isInActivationFlow"
                    )

                    val builder = uri.buildUpon()
                    builder.appendQueryParameter("in_spp_activation", if (isInActivationFlow) "1" else "0")
                    builder.appendQueryParameter("from_killed_state", if (isKilled) "1" else "0")
                    val newUri = builder.build()

                    LogHelper.logInfo(HANDLE_VNEID_TAG, "handleVNeIDUrl, newUri:${newUri.toString()}")

                    ShopeeApplication.get().component.navigator().push(this, NavigationPath.from(newUri.toString()))
                }
            }
        }

        // Reached only when neither the SHPS check nor authentication returned early.
        RegionDiffApiHolder.api.getAppInitHelper().notifyHomeCreated(this)
    }

    /**
     * Uses the same router as stored redirect urls, with no extra arguments.
     */
    fun openLink(url: String?) {
        linkRouter.route(redirectHandler.homeView as HomeActivity, url, null, null)
    }

    /**
     * Any failure while setting the window background is logged and ignored.
     */
    fun setDefaultWindowBackground() {
        try {
            window.setBackgroundDrawable(ColorDrawable(o0.j(R.color.background)))
        } catch (e: Exception) {
            LogHelper.logErrorWithCause("HomeActivity", "setDefaultWindowBg, error", e)
        }
    }

    /**
     * When the flag is true, the decor view gets a color background and a set navigation bar
     * color; when it is false, it gets the splash drawable and navigation bar color 0. Failures
     * are only logged.
     */
    fun toggleWindowBackground(darkMode: Boolean) {
        try {
            if (darkMode) {
                window.decorView.background = ColorDrawable(o0.j(R.color.background))
                window.navigationBarColor = o0.j(R.color.white)
            } else {
                window.decorView.background = getDrawable(R.drawable.p_splash_background)
                window.navigationBarColor = 0
            }
        } catch (e: Exception) {
            LogHelper.logErrorWithCause("HomeActivity", "toggleWindowBgAndNaviBarColor, error", e)
        }
    }

    /**
     * Without a home view or a request, onFinished is called at once, so the caller is not left
     * waiting on an animation that cannot run.
     */
    final override fun setTabBarVisibility(request: ShowHideHomeTabBarRequest, callback: ShowHideTabBarCallbackV2) {
        val view = homeView
        if (view != null && request != null) {
            view.animateBottomNav(request.shouldShow, request.animationDurationInMilliSec, callback)
        } else {
            callback.onFinished()
        }
    }

    /**
     * Writes only to the primary handler's map, the same map findHelper reads.
     */
    final override fun putHelper(key: String, module: ModuleHelper) {
        primaryReactHandler.nativeModules[key] = module
    }

    /**
     * Null until the home view exists.
     */
    final override fun getIds(): List<Int>? {
        val view: HomeView? = primaryReactHandler.activity.homeView
        return view?.getReactTags()
    }

    /**
     * 0 until the home view exists.
     */
    final override fun getReactTag(): Int {
        val view: HomeView? = primaryReactHandler.activity.homeView
        return view?.getReactTag() ?: 0
    }

    /**
     * Double press to exit. Example: the first press sets isBackPressedOnce, shows the press-again
     * toast and schedules a reset after 2000 ms; a second press within those 2000 ms runs the
     * default back behavior. Without a home view no reset is scheduled, so the flag stays set.
     */
    final override fun invokeDefaultOnBackPressed() {
        val handler = homeHandler
        val homeView: View? = handler.activity.homeView
        var shouldRunDefaultOnBackPressed = false
        if (handler.isBackPressedOnce) {
            shouldRunDefaultOnBackPressed = true
        } else {
            handler.isBackPressedOnce = true
            val text = o0.t(R.string.sp_label_press_again_to_exit)
            if (text != null) {
                ThreadManager.getInstance().post { ToastManager.show(null, text) }
            }
            homeView?.postDelayed({ handler.isBackPressedOnce = false }, 2000L)
        }

        if (shouldRunDefaultOnBackPressed) {
            super.onBackPressed()
        }
    }

    /**
     * Requires a built home view. Returns true as soon as any entry in shownFlags is true, and
     * false for an empty map.
     */
    final override fun isAnyTabLoading(): Boolean {
        val presenter = homeView!!.presenter
        for (key in presenter.shownFlags.keys) {
            if (presenter.shownFlags[key]!!) {
                return true
            }
        }
        return false
    }

    /**
     * Event modules go to the chosen handler's eventModules map; a secondary put without a
     * secondary handler is dropped.
     */
    final override fun putAppModule(isSecondary: Boolean, key: String, module: ReactModule) {
        if (isSecondary) {
            secondaryReactHandler?.eventModules?.put(key, module)
        } else {
            primaryReactHandler.eventModules[key] = module
        }
    }

    /**
     * Mirrors findHelperV2 over eventModules: a secondary lookup without a secondary handler
     * returns null.
     */
    final override fun getAppModule(key: String, isSecondary: Boolean): ReactModule? {
        if (isSecondary) {
            val secondary = secondaryReactHandler
            if (secondary != null) {
                return secondary.eventModules[key]
            }
            return null
        }
        return primaryReactHandler.eventModules[key]
    }

    /**
     * Posts each handler's attachRunnable onto its home view. A handler whose activity has no view
     * yet gets nothing posted; onHomeCreated posts the matching detachRunnable.
     */
    final override fun postHandlerRunnables() {
        for (handler in reactHandlers) {
            val view: View? = handler.activity.homeView
            view?.post(handler.attachRunnable)
        }
    }

    final override fun injectComponent(userComponent: AppUserComponent) {
        AspectTracker.markStarted(
            "com/dalveren/app/ui/home/HomeActivity.onCreateComponent",
            "com/dalveren/app/ui/home/HomeActivity#onCreateComponent"
        )
        if (LaunchHelper.instance == null) {
            LaunchHelper.instance = LaunchHelper()
        }
        AspectTracker.markStarted(
            "Home_Activity_Create_Content",
            "com/dalveren/app/apm/launch/HomepageLaunchInfo#onHomeActivityCreateComponentStart"
        )
        val component = ReactManager.getInstance().reactComponent
        val activityModule = ActivityModule(this)

        val constraints = androidx.constraintlayout.widget.i()
        val homePresenter = HomeComponent(activityModule, constraints, component)
        this.homePresenter = homePresenter
        homePresenter.inject(this)
        if (LaunchHelper.instance == null) {
            LaunchHelper.instance = LaunchHelper()
        }
        AspectTracker.markEnded(
            "Home_Activity_Create_Content",
            "com/dalveren/app/apm/launch/HomepageLaunchInfo#onHomeActivityCreateComponentEnd"
        )
        AspectTracker.markEnded(
            "com/dalveren/app/ui/home/HomeActivity.onCreateComponent",
            "com/dalveren/app/ui/home/HomeActivity#onCreateComponent"
        )
    }

    /**
     * Results reach the React side only after the JS app has started, and only for handlers whose
     * context provider returns a value. The React instance manager is preferred, and the other
     * instance manager is used only when the first is null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        for (handler in reactHandlers) {
            if (handler.reactContextProvider.get() != null && ReactManager.getInstance().isJSAppStarted) {
                val compat = handler.reactContextProvider.get()!!
                val activity = handler.activity
                val reactInstanceManager = compat.reactInstanceManager
                if (reactInstanceManager != null) {
                    reactInstanceManager.onActivityResult(activity, requestCode, resultCode, data)
                    continue
                }
                compat.shopeeInstanceManager?.onActivityResult(activity, requestCode, resultCode, data)
            }
        }
        try {
            // While a Google payment proxy activity exists, the popData extra decides its result.
            // Example: flow AUTHENTICATE_GOOGLE_PLAY with a non-blank authenticationResponse gives
            // RESULT_OK with gspAuthenticationResponse; a blank response, any other flow or
            // missing data gives RESULT_CANCELED. The proxy then finishes and this task moves to
            // the back.
            if (GooglePaymentProxyActivity.instance != null) {
                val popData = WebRegister.gson.fromJson(data?.getStringExtra("popData"), PopData::class.java)
                val json = popData?.dataAsJson
                when (json?.get("flow")?.asString) {
                    "AUTHENTICATE_GOOGLE_PLAY" -> {
                        val authenticationResponse = json!!.get("authenticationResponse")?.asString
                        val intent = if (authenticationResponse.isNullOrBlank()) {
                            null
                        } else {
                            Intent().apply { putExtra("gspAuthenticationResponse", authenticationResponse) }
                        }
                        GooglePaymentProxyActivity.instance?.let {
                            if (intent != null) {
                                it.setResult(Activity.RESULT_OK, intent)
                            } else {
                                it.setResult(Activity.RESULT_CANCELED)
                            }
                            it.finish()
                        }
                        moveTaskToBack(true)
                    }

                    else -> {
                        GooglePaymentProxyActivity.instance?.let {
                            it.setResult(Activity.RESULT_CANCELED)
                            it.finish()
                        }
                        moveTaskToBack(true)
                    }
                }
            }
        } catch (e: Throwable) {
            // no op
        }
    }

    /**
     * Once the JS app has started, React gets the back press; before that, the double-press exit
     * logic runs.
     */
    final override fun onBackPressed() {
        if (ReactManager.getInstance().isJSAppStarted) {
            reactInstanceManagerProvider.get().onBackPressed()
        } else {
            invokeDefaultOnBackPressed()
        }
    }

    /**
     * Checks for a crash loop first, then sets the theme and SDK state before super.onCreate,
     * handles a notification launch, and finally marks the app alive for VNeID links.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AspectTracker.markStarted(
            "SearBarRenderTime#ActivityViewDrawCompleteTime#Launch_Image_Local#Launch_Image_Remote#Launch_BE_Image_Local#Launch_BE_Image_Remote#Launch_Image_Timeout#Homepage_init_template_local#Homepage_init_template_remote",
            "com/dalveren/app/ui/home/HomeActivity#onCreate"
        )
        AspectTracker.markStarted(
            "com/dalveren/app/ui/home/HomeActivity.onCreate",
            "com/dalveren/app/ui/home/HomeActivity#onCreate"
        )
        androidx.appcompat.e.n_2 = SystemClock.elapsedRealtime()
        E2eReporter.reportStartupStep("HomeActivity-onCreate")
        SpLoggerHelper.log("onCreate")
        toString()
        // Counted on every creation, crash-loop exits included, since the increment comes before
        // the check.
        createCount++
        if (intent != null) {
            // A launch from safe mode sets the crash count to Int.MIN_VALUE before the crash-loop
            // check below.
            if (intent.getBooleanExtra("from_safe_mode", false)) {
                SafeModeManager.crashCount = Int.MIN_VALUE
            }
        }
        // In a crash loop, super.onCreate is still called, because Android requires it before the
        // activity can finish. The recovery page opens only if the loop is still detected after
        // that call, and home finishes either way.
        if (SafeModeManager.isCrashLoop(this)) {
            super.onCreate(savedInstanceState)
            if (SafeModeManager.isCrashLoop(this)) {
                FlowReporter.report("safemode_app", "safemode_page_show", null)
                startActivity(Intent(this, SafeModeRecoverActivity::class.java))
            }
            finish()
            AspectTracker.markEnded(
                "com/dalveren/app/ui/home/HomeActivity.onCreate",
                "com/dalveren/app/ui/home/HomeActivity#onCreate"
            )
            return
        }
        // The theme is set before super.onCreate so it applies to the views built during creation.
        setTheme(R.style.ShopeeTheme_NoWindowBackground)
        TraceMethodLaunchInfo.recordLaunchPoint()
        AspectTracker.markStarted(
            "native_home_page_render",
            "com/dalveren/app/apm/launch/TraceMethodLaunchInfo#homeActivityOnCreateStart"
        )
        androidx.browser.customtabs.SplashLaunchFlags.b = true
        appInstance = application
        // Only a creation restored from saved state initializes the SDK manager here, before
        // super.onCreate.
        if (savedInstanceState != null) {
            SDKManager.getInstance().init()
        }
        super.onCreate(savedInstanceState)
        handleNotiIntent(intent)
        // While the SHPS SDK is initialised, home finishes right after creation.
        if (SHPSUtil.isInitialised) {
            SdkLogger.debug("HomeActivity", "onCreate SPSSDKDelegate.blocking true, block all scheme jump")
            finish()
        }
        LogHelper.logInfo("VNeIDHelper", "setHasExecuteActivateFlow")
        VNeIdDeepLinkHandler.appAlive = true
        AspectTracker.markEnded(
            "com/dalveren/app/ui/home/HomeActivity.onCreate",
            "com/dalveren/app/ui/home/HomeActivity#onCreate"
        )
    }

    /**
     * In a crash loop, destroy stops after super.onDestroy. Otherwise it tears down the view and
     * the handlers, clears the design toast queue and drops the ANR pending tasks keyed by this
     * activity's hashCode.
     */
    final override fun onDestroy() {
        super.onDestroy()
        toString()
        if (SafeModeManager.isCrashLoop(this)) {
            return
        }
        homeView?.onDestroy()
        this.homeView = null
        handlerGroup.onDestroy()
        com.dalveren.design.toast.ToastManager.getToastQueue().clear()
        val hashCode = hashCode()
        if (AnrConfig.isEnabled) {
            AnrConfig.pendingTasks[hashCode]?.clear()
        }
    }

    /**
     * setIntent makes later getIntent calls, such as the redirect in onResume, read the new
     * intent.
     */
    final override fun onNewIntent(newIntent: Intent) {
        super.onNewIntent(newIntent)
        SpLoggerHelper.log("onNewIntent")
        ThreadPoolRunner.runOnWorker(w0(this, 6))

        setIntent(newIntent)
        AuthenticationManager.checkAndLaunch(this)
        handleNotiIntent(newIntent)

        if (SHPSUtil.isInitialised) {
            SdkLogger.debug("HomeActivity", "onNewIntent SPSSDKDelegate.blocking true, block all scheme jump")
            hasNewIntent = false
        } else {
            hasNewIntent = true
        }
    }

    /**
     * In a crash loop, pause stops after super.onPause and touches no handler.
     */
    final override fun onPause() {
        super.onPause()

        if (SafeModeManager.isCrashLoop(this)) {
            return
        }

        handlerGroup.onPause()

        EventBus.unregister("REACT_HOME_PAGE_TTI", ttiEventListener, EventBus.BusType.UI_BUS)
    }

    final override fun onRequestPermissionsResult(
        requestCode: Int,
        @NonNull permissions: Array<String>,
        @NonNull grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionHandler.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    /**
     * Tracks home resumes for ANR handling, returns early in a crash loop, shows the safe-mode
     * reset toast once, and skips replays, handler resume and tutorial logic while authentication
     * is in progress.
     */
    final override fun onResume() {
        AspectTracker.markStarted(
            "com/dalveren/app/ui/home/HomeActivity.onResume",
            "com/dalveren/app/ui/home/HomeActivity#onResume"
        )
        SpLoggerHelper.log("onResume")

        // ANR Monitoring
        val activityHash = hashCode()
        // Example: a new activity has a different hashCode, so the count restarts at 0 and the old
        // activity's callbacks are dropped. On its second resume, once launch is complete, this
        // activity's callbacks run once and every pending list is cleared. Any exception in this
        // block is swallowed by runCatching.
        runCatching {
            val lastHash = HomeResumeTracker.lastActivityHash
            // hashCode 变化，说明 activity 已经重建
            if (lastHash != activityHash) {
                HomeResumeTracker.resumeCount = 0
                HomeResumeTracker.hasTriggered = false
                HomeResumeTracker.pendingCallbacks.remove(lastHash)
            }
            HomeResumeTracker.lastActivityHash = activityHash
            HomeResumeTracker.resumeCount++
            if (!HomeResumeTracker.hasTriggered && LaunchState.isLaunchCompleted && HomeResumeTracker.resumeCount >= 2) {
                HomeResumeTracker.hasTriggered = true
                HomeResumeTracker.pendingCallbacks[activityHash]?.forEach { it() }
                HomeResumeTracker.pendingCallbacks.clear()
            }
        }

        if (SafeModeManager.isCrashLoop(this)) {
            super.onResume()
            AspectTracker.markEnded("ActivityResumeFullTime", "com/dalveren/app/ui/home/HomeActivity#onResume")
            AspectTracker.markEnded(
                "com/dalveren/app/ui/home/HomeActivity.onResume",
                "com/dalveren/app/ui/home/HomeActivity#onResume"
            )
            return
        }

        // safe mode has restored. reset data
        val intent = intent
        // Blanking the extra keeps the reset toast from showing again on later resumes.
        val safeModeExtra = intent.getStringExtra("safe_mode_extra")
        if (safeModeExtra == "result_success") {
            intent.putExtra("safe_mode_extra", "")
            val toastText = resources.getString(R.string.sp_safe_mode_reset_success)
            ToastBuilder(toastText, R.drawable.ic_notice_successful).show()
        }

        super.onResume()

        //when AuthenticationManager isAuthenticating, Don't resume deeplinkjump and other home logic
        if (!AuthenticationManager.isAuthenticating()) {
            // Example: if the block for key 1 started at 10000 ms of elapsed realtime and now is
            // 12500, a duration of 2500 ms is reported. DeepLinkState is disabled when no other
            // block remains, then the stored jump is replayed with resumeFromAuth true.
            if (deepLinkBlocked) {
                deepLinkBlocked = false
                val blockStartTimes = DeepLinkState.timestampMap
                if (blockStartTimes.containsKey(1)) {
                    val startTime = blockStartTimes.remove(1)
                    val start = startTime ?: 0L
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    val duration = elapsedRealtime - start
                    DeepLinkState.flowListener?.onDurationReported(duration)
                    if (blockStartTimes.isEmpty()) {
                        DeepLinkState.enabled = false
                    }
                    SdkLogger.debug("DeepLinkBlockManager", "end time=$elapsedRealtime,dur=$duration")
                }
                handleDeepLinkJump(savedBundle, true)
                savedBundle = null
            } else if (hasNewIntent) {
                redirectHandler.handleRedirect(getIntent(), false)
                hasNewIntent = false
            }

            handlerGroup.onResume()

            // Refreshes the login card for the tab that is currently shown.
            val view = homeView
            if (view != null) {
                SdkLogger.info("LoginCard", "[HomeActivity onResume] refreshLoginCardVisibility()")
                val loginCardHelper = view.homeTabPresenter
                loginCardHelper.updateForTab(loginCardHelper.host.currentTabId)
            }

            // Only the first resume after a fresh launch reaches this block, because isFreshLaunch
            // is cleared right after it.
            if (isFreshLaunch) {
                if (!TextUtils.isEmpty(pendingToast)) {
                    ToastManager.showToast(R.drawable.ic_notice_successful, pendingToast)
                }
                val launchHandler = reactHostHandler
                val launchView = launchHandler.activity.homeView
                // If the tutorial has not been seen and no install referrer has been captured yet,
                // a referrer connection is started and the tutorial is posted after 600 ms; with a
                // referrer already known, it runs at once. A user who has seen the tutorial gets
                // the install guide and tutorial flags cleared instead.
                if (!launchHandler.loginStore.isTutorialSeen() && launchView != null) {
                    if (TextUtils.isEmpty(ShopeeInstallReceiver.referrer)) {
                        val activity = launchView.getActivity()
                        try {
                            val client = InstallReferrerClient.newBuilder(activity).build()
                            client.startConnection(InstallReferrerListener(launchHandler, client))
                        } catch (e: Throwable) {
                            AppLogger.e(e)
                        }
                        launchView.postDelayed(launchHandler.tutorialRunnable, 600L)
                    } else {
                        launchHandler.tutorialRunnable.run()
                    }
                } else {
                    val store = launchHandler.loginStore
                    store.setShowInstallGuide(false)
                    launchHandler.loginStore.setShowTutorial(false)
                }
            }
            isFreshLaunch = false

            permissionHandler.initialize(this)

            EventBus.register("REACT_HOME_PAGE_TTI", ttiEventListener, EventBus.BusType.UI_BUS)

            RegionDiffApiHolder.api
            SchemeService.getInstance().navigateCacheExternalLink(this)

            // The same not-root finish as in handleDeepLinkJump, checked again on resume.
            if (finishIfNotRoot && !isTaskRoot) {
                finish()
                finishIfNotRoot = false
            }
        }
        AspectTracker.markEnded("ActivityResumeFullTime", "com/dalveren/app/ui/home/HomeActivity#onResume")
        AspectTracker.markEnded(
            "com/dalveren/app/ui/home/HomeActivity.onResume",
            "com/dalveren/app/ui/home/HomeActivity#onResume"
        )
    }

    /**
     * Saves the deep link flag that handleDeepLinkJump reads back on recreation.
     */
    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("key_need_check_deep_link", needCheckDeepLink)
    }

    /**
     * After a stop that followed startActivityForResult, the view is built here if it still does
     * not exist; initHomeView does nothing when it already does.
     */
    final override fun onStart() {
        AspectTracker.markStarted(
            "com/dalveren/app/ui/home/HomeActivity.onStart",
            "com/dalveren/app/ui/home/HomeActivity#onStart"
        )
        super.onStart()
        if (startedForResult && wasStopped) {
            initHomeView()
        }
        wasStopped = false
        homeView?.onStart()
        AspectTracker.markEnded(
            "com/dalveren/app/ui/home/HomeActivity.onStart",
            "com/dalveren/app/ui/home/HomeActivity#onStart"
        )
    }

    /**
     * Set before super.onStop, so a delayed build that runs after this point is skipped.
     */
    final override fun onStop() {
        wasStopped = true
        super.onStop()
    }

    final override fun onJump(path: NavigationPath, data: JsonObject, jumpOption: JumpOption) {
        val presenter = homeView!!.presenter
        val dynamicData = JsonParser.parseString(jumpOption.params).asJsonObject
        if (dynamicData.has("__jmp__")) {
            val jumpBackPath = dynamicData.get("__jmp__").asString
            val jumpBackPagePath = getPathWithoutScheme(jumpBackPath)
            var targetTabId = BottomTabManager.TabNames.mapTabName(jumpBackPagePath ?: "")
            if (jumpBackPath.contains("MAIN_PAGE")) {
                targetTabId = BottomTabManager.TabNames.getDefaultTabName()
            }
            (presenter.value as HomeView).setSelectTab(targetTabId)
            if (jumpBackPagePath == "POSTS") {
                (presenter.value as HomeView).setMeSubTabIndex(1)
            }
            (presenter.value as HomeView).dispatchJumpParams(dynamicData, targetTabId)
        }

        // The target is pushed unless its path reduces to MAIN_PAGE. Non-zero jump flags become
        // the enter animation; zero uses the default push option.
        val appPathWithoutScheme = getPathWithoutScheme(path.path)
        if ("MAIN_PAGE" != appPathWithoutScheme) {
            val flags = jumpOption.flags
            navigator.push(
                this,
                path,
                data,
                if (flags != 0) PushOption.ofEnterAnimation(flags) else PushOption.defaults()
            )
        }
        // Set on every jump, including one that only switched tabs.
        AlphaTaskState.hasJumped = true
    }

    /**
     * Returns the route path of [url] without its scheme and route type prefix, the url itself for
     * web links, or null when it can't be parsed.
     */
    private fun getPathWithoutScheme(url: String?): String? {
        var result: String? = null
        try {
            val uri = Uri.parse(url)
            // Web links are returned unchanged, without splitting them into segments.
            if ("http" == uri.scheme || "https" == uri.scheme) {
                return url
            }
            val pathSegments = uri.pathSegments
            val routeType = if (pathSegments.size >= 2) {
                when (pathSegments[0]) {
                    "native", "n" -> 0
                    "react-native", "rn" -> 1
                    "dynamic-rendering-engine", "dre" -> 4
                    else -> -1
                }
            } else {
                -1
            }
            var index = if (routeType == -1) 0 else 1
            val builder = StringBuilder()
            while (index < pathSegments.size) {
                builder.append(pathSegments[index])
                if (index < pathSegments.size - 1) {
                    builder.append("/")
                }
                index++
            }
            result = builder.toString()
            NavigationRoute.fromUri(uri)
        } catch (e: Exception) {
            // the path computed so far is used
        }
        return result
    }

    /**
     * Posts each handler's detachRunnable onto its home view, mirroring postHandlerRunnables.
     */
    final override fun onHomeCreated() {
        for (handler in reactHandlers) {
            val view: View? = handler.activity.homeView
            view?.post(handler.detachRunnable)
        }
    }

    /**
     * Reads only the primary handler's map.
     */
    final override fun findHelper(key: String): ModuleHelper? {
        return primaryReactHandler.nativeModules[key]
    }

    /**
     * Pages of the home tabs ask for their modules by token, H5 pages apart from native ones.
     */
    val requestedModules = hashMapOf<String?, ModulePromise?>()
    val requestedModulesH5 = hashMapOf<String?, ModulePromise?>()

    final override fun getBaseModule(): BaseModule? {
        return homePresenter
    }

    /**
     * Looks in the H5 map or the native map by isH5. An unknown token returns null.
     */
    final override fun findModule(token: String?, isH5: Boolean): ModulePromise? {
        return if (isH5) requestedModulesH5[token] else requestedModules[token]
    }

    /**
     * A later request with the same token replaces the earlier promise in the chosen map; null
     * tokens and promises are stored as given.
     */
    final override fun requestModule(isH5: Boolean, token: String?, promise: ModulePromise?) {
        if (isH5) {
            requestedModulesH5[token] = promise
        } else {
            requestedModules[token] = promise
        }
    }

    /**
     * The flag is set before the activity starts, so the create path and onStart already see it
     * when they run.
     */
    final override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        startedForResult = true
        super.startActivityForResult(intent, requestCode, options)
        LogHelper.logInfo("HomeActivity", "startActivityForResult")
    }

    /**
     * Same behavior as setTabBarVisibility for the older request and callback types.
     */
    final override fun setTabBarVisibilityLegacy(
        args: com.dalveren.react.sdk.bridge.protocol.ShowHideHomeTabBarRequest,
        callback: ShowHideTabBarCallback
    ) {
        val view = homeView
        if (view != null && args != null) {
            view.animateBottomNav(args.shouldShow, args.animationDurationInMilliSec, callback)
        } else {
            callback.onFinished()
        }
    }

    /**
     * Shows both dim overlays in the given color only when the view is on index 0 and both an
     * action bar and a bottom nav exist; false hides both. Each overlay is inflated and added to
     * the content frame once, sized from its bar's measured size at that moment, and later calls
     * only recolor and show it.
     */
    final override fun setSelected(color: Int, shouldSetSelected: Boolean) {
        val handler = dimOverlayHandler
        if (!shouldSetSelected) {
            handler.topOverlay?.visibility = View.GONE
            handler.bottomOverlay?.visibility = View.GONE
        } else {
            val activity = handler.activity
            val view: HomeView? = activity.homeView
            if (view != null) {
                val actionBar: View? = activity.actionBarOrNull
                val bottomBar: View? = view.bottomNav
                if (actionBar != null && view.getCurrentIndex() == 0 && bottomBar != null) {
                    val group: ViewGroup? = handler.activity.findViewById<View>(android.R.id.content) as FrameLayout?
                    if (group != null) {
                        if (handler.topOverlay == null) {
                            // The overlays are focusable and clickable, so touches on the dimmed
                            // bars stay on the overlay.
                            handler.topOverlay = View.inflate(handler.activity, R.layout.dim_overlay_layout, null)
                            handler.topOverlay!!.isFocusableInTouchMode = true
                            handler.topOverlay!!.isClickable = true
                            val height = actionBar.measuredHeight
                            group.addView(handler.topOverlay, FrameLayout.LayoutParams(actionBar.measuredWidth, height))
                        }
                        if (handler.bottomOverlay == null) {
                            handler.bottomOverlay = View.inflate(handler.activity, R.layout.dim_overlay_layout, null)
                            handler.bottomOverlay!!.isFocusableInTouchMode = true
                            handler.bottomOverlay!!.isClickable = true
                            val params = FrameLayout.LayoutParams(bottomBar.measuredWidth, bottomBar.measuredHeight)
                            params.gravity = 80
                            group.addView(handler.bottomOverlay, params)
                        }
                        handler.topOverlay!!.setBackgroundColor(color)
                        handler.topOverlay!!.visibility = View.VISIBLE
                        handler.bottomOverlay!!.setBackgroundColor(color)
                        handler.bottomOverlay!!.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Appear and disappear callbacks do nothing on this page.
     */
    final override fun onPageAppear() {}

    final override fun getAutoTrackPage(): AutoTrackPage = autoTracker

    final override fun onPageDisappear() {}

    /**
     * Null before injectComponent runs.
     */
    final override fun getReactModuleComponent(): ReactModuleComponent? = homePresenter

    /** The home component; the home views built on this screen read it (as its Supplier) to inject themselves. */
    final override fun getComponent(): Any? = homePresenter

    /**
     * Returns the activity itself as the context.
     */
    final override fun getContext(): Activity {
        return this
    }

    final override fun getPageTracking(): PageTrackingInfoProvider = pageTrackingInfoProvider

    /**
     * The permission popup is shown by the handler with this activity as host.
     */
    final override fun sendResult(
        @NonNull request: PermissionPopupInfo,
        @NonNull callback: PermissionHandler.PermissionCallback
    ) {
        permissionHandler.showPermissionPopup(this, request, callback)
    }

    /**
     * An IllegalStateException from setting the orientation is ignored.
     */
    final override fun setupOrientation() {
        try {
            requestedOrientation = 1
        } catch (e: IllegalStateException) {
        }
    }

    /**
     * Always false; the finishIfNotRoot field is a separate flag that this method does not read.
     */
    final override fun shouldFinishIfNotRoot(): Boolean {
        return false
    }

    /**
     * Every get asks ReactManager for its current React instance manager, so nothing is cached
     * between calls.
     */
    class ReactSingletonProvider : dagger.Lazy<Any?> {
        override fun get(): Any? {
            return ReactManager.getInstance().getReactInstanceManager()
        }
    }

    companion object {
        /**
         * Process-wide count of onCreate calls.
         */
        @JvmField
        var createCount = 0

        /**
         * Set after the first authentication launch from home in the process and read by
         * onPageCreated.
         */
        @JvmField
        var firstLaunchDone = false

        /**
         * Set on every onCreate that passes the crash-loop check.
         */
        @JvmField
        var appInstance: Application? = null

        /**
         * A null intent or one without either extra counts as not from a notification. Otherwise
         * the notification launch service, if registered, is told about the launch.
         */
        @JvmStatic
        fun handleNotiIntent(intent: Intent?) {
            var fromNoti = false
            if (intent != null && (intent.getBooleanExtra("KEY_FROM_NOTI", false) ||
                    intent.getBooleanExtra("KEY_FROM_LIVE_ACTIVITY", false))
            ) {
                fromNoti = true
            }
            SdkLogger.debug("HomeActivity", "intent is from noti: $fromNoti")
            if (fromNoti) {
                ServiceRouter.getService(NotificationLaunchService::class.java)?.onLaunchFromNotification()
            }
        }

        /**
         * The && terms bind tighter than ||. Example: with flag c false on an SDK below S, the
         * fake splash shows only when the config is true and the launch came from neither a push
         * nor a deep link; with c true it always shows.
         */
        @JvmStatic
        fun shouldShowFakeSplashScreen(): Boolean {
            return androidx.browser.customtabs.SplashLaunchFlags.c || Build.VERSION.SDK_INT < Build.VERSION_CODES.S &&
                AnrConfigHelper.getBooleanConfig("anr_opt_show_fake_splash_screen", true) &&
                !TaskRecordManager.launchedFromPush && !LaunchFlags.fromDeepLink
        }
    }
}
