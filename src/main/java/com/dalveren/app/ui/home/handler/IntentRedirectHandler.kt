/*
 * Routes an incoming home-screen Intent to its destination. It picks a web link from the intent,
 * or from a link saved before login, and may rewrite that link with recorded deep-link delay data
 * when resuming. NFC sticker links then go to an amount-input page or an upgrade dialog.
 * Whitelisted web links go through an embedded app route, a login gate and a transfer deeplink.
 * Anything not consumed there falls through to an in-app redirect path, which is handed to the
 * page router along with the tab id. The companion object holds before-login state that
 * saveBeforeLoginUrl writes and handleRedirect reads once and clears.
 */
package com.dalveren.app.ui.home.handler

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.text.TextUtils
import android.util.Patterns
import com.beeasy.toppay.R
import com.google.android.play.core.splitinstall.o0
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.dalveren.app.application.parsePath
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.viewmodel.RedirectParameters
import com.dalveren.app.deeplink.DeepLinkTracer
import com.dalveren.app.deeplink.SplashOverlayViewManager
import com.dalveren.app.deeplink.flow.nfc.NfcDismissListener
import com.dalveren.app.deeplink.flow.nfc.NfcStickerLinkChecker
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.manager.UriManager
import com.dalveren.app.manager.ShortLinkCallback
import com.dalveren.app.react.flow.NavigateHelper
import com.dalveren.app.spp.upgrade.ForceUpgradeDialog
import com.dalveren.app.tracking.pushnotification.PushNotificationTracker
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.app.tracking.trackingv3.PageTracker
import com.dalveren.app.ui.auth2.login.LoginIntents
import com.dalveren.app.ui.home.HomeActivity
import com.dalveren.app.ui.home.HomeTabMarker
import com.dalveren.app.ui.proxy.ProxyActivity
import com.dalveren.app.util.CcmsConfigManager
import com.dalveren.app.util.DeeplinkNavigator
import com.dalveren.app.util.UrlRedirectProcessor
import com.dalveren.app.util.UrlHelper
import com.dalveren.app.util.diff.RegionDiffApiHolder
import com.dalveren.app.util.redirect.ShortLinkResolver
import com.dalveren.alpha.alphastart.task.TaskRecordManager
import com.dalveren.luban.common.utils.page.AppStartFrom
import com.dalveren.luban.common.utils.page.JumpingPageManager
import com.dalveren.mms.mmsgenericuploader.util.ConfigRunnable
import com.dalveren.navigator.routing.NavigationRoute
import com.dalveren.react.sdkv2.SdkHelper
import com.dalveren.sz.picuploadsdk.Logger2
import com.dalveren.ui.component.toast.ToastHelper
import com.ixbevo.cybereye.record.LabelMap
import com.ixbevo.cybereye.utils.MetricFactory
import com.ixbevo.merge_common.core.login.GuestModeLoginUtil
import com.ixbevo.merge_common.core.login.LoginSessionHolder
import com.ixbevo.merge_common.utils.EnvUtils
import com.ixtefen.android.appkit.logging.AppLogger
import com.ixtefen.android.appkit.thread.ThreadManager2
import kotlin.jvm.internal.Ref

/**
 * Most paths past the early returns cast homeView to HomeActivity, so the marker passed in must be
 * a HomeActivity for those paths to run. pageRouter receives the final redirect path, and tracker
 * is passed to the push-click tracking at the end.
 */
class IntentRedirectHandler(
    @JvmField val homeView: HomeTabMarker,
    @JvmField val pageRouter: UrlRedirectProcessor,
    @JvmField val tracker: PageTracker,
) : BaseHandler() {
    /**
     * Work happens in fixed stages: resolve the web link, optionally add delay data on resume,
     * handle NFC links, handle whitelisted web links, then the in-app redirect. Each stage can
     * return early, so the later stages run only for links the earlier ones left unconsumed.
     */
    fun handleRedirect(intent: Intent?, resumeFromBlock: Boolean) {
        Logger2.info("RedirectHandler", "doRedirectExt resumeFromBlock=$resumeFromBlock")
        if (intent == null) {
            return
        }

        var httpURL = intent.getStringExtra("httpURL")
        SpLoggerHelper.logInfo("RedirectHandler - getHttpUrl from intent result = $httpURL")
        // With no "httpURL" extra, the link saved by saveBeforeLoginUrl is taken and cleared at
        // once, so a saved link is used by one call only.
        if (TextUtils.isEmpty(httpURL)) {
            httpURL = LoginSessionHolder.beforeLoginHttpUrl
            LoginSessionHolder.beforeLoginHttpUrl = ""
            SpLoggerHelper.logInfo("RedirectHandler - getAndRemoveBeforeLoginHttpUrl remove")
            // The DDL flag is reported once with the link's parsed path and then reset, so a later
            // call does not report the same link again.
            if (beforeLoginFromDdl) {
                val extra = LabelMap().apply {
                    put("name", parsePath(httpURL))
                }
                FlowReporter.reportFlowEventWithLabels("ddl", "ddl_open", null, extra)
                SpLoggerHelper.logInfo("RedirectHandler - getAndRemoveBeforeLoginHttpUrl from DDL link: $httpURL")
                beforeLoginFromDdl = false
            }
            SpLoggerHelper.logInfo("RedirectHandler - last httpurl = $httpURL")
        }
        // Empty is folded into null here, so later stages only need a null check on httpURL.
        if (TextUtils.isEmpty(httpURL)) {
            httpURL = null
        }

        if (resumeFromBlock) {
            // When tracing is off, or any check below fails, httpURL stays as it was, because
            // jumpToUrl starts as httpURL.
            if (DeepLinkTracer.traceEnabled) {
                var jumpToUrl: String? = httpURL
                if (httpURL.isNullOrEmpty()) {
                    Logger2.info("DeepLinkTraceHelper", "resumeFromBlock httpURL is null")
                } else {
                    // "_apprl_" is tried first and "apprl" second. linkParamName remembers which
                    // one held the nested URL, so the rewrite below replaces that same parameter.
                    var linkParamName = "_apprl_"
                    var innerUrl = Uri.parse(httpURL).getQueryParameter(linkParamName)
                    if (innerUrl.isNullOrEmpty()) {
                        linkParamName = "apprl"
                        innerUrl = Uri.parse(httpURL).getQueryParameter(linkParamName)
                    }

                    // Only the pair's first value (as an Int) and second value (as a Long) are
                    // used below, as the delay type and the delay duration.
                    val recordedBlockInfo = DeepLinkTracer.pendingTrace.get()
                    // With a nested URL, the delay parameters go onto the nested URL, and only if
                    // the nested URL carries "__from_deep_link__". Without one, they go onto the
                    // outer URL, and only if the outer URL carries it.
                    if (!innerUrl.isNullOrEmpty()) {
                        val targetUrl = Uri.parse(innerUrl).getQueryParameter("__from_deep_link__")
                        if (targetUrl.isNullOrEmpty()) {
                            Logger2.info("DeepLinkTraceHelper", "resumeFromBlock no deeplink for apprl")
                        } else if (recordedBlockInfo == null) {
                            Logger2.info("DeepLinkTraceHelper", "resumeFromBlock blockInfo is null")
                        } else {
                            val origin = Uri.parse(httpURL)
                            val builder = origin.buildUpon().clearQuery()
                            origin.queryParameterNames.forEach { key ->
                                if (key != linkParamName) {
                                    origin.getQueryParameters(key).forEach {
                                        builder.appendQueryParameter(key, it)
                                    }
                                } else {
                                    val newUrl = Uri.parse(innerUrl)
                                        .buildUpon()
                                        .appendQueryParameter(
                                            "__dl_delay_duration__",
                                            recordedBlockInfo.second.toLong().toString(),
                                        )
                                        .appendQueryParameter(
                                            "__dl_delay_type__",
                                            recordedBlockInfo.first.toInt().toString(),
                                        )
                                        .build()
                                        .toString()
                                    builder.appendQueryParameter(linkParamName, newUrl)
                                }
                            }
                            jumpToUrl = builder.build().toString()
                        }
                    } else {
                        val targetUrl =
                            Uri.parse(httpURL).getQueryParameter("__from_deep_link__")
                        if (targetUrl.isNullOrEmpty()) {
                            Logger2.info(
                                "DeepLinkTraceHelper",
                                "resumeFromBlock no deeplink for origin url",
                            )
                        } else if (recordedBlockInfo == null) {
                            Logger2.info("DeepLinkTraceHelper", "resumeFromBlock blockInfo is null")
                        } else {
                            // The outer URL keeps its whole query and has the two delay parameters
                            // appended at the end.
                            jumpToUrl = Uri.parse(httpURL)
                                .buildUpon()
                                .appendQueryParameter(
                                    "__dl_delay_duration__",
                                    recordedBlockInfo.second.toLong().toString(),
                                )
                                .appendQueryParameter(
                                    "__dl_delay_type__",
                                    recordedBlockInfo.first.toInt().toString(),
                                )
                                .build()
                                .toString()
                        }
                    }
                }

                httpURL = jumpToUrl
            }
            Logger2.info("RedirectHandler", "url for resume->$httpURL")
        }

        // NFC sticker links always end the call here. They never reach the whitelist check or the
        // redirect stage.
        if (httpURL != null && NfcStickerLinkChecker.isNfcStickerLink(Uri.parse(httpURL))) {
            val nfcHomeActivity = homeView as HomeActivity

            // handle nfc sticker deeplink
            if (EnvUtils.isNfcPaymentSupported()) {
                val query = httpURL.substringAfter('?', "")
                val amountInputUrl = if (query.isNotEmpty()) {
                    "n/SPP_AMOUNT_INPUT?$query"
                } else {
                    "n/SPP_AMOUNT_INPUT"
                }
                // This route has two segments starting with "n", so isValidAppRl returns false for
                // it only if parsing or NavigationRoute.fromUri throws.
                if (isValidAppRl(amountInputUrl)) {
                    NavigateHelper.navigate(nfcHomeActivity, amountInputUrl)
                } else {
                    // Off the main thread a ConfigRunnable is posted instead of showing the toast
                    // directly; on the main thread a warning toast is shown immediately.
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        ThreadManager2.getInstance().post(ConfigRunnable(null, 1))
                    } else {
                        val message = if (TextUtils.isEmpty(null)) o0.t(R.string.spp_system_error) else null
                        ToastHelper.showWarning(SdkHelper.application!!, message)
                    }
                    Logger2.warn("NFCStickerHelper", "handleNfcStickerPath invalid appRL: $amountInputUrl")
                }
            } else {
                // Devices without NFC payment support get a blocking upgrade dialog instead of the
                // payment page. updateLocale runs before the two getString calls, so those strings
                // are read after the resources' locale has been updated.
                Logger2.info("NFCStickerHelper", "handleNfcStickerUpdatePopup")
                val application = ShopeeApplication.getInstance()
                ShopeeApplication.updateLocale(nfcHomeActivity.resources, application.userComponent)
                val title = nfcHomeActivity.getString(R.string.force_upgrade_nfc_th_popup_title)
                val content = nfcHomeActivity.getString(R.string.force_upgrade_nfc_th_popup_txt)
                val dialog: Dialog = ForceUpgradeDialog(nfcHomeActivity, title, content, false)
                dialog.setOwnerActivity(nfcHomeActivity)
                // Back presses and outside touches cannot close the dialog, so it ends only
                // through its own controls, and the NfcDismissListener runs when it does.
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                dialog.setOnDismissListener(NfcDismissListener())
                dialog.show()
            }
            return
        }

        // Patterns.WEB_URL must match the whole string. Links that fail it skip this stage and go
        // straight to the redirect stage.
        if (httpURL != null && !TextUtils.isEmpty(httpURL) && Patterns.WEB_URL.matcher(httpURL).matches()) {
            val whitelisted =
                ShopeeApplication.getInstance().userComponent
                    .deeplinkWhitelistStore.isDeeplinkWhitelisted(httpURL)
            // A non-whitelisted link ends the whole call, so no in-app redirect is processed for
            // that intent either.
            if (!whitelisted) {
                SpLoggerHelper.logInfo("RedirectHandler - httpUrl($httpURL) 不在白名单内")
                return
            }

            val doguHomeActivity = homeView as HomeActivity
            val redirectUrl = UriManager.getLaunchUri(doguHomeActivity)

            // The launch Uri's string, or null when there is none, is stored on ShortLinkResolver
            // before the link is opened.
            ShortLinkResolver.cachedUrl = redirectUrl?.toString()
            try {
                // The Uri sits in a Ref holder so that ShortLinkCallback shares the same holder
                // with the activity while the resolution runs.
                val uriRef = Ref.ObjectRef<Uri?>()
                uriRef.element = Uri.parse(httpURL)
                // Short-link resolution is used only when the toggle is on and the resolver's URL
                // check passes; otherwise the Uri is opened directly. Any exception is only
                // logged, so the enhanced flow below still runs.
                if (ShortLinkResolver.shortLinkToggle &&
                    ShortLinkResolver.isShopeePayUrl(uriRef.element)
                ) {
                    ShortLinkResolver.resolve(
                        uriRef.element.toString(),
                        ShortLinkCallback(doguHomeActivity, uriRef),
                    )
                } else {
                    UriManager.openUri(uriRef.element, doguHomeActivity)
                }
            } catch (e: Exception) {
                AppLogger.d(e)
            }

            // This flow ends in one of three ways: SUCCESS on a valid route, -9999 for an invalid
            // route, or -9997 when an exception is thrown. A missing route reports no result.
            FlowReporter.startFlow("deeplink_universal_link_flow", null)
            SpLoggerHelper.logInfo("[New DeepLink] handleEnhanceDeepLinkJump. httpUrl=$httpURL")

            var shouldSkipDoguNavigation = false
            // set only when the enhanced flow reached its target page
            var matchedNewFlow = false
            try {
                val linkUri = Uri.parse(httpURL)
                val manager: CcmsConfigManager =
                    ShopeeApplication.getInstance().userComponent.ccmsConfigManager()
                // "_apprl_" is read only when the "deeplink_enhance_enable_v2" config is true, and
                // it defaults to true. "apprl" is the fallback in either case.
                var navigateUrl: String? =
                    if (manager.getBoolean("spp_app_config", "deeplink_enhance_enable_v2", true)) {
                        linkUri.getQueryParameter("_apprl_")
                    } else {
                        null
                    }
                if (TextUtils.isEmpty(navigateUrl)) {
                    navigateUrl = linkUri.getQueryParameter("apprl")
                }

                SpLoggerHelper.logInfo("[New DeepLink] navigateUrl=$navigateUrl")
                if (navigateUrl != null) {
                    if (isValidAppRl(navigateUrl)) {
                        SplashOverlayViewManager.updateJumpFlag(navigateUrl)
                        val activity = homeView as HomeActivity
                        // The navigate result decides whether the old flow below is skipped.
                        shouldSkipDoguNavigation = NavigateHelper.navigate(activity, navigateUrl)

                        SpLoggerHelper.logInfo("[New DeepLink] handle succeed, go to target page directly.")
                        val label = LabelMap().apply {
                            put("value", navigateUrl)
                        }
                        FlowReporter.endFlowWithLabels(
                            "deeplink_universal_link_flow",
                            MetricFactory.Status2.SUCCESS,
                            null,
                            label,
                        )
                        matchedNewFlow = true
                    } else {
                        FlowReporter.reportFlowResult(-9999, "deeplink_universal_link_flow", null)
                        SpLoggerHelper.logInfo("[New DeepLink] navigateUrl not valid, handle failed.")
                    }
                } else {
                    SpLoggerHelper.logInfo("[New DeepLink] navigateUrl is null, handle failed.")
                }
            } catch (e: Exception) {
                FlowReporter.reportFlowResult(-9997, "deeplink_universal_link_flow", null)
                SpLoggerHelper.logThrowable(e)
            }
            // shouldSkipDoguNavigation survives only if the whole success branch ran. If navigate
            // returned true but a later step threw, matchedNewFlow stays false and the old flow
            // still runs.
            if (!matchedNewFlow) {
                SpLoggerHelper.logInfo("[New DeepLink] Not match new flow requirement, handle failed.")
                shouldSkipDoguNavigation = false
            }

            if (!shouldSkipDoguNavigation) {
                // The login gate applies only when the regional check is enabled, the user is
                // logged out and the link is not guest mode. The URL is encoded into a
                // transfer-page route and stored as the after-login redirect, then login starts.
                // Nulling httpURL skips the start-source recording below and makes the call
                // return.
                if (RegionDiffApiHolder.api.isDeeplinkLoginCheckEnabled()) {
                    if (!RegionDiffApiHolder.api.isLoggedIn()) {
                        val isGuestMode = GuestModeLoginUtil.checkGuestMode(httpURL, null)
                        Logger2.info("RedirectHandler", "handleDeepLink oldFlow url guestMode: $isGuestMode")
                        if (!isGuestMode) {
                            val urlEncode = UrlHelper.encode(httpURL)
                            val loginRedirectUrl = "rn/@shopee-rn/platform/TRANSFER_PAGE?navigate_url=$urlEncode&navigationType=0&hideActionBar=true"
                            GuestModeLoginUtil.setAfterLoginRedirectPathAndParams(
                                loginRedirectUrl,
                                null,
                                null,
                                null,
                            )
                            val activity = homeView as HomeActivity
                            LoginIntents.newLoginIntent(activity).startForResult(-1)
                            shouldSkipDoguNavigation = true
                            httpURL = null
                        }
                    }
                }
            }

            if (!shouldSkipDoguNavigation) {
                val activity = homeView as HomeActivity
                // A true result from openTransferDeeplink means the link was handled, and the call
                // returns before the redirect stage.
                shouldSkipDoguNavigation = DeeplinkNavigator.openTransferDeeplink(activity, httpURL)
            }
            // The start source is recorded whenever httpURL is still set, whether or not
            // navigation consumed the link.
            if (httpURL != null) {
                TaskRecordManager.fromDeeplink = true
                AppStartFrom.setStartFrom("deeplink", httpURL)
                JumpingPageManager.setJumpingPage(homeView as HomeActivity, "deeplink", httpURL)
            }

            // An unconsumed web link falls through, so the same intent can still drive an in-app
            // redirect.
            if (shouldSkipDoguNavigation) {
                return
            }
        }

        // Precedence rises in this order: the "redirect" extra, the saved before-login redirect
        // (cleared on read), ProxyActivity's pending redirect, then the notification bundle.
        var redirectPath = intent.getStringExtra("redirect")
        // Only the notification bundle sets redirectParameters; it stays null for every other
        // source.
        var redirectParameters: RedirectParameters? = null
        if (TextUtils.isEmpty(redirectPath)) {
            // also() hands back the saved value and then clears it, so a saved redirect is used by
            // one call only.
            redirectPath =
                beforeLoginRedirect.also {
                    beforeLoginRedirect = ""
                    SpLoggerHelper.logInfo("RedirectHandler - getAndRemoveBeforeLoginRedirect remove")
                    SpLoggerHelper.logInfo("RedirectHandler - last redirect = $it")
                }
        }
        // Empty is folded into null, which is what the router receives when no source supplied a
        // path.
        if (TextUtils.isEmpty(redirectPath)) {
            redirectPath = null
        }
        // The tab id is used both for dispatching jump parameters and for tab selection.
        val tag = intent.getStringExtra("tabId")

        // ProxyActivity's pending redirect overrides the earlier sources and is cleared after use.
        if (!ProxyActivity.pendingRedirect.isNullOrEmpty()) {
            redirectPath = ProxyActivity.pendingRedirect
            ProxyActivity.pendingRedirect = ""
        }

        val notificationBundle = intent.getBundleExtra("notification")
        if (notificationBundle != null) {
            // The string is split on commas with trailing empties dropped, so "a,b,," gives
            // ["a","b"]. The path of the RedirectParameters built from that array becomes
            // redirectPath. If the constructor throws, both redirectPath and redirectParameters
            // keep their earlier values.
            val redirectString = notificationBundle.getString("redirect", "")
            if (redirectString.isNotEmpty()) {
                try {
                    redirectPath = redirectString.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        .let {
                            RedirectParameters(it).apply {
                                redirectParameters = this
                            }
                        }.path
                } catch (e: Exception) {
                    AppLogger.d(e)
                }
            }
        }

        val activity = homeView as HomeActivity
        // Jump parameters are dispatched only when the home view exists and the JSON is non-empty.
        // A parse error, or JSON that is not an object, is swallowed and no parameters are
        // dispatched.
        activity.homeView?.let { view ->
            val homeJs = activity.jumpParamsJson

            try {
                if (!TextUtils.isEmpty(homeJs)) {
                    val jsonElement = JsonParser.parseString(homeJs)
                    view.dispatchJumpParams(jsonElement.asJsonObject, tag)
                }
            } catch (ex: Exception) {
                // ignore
            }
        }

        val activity2 = homeView as HomeActivity
        // selectedTabId is stored even when the home view is null, while setSelectTab runs only on
        // a present view.
        activity2.homeView?.setSelectTab(tag)
        activity2.selectedTabId = tag

        // A null redirectPath is passed to the router as is. The RedirectHandler is built with
        // this handler, the path or "" and the intent.
        pageRouter.route(
            homeView,
            redirectPath,
            redirectParameters,
            RedirectHandler(this, redirectPath.orEmpty(), intent),
        )

        // Push-click tracking runs on every call that reaches this point, even when no redirect
        // path was found.
        PushNotificationTracker.trackPushNotificationClick(intent, tracker, redirectPath)
    }

    // Checks that an app route is a native, rn or dre page path, or an http(s) url
    private fun isValidAppRl(url: String): Boolean {
        val pageType: Int
        try {
            val uri = Uri.parse(url)
            // The scheme comparison is exact, so only lower-case "http" and "https" take the web
            // branch.
            if ("http" != uri.scheme && "https" != uri.scheme) {
                val pathSegments = uri.pathSegments
                pageType = if (pathSegments.size >= 2) {
                    when (pathSegments[0]) {
                        "native", "n" -> 0
                        "react-native", "rn" -> 1
                        "dynamic-rendering-engine", "dre" -> 4
                        else -> -1
                    }
                } else {
                    -1
                }
                var index = if (pageType == -1) 0 else 1
                val builder = StringBuilder()
                while (index < pathSegments.size) {
                    builder.append(pathSegments[index])
                    if (index < pathSegments.size - 1) {
                        builder.append("/")
                    }
                    index++
                }
                // The route result is not kept; this call matters only in that a throw sends the
                // method to return false.
                NavigationRoute.fromUri(uri)
            } else {
                JsonObject()
                pageType = 3
            }
        } catch (e: Exception) {
            // Any parsing failure makes the route invalid rather than propagating.
            return false
        }
        return pageType != -1
    }

    /**
     * This state is shared by every instance and lasts across calls. handleRedirect reads and
     * clears it on the first call that finds no matching intent extra.
     */
    companion object {
        @JvmField
        var beforeLoginRedirect: String = ""

        @JvmField
        var beforeLoginFromDdl: Boolean = false

        /**
         * Null or empty URLs are ignored and leave the previously saved URL and DDL flag in place.
         * Otherwise the flag and the URL are saved together, to be consumed by the next
         * handleRedirect call that finds no "httpURL" extra.
         */
        @JvmStatic
        fun saveBeforeLoginUrl(httpUrl: String?, fromDdl: Boolean) {
            if (TextUtils.isEmpty(httpUrl)) {
                return
            }
            beforeLoginFromDdl = fromDdl
            LoginSessionHolder.beforeLoginHttpUrl = httpUrl ?: ""
        }
    }
}
