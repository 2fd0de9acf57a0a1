/*
 * Decides which single popup or guide appears on the native home screen, and when. A popup-config
 * request and the isRnReady and canShowPopup gates all lead into tryShowPopup. It picks the first
 * match in a fixed order: biometric setup page, pending server popup, queued in-app messages, user
 * guidance, new-feature intro, or tip. Every branch that shows something clears canShowPopup.
 * Guides are built by showGuidance over the home RecyclerView after scrollToTopThen; when a guide
 * is removed it reopens the gate and calls tryShowPopup again, so popups chain one after another.
 * Companion state is shared process-wide, and instanceRef lets InAppPopupUpdater reach the most
 * recently created manager.
 */
package com.dalveren.app.ui.home.native_home.popup

import android.app.Activity
import androidx.camera.core.t0
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.dalveren.app.apm.anr.AnrConfig
import com.dalveren.app.apm.anr.AnrConfigHelper
import com.dalveren.app.apm.anr.DeepLinkUtils
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.application.launch.LaunchFlags
import com.dalveren.app.authentication.AuthenticationManager
import com.dalveren.app.dynamic.DynamicPageManager
import com.dalveren.app.dynamic.wrapper.BaseDynamicWrapper
import com.dalveren.app.e2ereporting.RnFlowReporter
import com.dalveren.app.react.ReactManager
import com.dalveren.app.react.context.MultiContextManager
import com.dalveren.app.ui.home.native_home.NativeHomeRefreshManager
import com.dalveren.app.ui.home.native_home.model.home.HomePageIdHolder
import com.dalveren.app.ui.home.native_home.model.home.HomeResponse
import com.dalveren.app.ui.home.native_home.model.remote.RemoteHomeSource
import com.dalveren.app.ui.home.native_home.page.NativeHomeView
import com.dalveren.app.util.diff.RegionDiffApiHolder
import com.dalveren.navigator.NavigationPath
import com.dalveren.navigator.options.PushOption
import com.dalveren.react.sdkv2.SdkHelper
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.activation.SppActivateFlowManager
import com.ixbevo.basesdk.network.GatewayDispatcher
import com.ixbevo.dynamic.DynamicView
import com.ixbevo.dynamic.guide.GuideController
import com.ixbevo.dynamic.guide.highlight.HighlightFinder
import com.ixbevo.dynamic.guide.listener.GuideStepListener
import com.ixbevo.dynamic.guide.listener.GuideVisibilityListener
import com.ixbevo.dynamic.guide.model.GuidePage
import com.ixbevo.dynamic.utils.ViewRegistry.activeSets
import com.ixbevo.dynamic.utils.ViewRegistry.joinKey
import com.ixbevo.dynamic.utils.ViewRegistry.pendingSets
import com.ixbevo.dynamic.utils.buildStyledText
import com.ixbevo.network.gateway.api.GatewayCallback
import com.ixbevo.network.gateway.api.GatewayRequest
import com.tencent.mmkv.MMKV
import java.lang.ref.WeakReference

/**
 * Constructing an instance repoints the shared instanceRef at it, so only the newest manager
 * receives in-app message updates.
 */
class NativeHomePopupManager(val activity: Activity) {

    val remoteDataSource: RemoteHomeSource = RemoteHomeSource()

    /**
     * Each of these three objects is read through a list key (info_list or tip_info_list); null
     * means there is nothing of that kind to show.
     */
    var newFeatureInfo: JsonObject? = null
    var tipInfo: JsonObject? = null
    var userGuidanceInfo: JsonObject? = null
    /**
     * Set true in both the success and error callbacks, so guides and tips wait for the request to
     * finish but not for it to succeed.
     */
    var isRequestDone: Boolean = false

    /**
     * Home list used for scrolling, highlighting and posting the tip; while null, scrollToTopThen
     * returns without running its callback and no tip is posted.
     */
    var recyclerView: RecyclerView? = null

    /**
     * Gate for every popup; each showing branch of tryShowPopup sets it false, and only guide
     * removal while the home view is showing sets it true here. Volatile makes a write from one
     * thread visible to the others.
     */
    @Volatile
    var canShowPopup: Boolean = false

    /**
     * Holds {"popup_config": ..., "refresh": ...} from the last non-empty response until
     * tryShowPopup hands it off once and clears it.
     */
    var pendingPopupConfig: JsonObject? = null

    /**
     * True only after the request finished, when no new-feature guide has started in this process
     * and at least one info_list entry's material_id is not yet recorded as shown; e.g. two
     * entries, one shown and one not, gives true, and a missing info_list gives false.
     */
    val shouldShowNewFeatureIntro: Boolean
        get() {
            if (!isRequestDone || isNewFeatureShown) {
                return false
            }
            val infoList = newFeatureInfo?.get("info_list") as? JsonArray
            return infoList?.any { element ->
                val materialId = (element as JsonObject).get("material_id")?.asString
                !GuidePage.GuideShownChecker.isShown(materialId)
            } ?: false
        }

    /**
     * Any guide or tip already shown in this process blocks the tip. Only the first tip_info_list
     * entry is checked, by its unique_key in tipsStore.
     */
    val shouldShowTip: Boolean
        get() {
            if (!isRequestDone || tipInfo == null || isTipPopupShown || isNewFeatureShown || isUserGuidanceShown) {
                return false
            }
            val tipList = tipInfo?.get("tip_info_list") as? JsonArray ?: return false
            val firstElement = tipList.firstOrNull() as? JsonObject ?: return false
            val uniqueKey = firstElement.get("unique_key")?.asString
            // Missing keys default to true, so a tip whose key was never written counts as not yet
            // shown.
            return tipsStore.getBoolean(uniqueKey, true)
        }

    /**
     * Lives for the whole process, so these flags outlast any one activity and are shared by all
     * instances.
     */
    companion object {
        var isNewFeatureShown = false
        /**
         * Weak, so the shared field does not keep a manager or its activity from being collected;
         * get() returns null once it is gone.
         */
        var instanceRef: WeakReference<NativeHomePopupManager>? = null

        /**
         * Exposed to Java as a plain static field. While false, tryShowPopup shows nothing and
         * requestPopupConfig registers a bundle load listener.
         */
        @kotlin.jvm.JvmField
        var isRnReady: Boolean = false

        /**
         * Fallback used when the remote config or any link of the application component chain is
         * unavailable.
         */
        val defaultBlockedTaskNames = listOf("spppromo_ntc_popup_homepage")

        var isUserGuidanceShown = false
        var isTipPopupShown = false
        /**
         * Initialized once, on first companion access; MMKV must have a root dir before
         * mmkvWithID, so it is initialized with the application context only when none is set.
         */
        val tipsStore: MMKV = run {
            val context = SdkHelper.application
            if (MMKV.getRootDir() == null) {
                MMKV.initialize(context)
            }
            MMKV.mmkvWithID("tips_store")
        }

        /**
         * These three are read once from the activation flow when the companion initializes.
         * needBiometricGuide is cleared after the biometric page is pushed, isUserGuidancePending
         * when the user guide starts, and secureToken goes out as the "credential" extra.
         */
        var needBiometricGuide = SppActivateFlowManager.getInstance().isActive
        var isUserGuidancePending: Boolean = SppActivateFlowManager.getInstance().isActive
        var secureToken = SppActivateFlowManager.getInstance().secureToken
        /**
         * updateInAppPopupMsg queues a message only when its task name appears in this list.
         */
        val blockedInAppTaskNames: List<String> =
            ShopeeApplication.get()?.component?.ccmsConfig()
                ?.getListStrConfig("spp_homepage_dynamic_android", "popup_blocked_inapp_taskname", defaultBlockedTaskNames)
                ?: defaultBlockedTaskNames
        /**
         * Guide style JSON; showGuidance passes its SPP_HOMEPAGE entry to the builder's
         * parseStyle.
         */
        val guidanceConfig: JsonObject =
            ShopeeApplication.get().component.ccmsConfig()
                .getJsonElementConfigOrEmpty("spp_dynamo_config_android", "guidance_component_config", "")

        val tipsDelayMs: Int =
            ShopeeApplication.get().component.ccmsConfig()
                .getIntConfig("spp_dynamo_config_android", "tips_delay_post_ms", 300)

        /**
         * Shared queue of in-app messages; tryShowPopup hands off the current array and replaces
         * it with an empty one, so later messages form a new batch.
         */
        var inAppPopupMsgs: JsonArray = JsonArray()
    }

    init {
        instanceRef = WeakReference(this)
    }

    /**
     * When the region needs a login check, the request is sent only for a logged-in user;
     * otherwise it is sent unconditionally. With no request, isRequestDone keeps its previous
     * value.
     */
    fun refreshPopupConfig() {
        if (!RegionDiffApiHolder.api.needLoginCheck()) {
            requestPopupConfig()
        } else {
            val isLoggedIn = RegionDiffApiHolder.api.isLoggedIn()
            Logger2.info("SppDynamic_NativeHomeViewPopManager", "refreshPopupConfig has login: $isLoggedIn")
            if (isLoggedIn) {
                requestPopupConfig()
            }
        }
    }

    /**
     * Sends the popup-config POST. Both callbacks mark the request done and retry tryShowPopup, so
     * the result, or its absence, is applied as soon as it arrives. While RN is not ready, it also
     * starts bundle-load tracking and registers a load listener.
     */
    fun requestPopupConfig() {
        val callback = object : GatewayCallback<HomeResponse> {
            override fun onSuccess(result: HomeResponse) {
                val response = result
                isRequestDone = true
                val popupConfig = response.popupConfig
                // A null or empty popup_config leaves any earlier pendingPopupConfig in place
                // rather than clearing it.
                if (popupConfig != null && !popupConfig.isEmpty) {
                    val data = JsonObject()
                    data.add("popup_config", popupConfig)
                    data.addProperty("refresh", response.refresh)
                    pendingPopupConfig = data
                }
                tryShowPopup()
            }

            override fun onError(errorCode: Int, errorMessage: String?, result: String?) {
                isRequestDone = true
                tryShowPopup()
            }
        }

        val request = GatewayRequest.Builder<HomeResponse>().apply {
            path = "/user/v2/get_popup_config_list"
            body = HomePageIdHolder().apply { resetPageId() }
            responseType = HomeResponse::class.java
            method = "POST"
        }.build()
        GatewayDispatcher.getInstance().send(callback, request)

        // Runs on every call while isRnReady is false, after the request has been dispatched.
        if (!isRnReady) {
            val appComponent = ReactManager.get().reactComponent

            appComponent.firebaseTracker2.trackRnMainBundleLoadStart()

            RnFlowReporter.markSetupTime(MultiContextManager.isRNPage("@shopee-rn/spp-entrance/HOME"))
            appComponent.reactPushManager.registerLoadListener(
                PopupRnLoadListener(this@NativeHomePopupManager),
                "@shopee-rn/spp-entrance/HOME"
            )
        }
    }

    /**
     * Guards run in order: the ANR deep-link skip, the canShowPopup and isRnReady gate, then
     * authentication in progress. After that the first matching branch wins and closes the gate.
     * It is called from the request callbacks, guide removal and in-app message updates.
     */
    fun tryShowPopup() {
        Logger2.debug("SppDynamic_NativeHomeViewPopManager", "[tryPopupWindow] start.")

        val intent = activity.intent
        // All four must hold to skip: the option (default true), a sampled launch, fewer than 2
        // pending, and a launching intent that is an ANR deep link.
        if (AnrConfigHelper.getBooleanConfig("anr_opt_native_home_view_pop_manager", true) &&
            LaunchFlags.sampled &&
            AnrConfig.pendingCount < 2 &&
            DeepLinkUtils.isAnrDeepLink(intent)
        ) {
            Logger2.info("SppDynamic_NativeHomeViewPopManager", "[tryPopupWindow] end. No popup, isEnableOptPopManager true")
            return
        }

        if (!canShowPopup || !isRnReady) {
            Logger2.info(
                "SppDynamic_NativeHomeViewPopManager",
                "[tryPopupWindow] end. No popup, canShowPopup=$canShowPopup or rnReady=false"
            )
            return
        }

        if (AuthenticationManager.isAuthenticating()) {
            Logger2.info(
                "SppDynamic_NativeHomeViewPopManager",
                "[tryPopupWindow] end. No popup, canShowPopup=$canShowPopup or rnReady=false"
            )
            return
        }

        // Biometric setup outranks every other popup. extras is null when there is no token.
        // Clearing needBiometricGuide makes this branch run at most once per process.
        val biometricToken = secureToken
        if (needBiometricGuide) {
            val extras = biometricToken?.let { JsonObject().apply { addProperty("credential", it) } }
            Logger2.debug("SppDynamic_NativeHomeViewPopManager", "[tryPopupWindow] guideBiometric with secureToken: ***.")
            ShopeeApplication.get().component.navigator().push(
                activity,
                NavigationPath.ofPath("rn/@shopee-rn/spp-entrance/HALF_WINDOW_BIOMETRIC_SETUP"),
                extras,
                PushOption.ofEnterAnimation(3)
            )

            needBiometricGuide = false
            canShowPopup = false
            Logger2.info("SppDynamic_NativeHomeViewPopManager", "[tryPopupWindow] guideBiometric showed.")
        } else {
            // The server popup is pushed and then cleared, so the same config is never shown
            // twice.
            val configObj = pendingPopupConfig
            if (configObj != null) {
                jumpToRnPopupPage(configObj)
                pendingPopupConfig = null
                canShowPopup = false
                Logger2.info("SppDynamic_NativeHomeViewPopManager", "[tryPopupWindow] popup showed.")
            } else if (!inAppPopupMsgs.isEmpty) {
                val inAppData = JsonObject()
                inAppData.add("popup_notification_event_data", inAppPopupMsgs)
                inAppPopupMsgs = JsonArray()
                jumpToRnPopupPage(inAppData)
                canShowPopup = false
                Logger2.debug("SppDynamic_NativeHomeViewPopManager", "[tryPopupWindow] inApp popup showed. inAppJsonArray=$inAppData")
            } else if (isRequestDone && isUserGuidancePending && userGuidanceInfo != null) {
                scrollToTopThen {
                    if (isRequestDone && isUserGuidancePending && userGuidanceInfo != null) {
                        val guidanceInfoList = userGuidanceInfo?.get("info_list") as? JsonArray
                        guidanceInfoList?.let {
                            isUserGuidancePending = false
                            isUserGuidanceShown = true
                            showGuidance(it, "user_guidance")
                        }
                    }
                }
                canShowPopup = false
            } else if (shouldShowNewFeatureIntro) {
                scrollToTopThen {
                    if (shouldShowNewFeatureIntro) {
                        val newFeatureList = newFeatureInfo?.get("info_list") as? JsonArray
                        newFeatureList?.let {
                            isNewFeatureShown = true
                            showGuidance(it, "new_feature_intro")
                        }
                    }
                }
                canShowPopup = false
            } else if (shouldShowTip) {
                // Posted onto the list's message queue, so it runs after work already queued
                // there.
                recyclerView?.post(t0(this, 5))
                canShowPopup = false
            } else {
                Logger2.debug("SppDynamic_NativeHomeViewPopManager", "[tryPopupWindow] end. No popup")
            }
        }
    }

    /**
     * Pushes the transfer page with the given payload. Exceptions are logged, not rethrown, so
     * callers go on to clear their state either way.
     */
    fun jumpToRnPopupPage(jsonObject: JsonObject) {
        try {
            ShopeeApplication.get().component.navigator().push(
                activity,
                NavigationPath.ofPath("rn/@shopee-rn/spp-entrance/POPUP_TRANSFER_PAGE"),
                jsonObject,
                PushOption.ofEnterAnimation(3)
            )
        } catch (ex: Exception) {
            Logger2.error("SppDynamic_NativeHomeViewPopManager", "[jumpToRnPopupPage] exception=$ex", ex)
        }
    }

    /**
     * Disables home scrolling first; guide removal or a showGuidance failure turns it back on. It
     * smooth-scrolls only when the list is not at the top and the remote flag (default false) is
     * on; otherwise it runs the callback at once.
     */
    fun scrollToTopThen(onComplete: () -> Unit) {
        val rv = recyclerView ?: return
        val shouldMoveTop = ShopeeApplication.get().component.ccmsConfig()
            .getBooleanConfig("spp_dynamo_config_android", "guidance_should_move_top", false)
        NativeHomeRefreshManager.setHomeViewScrollable(false)
        if (rv.canScrollVertically(-1) && shouldMoveTop) {
            rv.addOnScrollListener(ScrollIdleListener(onComplete))
            rv.smoothScrollToPosition(0)
        } else {
            onComplete()
        }
    }

    /**
     * Removes itself on the first idle state, so onIdle runs exactly once per scroll.
     */
    class ScrollIdleListener(private val onIdle: () -> Unit) : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                recyclerView.removeOnScrollListener(this)
                onIdle()
            }
        }
    }

    // region Guidance

    var guidance: GuideController? = null

    /**
     * Marks the home view as showing a guide, then builds one GuidePage per infoList entry and
     * creates the controller. Any exception, including the finishing-activity check, resets the
     * showing flag and scrolling.
     */
    fun showGuidance(infoList: JsonArray, pageSection: String) {
        try {
            NativeHomeRefreshManager.homeViewRef?.get()?.setIsShowingGuidance(true)
            // Thrown into the surrounding catch so the same cleanup runs.
            if (activity.isFinishing) {
                throw IllegalStateException("Activity is finishing")
            }
            val builder = GuideController.GuideBuilder(activity).apply {
                pageType = "shopee_pay_homepage"
                this.pageSection = pageSection
                key = NativeHomeRefreshManager.getHomePageId()
                // Before filtering, it initializes each home template in a fresh DynamicView, then
                // keeps only pages whose target tag is in the active or pending sets. On exception
                // it returns the pages unfiltered.
                pageFilter = { pages: List<GuidePage> ->
                    try {
                        val homePageId = NativeHomeRefreshManager.getHomePageId()
                        val templateList = DynamicPageManager.getTemplates(homePageId)
                        for (template in templateList) {
                            val dynamicView = DynamicView(this@NativeHomePopupManager.activity)
                            val jsonStr = template.template
                            val pageData = DynamicPageManager.getPageBizData(homePageId).jsonString
                            dynamicView.initTemplate(homePageId, template.templateId, jsonStr, pageData)
                        }
                        pages.filter { page ->
                            val tag = (page.highlight as? HighlightFinder)?.viewTag
                            tag != null && (
                                    activeSets.value.contains(tag) ||
                                            pendingSets.value.contains(tag)
                                    )
                        }.toList()
                    } catch (ex: Exception) {
                        pages
                    }
                }
            }
            // parseStyle receives null when SPP_HOMEPAGE is absent or not an object.
            val returnStyleJson = guidanceConfig.get("SPP_HOMEPAGE") as? JsonObject
            builder.parseStyle(returnStyleJson)
            builder.stateListener = object : GuideStepListener {
                // On each step, if neither the home view nor the view state store reports showing,
                // it dismisses the guide and clears the reference.
                override fun onStepChanged(position: Int) {
                    Logger2.debug("SppDynamic_NativeHomeViewPopManager", "Guidance onPageChanged, position=$position!")
                    if (!NativeHomeRefreshManager.isHomeViewShowing() &&
                        !ShopeeApplication.get().component.viewStateStore().isViewShowing
                    ) {
                        guidance?.core?.dismiss()
                        guidance = null
                        Logger2.info("SppDynamic_NativeHomeViewPopManager", "page changes, guidance cancel!")
                    }
                }
            }
            builder.listener = object : GuideVisibilityListener {
                // Restores scrolling and, after a gesture exit, scrolls to the top. It reopens the
                // gate only while the home view is showing, refreshes page data, then calls
                // tryShowPopup to chain the next popup.
                override fun onVisibilityChanged(isGestureExit: Boolean) {
                    Logger2.info("SppDynamic_NativeHomeViewPopManager", "guidance onRemoved!")
                    NativeHomeRefreshManager.setHomeViewScrollable(true)
                    if (isGestureExit) {
                        recyclerView?.smoothScrollToPosition(0)
                    }
                    NativeHomeRefreshManager.homeViewRef?.get()?.setIsShowingGuidance(false)

                    if (NativeHomeRefreshManager.isHomeViewShowing()) {
                        canShowPopup = true
                    }
                    guidance = null

                    NativeHomeRefreshManager.homeViewRef?.get()?.let {
                        NativeHomeView.updatePageDataDefaults(it, true, null, false, 12)
                    }
                    tryShowPopup()
                }

                override fun onDismiss() {
                    Logger2.info("SppDynamic_NativeHomeViewPopManager", "guidance onShowed!")
                    // Locks home scrolling while the guide is on screen.
                    NativeHomeRefreshManager.setHomeViewScrollable(false)
                }
            }

            builder.enabled = false

            // componentId is joinKey(homePageId, unique_key); parentComponentId is built the same
            // way only when parent_unique_key is present.
            infoList.forEach { element ->
                val item = element as JsonObject
                val descJson = item.get("description") as? JsonArray
                val materialId = item.get("material_id")?.asString
                val uniqueKey = item.get("unique_key").asString
                val componentId = joinKey(NativeHomeRefreshManager.getHomePageId(), uniqueKey)
                val parentKeyRaw = AnrConfigHelper.extractString(item.get("parent_unique_key"))
                val parentComponentId =
                    parentKeyRaw?.let { joinKey(NativeHomeRefreshManager.getHomePageId(), it) }
                val buttonTextJson = item.get("button_text")
                val endBtnTextJson = item.get("end_button_text")
                val targetModuleType = item.get("target_module_type")?.asString
                val pageBuilder = GuidePage.Builder().apply {
                    cacheKey = uniqueKey
                }

                // navi_bar_module targets get a null list instead of recyclerView.
                val finder = HighlightFinder(
                    if (targetModuleType == "navi_bar_module") {
                        null
                    } else {
                        recyclerView
                    },
                    componentId,
                    parentComponentId
                )
                pageBuilder.setHighlight(finder)
                val styledText = buildStyledText(activity, descJson, BaseDynamicWrapper.reporterLazy.value)
                // Button texts fall back to "" when formatting yields null.
                val btnText = BaseDynamicWrapper.reporterLazy.value.format(buttonTextJson) ?: ""
                val endText = BaseDynamicWrapper.reporterLazy.value.format(endBtnTextJson) ?: ""
                pageBuilder.setContent(
                    text = styledText,
                    buttonText = btnText,
                    endText = endText
                )
                // The tag is the material_id that shouldShowNewFeatureIntro checks against
                // GuideShownChecker.
                materialId?.let { pageBuilder.setTag(it) }
                builder.pages += pageBuilder.build()
            }

            // The controller is built only if the home view is still on top; otherwise guidance
            // stays null.
            if (NativeHomeRefreshManager.isHomeViewShowing()) {
                guidance = builder.build()
            } else {
                Logger2.info("SppDynamic_NativeHomeViewPopManager", "HomeView is not in top, can't show guidance!")
            }
        } catch (ex: Exception) {
            NativeHomeRefreshManager.homeViewRef?.get()?.setIsShowingGuidance(false)
            NativeHomeRefreshManager.setHomeViewScrollable(true)
            Logger2.exception("SppDynamic_NativeHomeViewPopManager", ex)
        }
    }
    // endregion

    // region InApp

    object InAppPopupUpdater {
        /**
         * Ignored unless the native homepage switch is on and taskName is in
         * blockedInAppTaskNames. Otherwise it wraps type and data, appends them to the shared
         * queue and asks the newest manager to try showing. With no live manager, the message
         * waits for the next tryShowPopup.
         */
        fun updateInAppPopupMsg(jsonObject: JsonObject, taskName: String) {
            if (!NativeHomeRefreshManager.nativeHomepageSwitch) {
                return
            }
            if (!blockedInAppTaskNames.contains(taskName)) {
                return
            }

            val inAppData = JsonObject()
            inAppData.addProperty("type", taskName)
            inAppData.add("data", jsonObject.get("data"))
            inAppPopupMsgs.add(inAppData)

            Logger2.debug("SppDynamic_NativeHomeViewPopManager", "[tryPopupWindow] updateInAppPopupMsg. inAppJsonObject=$inAppData")

            instanceRef?.get()?.tryShowPopup()
        }
    }
    // endregion

}
