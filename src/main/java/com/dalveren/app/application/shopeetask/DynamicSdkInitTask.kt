/*
 * Runs one startup configuration task that sets up logging, the web bridge message tables and the
 * dynamic page engine before any dynamic page is shown. execute calls four setup steps in a fixed
 * order: logger and user-tracking settings, then the web message tables, then the engine globals
 * and registries, then the web and RN widget nodes. The widget step writes into the engine's node
 * parser and so runs after the engine block. It then seeds page wrappers and empty in-memory data
 * and template caches for the home, scanner and search pages. Under configuration flags, it also
 * registers an account config provider and sets up the token center before preloading pages.
 * Everything written here goes into shared static registries and globals that other parts of the
 * app read later.
 */
package com.dalveren.app.application.shopeetask

import android.os.Handler
import android.os.Looper
import com.renreren.common.ui.indexablerv.database.DebugConfig
import com.ixtefen.android.appkit.logging.AppLogger
import com.ixtefen.videolib.LaunchUtils
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.apm.anr.AnrConfigHelper
import com.dalveren.app.dynamic.DynamicPageManager
import com.dalveren.app.dynamic.DynamicRefreshWrapper
import com.dalveren.app.dynamic.activity.DynamicScannerActivity
import com.dalveren.app.dynamic.activity.DynamicSearchActivity
import com.dalveren.app.dynamic.activity.viewmodel.SearchViewModel
import com.dalveren.app.dynamic.component.rn.RnViewNode
import com.dalveren.app.dynamic.component.web.DuWebComponent
import com.dalveren.app.dynamic.template.DynamoTemplateImpl
import com.dalveren.app.ui.auth2.spp.SppAuthManager2
import com.dalveren.app.util.AnalyticsUserTracker
import com.dalveren.app.util.firebase.FirebaseFinishNotifier
import com.dalveren.app.web.MissingBankScamPopupMessage
import com.dalveren.app.web.WebRegister
import com.dalveren.app.web.processor.BaStatusProcessor
import com.dalveren.app.web.processor.UserInfoProcessor
import com.dalveren.app.web.protocol.CoinAnimationMessage
import com.dalveren.app.web.protocol.ConfigureButtonMessage
import com.dalveren.app.web.protocol.ConfigureNavBarMessage
import com.dalveren.app.web.protocol.ConfigurePageMessage
import com.dalveren.app.web.protocol.ConfigureParentTabsMessage
import com.dalveren.app.web.protocol.ConfigureRightDrawerMessage
import com.dalveren.app.web.protocol.DimActionBarMessage
import com.dalveren.app.web.protocol.HasHandlerMessage
import com.dalveren.app.web.protocol.JumpMessage
import com.dalveren.app.web.protocol.NavigateAppRL
import com.dalveren.app.web.protocol.NavigateMessage
import com.dalveren.app.web.protocol.OpenEmailComposer
import com.dalveren.app.web.protocol.OpenRouteMessage
import com.dalveren.app.web.protocol.OpenYoutubeVideoMessage
import com.dalveren.app.web.protocol.OrderChatMessage
import com.dalveren.app.web.protocol.PopWebViewMessage
import com.dalveren.app.web.protocol.PreloadMessage
import com.dalveren.app.web.protocol.RequestAuthCodeFromCoreAuthMessage
import com.dalveren.app.web.protocol.SaveImageMessage
import com.dalveren.app.web.protocol.SaveMediaToDeviceAlbumMessage
import com.dalveren.app.web.protocol.SearchConfigMessage
import com.dalveren.app.web.protocol.ShareMessage
import com.dalveren.app.web.protocol.ShowDropDownMessage
import com.dalveren.app.web.protocol.ShowMapMessage
import com.dalveren.app.web.protocol.ShowPinPopupMessage
import com.dalveren.app.web.protocol.ShowPopUpMessage
import com.dalveren.app.web.protocol.StartChatMessage
import com.dalveren.app.web.protocol.TrackEventMessage
import com.dalveren.app.web.protocol.notification.UpdateItemShippingMessage
import com.dalveren.app.web.protocol.notification.UserLocationChangeMessage
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.plugins.accountfacade.configuration.AccountConfigProvider
import com.dalveren.app.ui.setting.language.LanguageSettings
import com.dalveren.plugins.accountfacade.data.model.UserInfo
import com.dalveren.react.sdkv2.SdkHelper
import com.dalveren.shopeetracker.utils.Logger
import com.dalveren.sz.picuploadsdk.Logger2
import com.dalveren.addon.databridge.proto.DataBridgeRequest
import com.ixbevo.dynamic.DynamicEngine
import com.ixbevo.dynamic.DynamicOptions
import com.ixbevo.dynamic.DynamicRegistry
import com.ixbevo.dynamic.ExtJsonData
import com.ixbevo.dynamic.actions.AuthVerifyAction
import com.ixbevo.dynamic.actions.DUCollectionSetAction
import com.ixbevo.dynamic.actions.DURefreshAction
import com.ixbevo.dynamic.actions.DataStoreAction
import com.ixbevo.dynamic.actions.DataTrackAction
import com.ixbevo.dynamic.actions.DisplayLimitAction
import com.ixbevo.dynamic.actions.ListenerAction
import com.ixbevo.dynamic.actions.NavigateAction
import com.ixbevo.dynamic.actions.PickAndExtractQRAction
import com.ixbevo.dynamic.actions.PoolSettingAction
import com.ixbevo.dynamic.actions.PopupAction
import com.ixbevo.dynamic.actions.ToggleFlashLightAction
import com.ixbevo.dynamic.actions.ViewPropertyAnimateAction
import com.ixbevo.dynamic.analyzer.base.DynamicLogger
import com.ixbevo.dynamic.base.node.RootNode
import com.ixbevo.dynamic.data.DataNode
import com.ixbevo.dynamic.log.PerformanceTracer
import com.ixbevo.dynamic.render.AttributedTextNode
import com.ixbevo.dynamic.render.DUBadgeNode
import com.ixbevo.dynamic.render.CellTemplate
import com.ixbevo.dynamic.render.DUListNode
import com.ixbevo.dynamic.render.DUScannerNode
import com.ixbevo.dynamic.render.DUTextNode
import com.ixbevo.dynamic.render.DUTimerNode
import com.ixbevo.dynamic.render.ExpandableBannerNode
import com.ixbevo.dynamic.render.FloatingNode
import com.ixbevo.dynamic.render.ImageNode
import com.ixbevo.dynamic.render.LayoutNode
import com.ixbevo.dynamic.render.LoadingNode
import com.ixbevo.dynamic.render.LoopNode
import com.ixbevo.dynamic.render.LottieAnimNode
import com.ixbevo.dynamic.render.ProgressBarNode
import com.ixbevo.dynamic.render.SearchHistoryNode
import com.ixbevo.dynamic.render.SearchInputNode
import com.ixbevo.dynamic.render.SlideNode
import com.ixbevo.dynamic.render.TabNode
import com.ixbevo.dynamic.render.TagNode
import com.ixbevo.dynamic.render.base.DefaultViewNode
import com.ixbevo.dynamic.render.view.grid.DUGridNode
import com.ixbevo.dynamic.wrapper.WrapperRegistry
import com.ixbevo.dynamo.DynamoGlobals
import com.ixbevo.dynamo.log.DynamoLog
import com.ixbevo.dynamo.template.DynamoTemplateHelper
import com.ixbevo.merge_common.utils.EnvUtils
import com.ixbevo.network.gateway.token.AuthCenter
import com.ixbevo.network.gateway.token.TokenStorage
import com.dalnezo.biz.spp.auth.SppTokenProvider
import java.util.LinkedHashMap
import java.util.Stack
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The name string and the false flag go straight to BaseConfigTask, which decides what they
 * control.
 */
class DynamicSdkInitTask(application: ShopeeApplication) : BaseConfigTask(
    "ShopeeAppConfig", false, application) {

    /**
     * Hands the user record to the shared analytics tracker; it runs either at once or from a
     * queued callback, so it may run after setIniatial has returned.
     */
    private fun trackUserInfo(info: UserInfo) {
        AnalyticsUserTracker.instance.setUser(info)
    }

    /**
     * Sets static switches on several logger objects, then passes the current user record to
     * analytics. The user record is read once, before the branch, so a deferred callback reports
     * the user as of this call, not as of when the notifier finishes.
     */
    private fun setIniatial() {
        androidx.appcompat.a_2.y = 0
        androidx.appcompat.g.J = 0
        AppLogger.tag = "com.beeasy.toppay"
        AppLogger.debugEnabled = true
        // execute later checks Logger2.application for null and falls back to
        // SdkHelper.application, so the value set here decides which context the token storage is
        // built from.
        Logger2.application = application
        AppLogger.verboseEnabled = true
        Logger.DEBUG = false
        LaunchUtils.baseUrl = "https://video.example/"

        val userInfo = application.userComponent.userInfo()
        // When the notifier has already finished, tracking happens now; otherwise the callback is
        // queued so tracking waits for it instead of being skipped.
        if (FirebaseFinishNotifier.isFinished()) {
            this.trackUserInfo(userInfo)
        } else {
            FirebaseFinishNotifier.addCallback {
                this.trackUserInfo(userInfo)
            }
        }
    }

    /**
     * Fills the web bridge tables, which are keyed by message name. messageClasses maps a name to
     * the class its payload becomes, processors holds handler instances, notificationClasses holds
     * notification payload types, and aliases maps one name to another. These are plain map
     * writes, so writing the same key again replaces the earlier entry.
     */
    private fun setupWebView() {
        WebRegister.messageClasses["navigate"] = NavigateMessage::class.java
        WebRegister.messageClasses["startChat"] = StartChatMessage::class.java
        WebRegister.messageClasses["share"] = ShareMessage::class.java
        WebRegister.messageClasses["jump"] = JumpMessage::class.java
        WebRegister.messageClasses["popWebView"] = PopWebViewMessage::class.java
        WebRegister.messageClasses["configureNavBarTitle"] = ConfigureNavBarMessage::class.java
        WebRegister.messageClasses["trackEvent"] = TrackEventMessage::class.java
        // Several names are stored with a null value. The map then contains the name, but get
        // returns null for it just as for an absent key; only a containsKey check can tell the two
        // apart.
        WebRegister.messageClasses["showVerifyPhone"] = null
        WebRegister.messageClasses["checkVersion"] = null
        WebRegister.messageClasses["scanBarcode"] = null
        WebRegister.messageClasses["showPopUp"] = ShowPopUpMessage::class.java
        WebRegister.messageClasses["showDropdownMenu"] = ShowDropDownMessage::class.java
        WebRegister.messageClasses["showMapPage"] = ShowMapMessage::class.java
        WebRegister.messageClasses["canOpenRoute"] = OpenRouteMessage::class.java
        WebRegister.messageClasses["hasHandler"] = HasHandlerMessage::class.java
        WebRegister.messageClasses["configureButton"] = ConfigureButtonMessage::class.java
        WebRegister.messageClasses["configurePage"] = ConfigurePageMessage::class.java
        WebRegister.messageClasses["startOrderChat"] = OrderChatMessage::class.java
        WebRegister.messageClasses["saveImage"] = SaveImageMessage::class.java
        WebRegister.messageClasses["openEmailComposer"] = OpenEmailComposer::class.java
        WebRegister.messageClasses["openYoutubeVideo"] = OpenYoutubeVideoMessage::class.java
        WebRegister.messageClasses["configureRightDrawer"] = ConfigureRightDrawerMessage::class.java
        // hideRightDrawer reuses the class registered for popWebView, so both names decode to one
        // payload type.
        WebRegister.messageClasses["hideRightDrawer"] = PopWebViewMessage::class.java
        WebRegister.messageClasses["didChangeWebviewHeight"] = null
        WebRegister.messageClasses["configureSearch"] = SearchConfigMessage::class.java
        WebRegister.messageClasses["preload"] = PreloadMessage::class.java
        // preload_v2 has its own class entry here and is also aliased to preload at the end of
        // this method; both routes lead to PreloadMessage.
        WebRegister.messageClasses["preload_v2"] = PreloadMessage::class.java
        WebRegister.messageClasses["showCoinCollectAnimation"] = CoinAnimationMessage::class.java
        WebRegister.messageClasses["dimNavbar"] = DimActionBarMessage::class.java
        WebRegister.messageClasses["showMissingBankScamPopup"] = MissingBankScamPopupMessage::class.java
        WebRegister.messageClasses["isMapAvailable"] = null
        WebRegister.messageClasses["showPinPopUp"] = ShowPinPopupMessage::class.java
        WebRegister.messageClasses["configureParentTabs"] = ConfigureParentTabsMessage::class.java
        WebRegister.messageClasses["checkFacebookConnectionStatus"] = null
        WebRegister.messageClasses["connectAccountWithFacebook"] = null
        WebRegister.messageClasses["requestAuthCodeFromCoreAuth"] =
            RequestAuthCodeFromCoreAuthMessage::class.java
        WebRegister.messageClasses["getTongdunBlackbox"] = null
        // getData and postData decode into the same DataBridgeRequest class.
        WebRegister.messageClasses["getData"] = DataBridgeRequest::class.java
        WebRegister.messageClasses["postData"] = DataBridgeRequest::class.java
        WebRegister.messageClasses["saveMediaToDeviceAlbum"] = SaveMediaToDeviceAlbumMessage::class.java
        WebRegister.messageClasses["getDeviceInfo"] = null
        WebRegister.messageClasses["navigateAppRL"] = NavigateAppRL::class.java
        WebRegister.messageClasses["logout"] = null

        // Each processor is created once here, and the same instance stays under its name unless
        // the key is written again.
        WebRegister.processors["notifyDidUpdateUserInfo"] = UserInfoProcessor()
        WebRegister.processors["notifyUserBAStatusChanged"] = BaStatusProcessor()

        WebRegister.notificationClasses["notifyDidUpdateUserAddress"] = UserLocationChangeMessage::class.java
        WebRegister.notificationClasses["passDataItemShipping"] = UpdateItemShippingMessage::class.java

        // Maps the preload_v2 name onto preload in the alias table, alongside its direct class
        // entry above.
        WebRegister.aliases["preload_v2"] = "preload"
    }

    /**
     * Builds engine options from the environment, the region, the debug host and switch stored in
     * location prefs, and two flags from DynamicPageManager. It takes the application from
     * getInstance rather than from the task's own field, and isForPublish is always true here.
     */
    private fun buildDynamicOptions(): DynamicOptions {
        val application = ShopeeApplication.getInstance()
        val storeprefs = application.userComponent.locationPrefs()
        return DynamicOptions.Builder()
            .env(EnvUtils.env)
            .region(EnvUtils.region)
            .devLocalHost(storeprefs.getDuDebugIp())
            .devSupportEnable(storeprefs.getDuDebugSwitch())
            .isForPublish(true)
            .cacheRawTemplate(DynamicPageManager.useRawCache)
            .useReusable(DynamicPageManager.preParseAttrOpt)
            .build()
    }

    /**
     * Publishes the options and collaborators to DynamoGlobals first, then copies them into
     * DebugConfig and DynamoLog and reads them back from DynamoGlobals for engine setup. The
     * engine block below runs only while the engine is unset. The template helper assignment after
     * the block runs on every call.
     */
    private fun registerSPlus() {
        Logger2.info("SppDynamicPageManager", "[init]")
        val options = buildDynamicOptions()
        DynamoGlobals.application = application
        DynamoGlobals.logLevel = DynamicPageManager.logger
        DynamoGlobals.dynamicContext = options
        DynamoGlobals.channel = ""
        // A new template manager and wrapper are created on each call, even when the engine block
        // below is skipped.
        DynamoGlobals.templateManager = DynamoTemplateImpl()
        DynamoGlobals.wrapper = DynamicRefreshWrapper()

        // DebugConfig is filled from DynamoGlobals, not from the local options, so it reflects
        // whatever the globals hold after the writes above.
        DebugConfig.application = DynamoGlobals.application
        DebugConfig.env = DynamoGlobals.dynamicContext.env
        DebugConfig.pfb = DynamoGlobals.channel
        DebugConfig.devSupportEnable = DynamoGlobals.dynamicContext.devSupportEnable

        // DynamoLog.logger is nullable, so when DynamicPageManager.logger is null the ?. calls at
        // the end of this method log nothing.
        DynamoLog.logger = DynamoGlobals.logLevel

        val app = DynamoGlobals.application
        val config = DynamoGlobals.dynamicContext
        val defaultWrapper = DynamoGlobals.wrapper
        // 只初始化一次 dynamic sdk
        if (runCatching { DynamicEngine.application }.isFailure) {
            // Reaching this point means reading DynamicEngine.application threw, which the check
            // treats as the engine never having been set up. Assigning application first makes the
            // same probe succeed on later calls, so the registrations below are not repeated.
            DynamicEngine.application = app
            DynamicEngine.config = config

            // Registers one factory per template element name on the engine's node parser; tab
            // uses TabNode.Initializer where most others use a Factory class.
            DynamicEngine.nodeParser.registerNode("root", RootNode.RootNodeFactory())
            DynamicEngine.nodeParser.registerNode("children", DefaultViewNode.DefaultViewNodeFactory())
            DynamicEngine.nodeParser.registerNode("layout", LayoutNode.Factory())
            DynamicEngine.nodeParser.registerNode("cellTemplate", CellTemplate.Factory())
            DynamicEngine.nodeParser.registerNode("text", DUTextNode.DUTextNodeFactory())
            DynamicEngine.nodeParser.registerNode("image", ImageNode.ImageNodeFactory())
            DynamicEngine.nodeParser.registerNode("loading", LoadingNode.LoadingNodeFactory())
            DynamicEngine.nodeParser.registerNode("loop", LoopNode.LoopNodeFactory())
            DynamicEngine.nodeParser.registerNode("list", DUListNode.ListNodeFactory())
            DynamicEngine.nodeParser.registerNode("grid", DUGridNode.Factory())
            DynamicEngine.nodeParser.registerNode("badge", DUBadgeNode.Factory())
            DynamicEngine.nodeParser.registerNode("tag", TagNode.NodeFactory())
            DynamicEngine.nodeParser.registerNode("floatingBubble", FloatingNode.Factory())
            DynamicEngine.nodeParser.registerNode("expandableBanner", ExpandableBannerNode.Factory())
            DynamicEngine.nodeParser.registerNode("richText", AttributedTextNode.Factory())
            DynamicEngine.nodeParser.registerNode("scannerView", DUScannerNode.ScannerNodeFactory())
            DynamicEngine.nodeParser.registerNode("lottieView", LottieAnimNode.LottieAnimNodeFactory())
            DynamicEngine.nodeParser.registerNode("progressBar", ProgressBarNode.Factory())
            DynamicEngine.nodeParser.registerNode("timer", DUTimerNode.DUTimerNodeFactory())
            DynamicEngine.nodeParser.registerNode("tab", TabNode.Initializer())
            DynamicEngine.nodeParser.registerNode("searchHistory", SearchHistoryNode.Factory())
            DynamicEngine.nodeParser.registerNode("search", SearchInputNode.SearchInputNodeFactory())
            DynamicEngine.nodeParser.registerNode("slide", SlideNode.SlideNodeFactory())

            // Registers actions by name on the engine's base instance; the fetch name is served by
            // ListenerAction.
            DynamicEngine.baseInstance.register("navigate", NavigateAction())
            DynamicEngine.baseInstance.register("refreshData", DURefreshAction())
            DynamicEngine.baseInstance.register("storeData", DataStoreAction())
            DynamicEngine.baseInstance.register("authVerify", AuthVerifyAction())
            DynamicEngine.baseInstance.register("toggleFlashLight", ToggleFlashLightAction())
            DynamicEngine.baseInstance.register("pickAndExtractCode", PickAndExtractQRAction())
            DynamicEngine.baseInstance.register("displayLimit", DisplayLimitAction())
            DynamicEngine.baseInstance.register("setPool", PoolSettingAction())
            DynamicEngine.baseInstance.register("viewPropertyAnimate", ViewPropertyAnimateAction())
            DynamicEngine.baseInstance.register("collectionSet", DUCollectionSetAction())
            DynamicEngine.baseInstance.register("trackData", DataTrackAction())
            DynamicEngine.baseInstance.register("fetch", ListenerAction())
            DynamicEngine.baseInstance.register("popup", PopupAction())

            // The data node factory is registered under meta, after the actions and apart from the
            // view nodes above.
            DynamicEngine.nodeParser.registerNode("meta", DataNode.DataNodeFactory())

            // 解析 SDK 版本号，结果未使用
            val versionParts = DynamicRegistry.versionRegex.value.split("1.00", 0)
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()
            if (versionParts.size >= 2) {
                try {
                    versionParts[0].toInt()
                    versionParts[1].toInt()
                } catch (e: Exception) {
                }
            }

            // The debug flag is read once from the wrapper, so the tracer and the logger always
            // agree on it. prepare is called after all node and action registrations above, and
            // the default wrapper is stored after prepare.
            val debugEnabled = defaultWrapper.isDebugEnabled()
            DynamicEngine.prepare()
            WrapperRegistry.defaultWrapper = defaultWrapper
            PerformanceTracer.enabled = debugEnabled
            // Fresh tracer collections are allocated only when debugging is on; with it off, the
            // collections keep whatever values they already had.
            if (debugEnabled) {
                PerformanceTracer.timestamps = LinkedHashMap()
                PerformanceTracer.renderMethodStats = LinkedHashMap()
                PerformanceTracer.bindViewStack = Stack()
            }
            DynamicLogger.debugEnabled = debugEnabled
            DynamicLogger.extraConfig = defaultWrapper.getAnalyzerConfig()
            DynamicLogger.application = app
            // A Handler built on Looper.getMainLooper() posts to the main thread, whichever thread
            // runs this task.
            DynamicLogger.mainHandler = Handler(Looper.getMainLooper())
        }

        // This part runs outside the once-only block, so each call points the template helper at
        // the templateManager created earlier in the same call.
        val template = DynamoGlobals.templateManager
        DynamoLog.logger?.d("SPPDynamicSDK_SppDynamicTemplateDownloadManager", "init--->")
        DynamoTemplateHelper.instance = template
        DynamoLog.logger?.i("SPPDynamicSDK_DynamoIntegrationManager", "init--->")
    }

    /**
     * Adds the webWidget and rnWidget node factories outside the once-only block, so they are
     * registered again on every execute. It is called after registerSPlus so that the engine has
     * been set up first.
     */
    private fun setupDynamicWidgetForWeb() {
        DynamicEngine.nodeParser.registerNode("webWidget", DuWebComponent.DuWebComponentFactory())
        DynamicEngine.nodeParser.registerNode("rnWidget", RnViewNode.RnViewNodeFactory())
    }

    override fun execute(name: String) {
        setIniatial()
        setupWebView()
        registerSPlus()
        setupDynamicWidgetForWeb()

        // 注册首页的 PageID
        DynamicPageManager.homePageIds.forEach {
            // Each home page id gets the shared DynamicPageManager.wrapper, an empty ExtJsonData
            // placeholder and a fresh CopyOnWriteArrayList for templates. A new list per id keeps
            // the pages from sharing one template list. The copy-on-write list lets readers
            // iterate while other threads add templates. Running execute again replaces any cached
            // data and templates for these ids with empty ones.
            DynamicRegistry.registerWrapper(it, DynamicPageManager.wrapper)
            DynamicPageManager.memoryBizData[it] = ExtJsonData.EMPTY
            DynamicPageManager.memoryTemplates[it] = CopyOnWriteArrayList()
        }
        // The scanner page gets its own wrapper with the same empty data and template seeding, so
        // it does not share the home wrapper.
        DynamicRegistry.registerWrapper(DynamicScannerActivity.pageId, DynamicScannerActivity.scannerWrapper)
        DynamicPageManager.memoryBizData[DynamicScannerActivity.pageId] = ExtJsonData.EMPTY
        DynamicPageManager.memoryTemplates[DynamicScannerActivity.pageId] = CopyOnWriteArrayList()

        // The search page is seeded the same way, using the wrapper held by SearchViewModel.
        DynamicRegistry.registerWrapper(DynamicSearchActivity.searchPageId, SearchViewModel.SEARCH_PAGE_WRAPPER)
        DynamicPageManager.memoryBizData[DynamicSearchActivity.searchPageId] = ExtJsonData.EMPTY
        DynamicPageManager.memoryTemplates[DynamicSearchActivity.searchPageId] = CopyOnWriteArrayList()

        if (DynamicPageManager.preParseInBackground) {
            // Registered only when background pre-parse is on; the lambda returns the
            // LanguageSettings object as the AccountConfigProvider.
            ServiceRouter.instance.registerClass(AccountConfigProvider::class.java) { LanguageSettings }
        }
        // The token center is set up and pages are preloaded only when the native home flag is on.
        if (AnrConfigHelper.nativeHomeConfig) {
            // Falls back to SdkHelper.application if Logger2.application is null at this point;
            // the token storage below is built from whichever context results.
            if (Logger2.application == null) {
                Logger2.application = SdkHelper.application
            }
            val authCenter = AuthCenter.instance
            val context = Logger2.application
            val provider = SppTokenProvider()
            // Storage, provider and initToken are done under one lock on the auth center. Another
            // thread that synchronizes on the same object therefore cannot see a storage without
            // its provider, or see initToken run before both are set.
            synchronized(authCenter) {
                authCenter.tokenStorage = TokenStorage(context)
                authCenter.tokenProvider = provider
                authCenter.initToken()
            }
            // Preloading happens only after the tokens above are initialized, and only when the
            // login status check passes.
            if (SppAuthManager2.hasSupportedLoginStatus()) {
                DynamicPageManager.preload()
            }
        }
    }
}
