/*
 * Receives incoming deep links, shows an optional splash and passes the intent through a chain of
 * handlers. When no handler claims the link, it is converted into a redirect and an http url for
 * HomeActivity_. onCreate stamps timing state and calls handleIntent either at once or after a
 * configured delay, depending on the flow flag and API level. handleIntent tries each handler in
 * order, then calls redirectToTarget directly or hands short links to ShortLinkResolver with a
 * ShortLinkCallback. redirectToTarget screens the result with the authorise check and URL
 * whitelist, saves it for after login when needed and publishes it in pendingRedirect before
 * starting home.
 */
package com.dalveren.app.ui.proxy

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.WindowManager

import androidx.browser.customtabs.SplashLaunchFlags
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

import text.LogHelper
import com.dalveren.app.util.diff.RegionDiffApiHolder

import com.beeasy.toppay.R
import com.google.firebase.perf.FirebasePerformance
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.application.launch.LaunchFlags
import com.dalveren.app.cws.e2e.E2eReporter
import com.dalveren.app.deeplink.DeepLinkConfig
import com.dalveren.app.deeplink.DeepLinkFlowRegistry
import com.dalveren.app.deeplink.DeepLinkSchemaOptimizer
import com.dalveren.app.deeplink.DeepLinkTraceData
import com.dalveren.app.deeplink.DeepLinkTracer
import com.dalveren.app.deeplink.DeepLinkUtils
import com.dalveren.app.deeplink.CwsDeepLinkHandler
import com.dalveren.app.deeplink.LaunchTimeGate
import com.dalveren.app.deeplink.MicroSiteDeepLink
import com.dalveren.app.deeplink.UlsDeepLinkHandler
import com.dalveren.app.e2ereporting.E2eFlowReporter
import com.dalveren.app.manager.UriManager
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.app.ui.auth2.flow.spp.ConnectWithShopeeHelper
import com.dalveren.app.ui.home.HomeActivity_
import com.dalveren.app.ui.home.handler.IntentRedirectHandler
import com.dalveren.app.util.DeepLinkUtils as AppRedirectUtils
import com.dalveren.app.util.WebPageIntents
import com.dalveren.app.util.redirect.ShortLinkResolver
import com.dalveren.app.vneid.VNeIdDeepLinkHandler
import com.dalveren.app.web.UrlWhiteList
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.sz.picuploadsdk.Logger2
import com.dalveren.dalnezo.auth.shpssdk.SHPSUtil
import com.ixbevo.activation.SppActivateFlowManager
import com.ixbevo.merge_common.ccms2.CcmsConfigReader
import com.ixbevo.merge_common.services.RetryListener
import com.ixbevo.merge_common.track.TrackConfig

open class ProxyActivity :  Activity() {

    /**
     * Shared tracer: startActivityForResult and handleIntent report traces through it, and
     * handleIntent starts the trace whose processedUri may replace the link.
     */
    @JvmField
    var deepLinkProcessor = DeepLinkTracer()
    /**
     * Consulted first in handleIntent; if it claims the intent, no other handler runs.
     */
    @JvmField
    var deepLinkFlowHelper = DeepLinkFlowRegistry()

    final override fun onCreate(savedInstanceState: Bundle?) {
        // Records are cleared first, so this launch's report starts from
        // E2eFlowReporter.dynamicUiStartTime.
        E2eReporter.records.clear()
        // Milliseconds since E2eFlowReporter.dynamicUiStartTime on the elapsedRealtime clock,
        // which includes deep sleep.
        val diff = SystemClock.elapsedRealtime() - E2eFlowReporter.dynamicUiStartTime

        E2eReporter.enqueueRecord(diff, "ProxyActivity-onCreate", false)

        if (DeepLinkConfig.disableFirebasePerf) {
            FirebasePerformance.getInstance().isPerformanceCollectionEnabled = false
        }

        // setTheme must run before super.onCreate for the theme to reach the window; with
        // SplashLaunchFlags.b set, this theme is used in place of the splash layout below.
        if (SplashLaunchFlags.b) {
            setTheme(R.style.DeepLinkSplashTheme)
        }
        super.onCreate(savedInstanceState)
        LaunchTimeGate.lastUpdateMillis = System.currentTimeMillis()

        // While SHPSUtil.isInitialised is true, every incoming link is dropped: the activity
        // finishes before any handler sees the intent.
        if (SHPSUtil.isInitialised) {
            Logger2.info(TAG, "onCreate SPSSDKDelegate.blocking true, block all scheme jump")
            finish()
            return
        }
        // Captured so the delayed call below handles the intent this activity was created with.
        val originIntent = intent
        ServiceRouter.instance.getService(RetryListener::class.java)?.onRetry()
        val version = Build.VERSION.SDK_INT

        // The splash-with-delay path runs when the flow optimisation is off or on API levels 31
        // and 32; otherwise the intent is handled at once.
        if (!DeepLinkFlowRegistry.flowOptEnabled || version == 31 || version == 32) {
            if (!SplashLaunchFlags.b) {
                setTransparentSystemBars()

                try {
                    // Layout errors are swallowed so the link is still routed.
                    setContentView(R.layout.activity_proxy_splash)
                } catch (e: Throwable) {
                    //使用try cache出现本次兼容性问题不影响用户正常使用
                }
                SplashLaunchFlags.c = true
                // Delay in milliseconds from config, with 0L passed as the default; for example,
                // 300 keeps the splash up for 300 ms before routing.
                val delayTime = CcmsConfigReader.getLong(0L, "deeplink_fix_splash_time")
                Handler().postDelayed(
                    {
                        // Skipped if the activity was finished or destroyed during the delay, so a
                        // closed activity launches nothing.
                        if (!isFinishing && !isDestroyed) {
                            handleIntent(originIntent)
                        }
                    },
                    delayTime
                )
            } else {
                // With SplashLaunchFlags.b set, there is no splash layout or delay, and
                // SplashLaunchFlags.c is cleared after routing.
                handleIntent(intent)
                SplashLaunchFlags.c = false
            }
        } else {
            if (!SplashLaunchFlags.b) {
                setTransparentSystemBars()
            } else {
                SplashLaunchFlags.c = false
            }
            handleIntent(originIntent)
        }
    }

    /**
     * Activity.startActivity goes through startActivityForResult, so each launch from here,
     * including the home intent, reports a trace of the incoming link's data.
     */
    final override fun startActivityForResult(intent: Intent?, requestCode: Int, options: Bundle?) {
        super.startActivityForResult(intent, requestCode, options)
        if (this.intent != null) {
            deepLinkProcessor.reportTrace(this.intent.data)
        }
    }


    fun handleIntent(intent: Intent?) {
        var newIntent = intent
        if (deepLinkFlowHelper.processDeepLinkFlowEarly(
                this,
                intent,
                deepLinkProcessor
            )
        ) {
            return
        }

        newIntent?.let {
            // The optimizer may return a rewritten uri; the intent is then copied so that only the
            // copy carries the new data.
            val newUri = DeepLinkSchemaOptimizer.optimizeSchema(it.data)
            if (null != newUri) {
                Logger2.info("ProxyActivity", "preprocess newUri->$newUri")
                newIntent = Intent(it)
                newIntent!!.data = newUri
            }
        }

        var uri = newIntent!!.data
        // The first handler that returns true ends routing, in this order: CWS, micro site, VNeID,
        // ULS, then the generic redirect.
        if (CwsDeepLinkHandler.handleIntent(this, newIntent)) {
            // Claimed links set launchType to 2, record the launch url and mark the launch as
            // coming from a deep link.
            TrackConfig.launchType = 2
            if (uri != null) {
                TrackConfig.launchUrl = uri.toString()
            }
            LaunchFlags.fromDeepLink = true
        } else if (MicroSiteDeepLink.tryOpenMicroSite(this, newIntent)) {
            TrackConfig.launchType = 2
            if (uri != null) {
                TrackConfig.launchUrl = uri.toString()
            }
            LaunchFlags.fromDeepLink = true
        } else {
            // Short links are not reported here; their trace is started further down by
            // startTrace.
            var isShortLink = ShortLinkResolver.isShopeePayUrl(uri)
            if (!isShortLink) {
                deepLinkProcessor.reportTrace(uri)
            }
            if (!VNeIdDeepLinkHandler.mayHandleByVNeID(
                    this, newIntent, uri, deepLinkProcessor
                )
            ) {
                if (UlsDeepLinkHandler.INSTANCE.handleIntent(this, newIntent)) {
                    TrackConfig.launchType = 2
                    if (uri != null) {
                        TrackConfig.launchUrl = uri.toString()
                        LaunchFlags.fromDeepLink = true
                    }
                } else {
                    var deepLinkTrace: DeepLinkTraceData? = null
                    if (uri != null) {
                        SpLoggerHelper.logInfo("handleRedirection uri->$uri")
                        // Login callbacks skip the activation detail and tracing, so uri stays as
                        // it was received.
                        if ("shopee-login-callback" != uri.host) {
                            SppActivateFlowManager.getInstance().detail = uri.toString()
                            deepLinkTrace =
                                deepLinkProcessor.startTrace(isShortLink, uri)
                            // For links that are not short links, the traced processedUri replaces
                            // uri before redirecting; short links keep the original uri for the
                            // resolver.
                            if (!ShortLinkResolver.isShopeePayUrl(uri) && deepLinkTrace != null) {
                                uri = deepLinkTrace.processedUri
                            }
                        }
                    } else {
                        SpLoggerHelper.logInfo("handleRedirection uri-> null")
                    }
                    if (isShortLink) {
                        SpLoggerHelper.logInfo("handleRedirection isShortLink=true")
                        // The launch uri cached by UriManager, if any, is stored on the resolver
                        // before resolution starts.
                        val cachedUri = UriManager.getLaunchUri(this)
                        cachedUri?.let {
                            ShortLinkResolver.cachedUrl = it.toString()
                        }
                        val startTime = SystemClock.elapsedRealtime()
                        // The callback receives this activity, the uri, the trace, the prepared
                        // intent and the start time taken just above.
                        ShortLinkResolver.resolve(
                            uri!!.toString(),
                            ShortLinkCallback(
                                this@ProxyActivity,
                                uri,
                                deepLinkTrace,
                                newIntent,
                                startTime
                            )
                        )
                    } else {
                        // An empty httpUrl with false takes the parsing path: a non-shopee link
                        // then becomes httpUrl and "" becomes the redirect.
                        redirectToTarget(newIntent, "", uri, false)
                    }
                }
            }
        }
    }

    /**
     * Works out the redirect and http url for the deep link and opens the home screen with them.
     *
     * @param isTransparentSystemBarEnabled when true, [httpUrl] is taken as the redirect without parsing the link
     */
    fun redirectToTarget(
        intent: Intent?,
        httpUrl: String?,
        _deepLink: Uri?,
        isTransparentSystemBarEnabled: Boolean
    ) {
        var httpUrl = httpUrl
        val deepLink = _deepLink
        // Without a link, the intent goes to the NFC tag handler and the method returns without
        // finishing.
        if (deepLink == null) {
            if (intent != null) {
                DeepLinkUtils.handleNfcTag(this, intent)
            }
            return
        }
        TrackConfig.launchType = 2
        TrackConfig.launchUrl = deepLink.toString()
        LaunchFlags.fromDeepLink = true
        // A Connect with Shopee result is consumed here and the activity closes.
        if (ConnectWithShopeeHelper.handleConnectWithShopeeResult(this, deepLink)) {
            finish()
            return
        }
        var redirectUrl: String?
        if (isTransparentSystemBarEnabled) {
            redirectUrl = httpUrl
        } else {
            if (deepLink.scheme!!.startsWith("shopee")) {
                // Bolts reads the App Links target url from the intent; a target with a non-shopee
                // scheme becomes httpUrl, and the passed httpUrl becomes the redirect.
                val uri = com.facebook.bolts.AppLinks.getTargetUrlFromInboundIntent(
                    this,
                    intent
                )
                if (uri != null) {
                    if (!uri.scheme!!.startsWith("shopee")) {
                        val referrerUrl = uri.toString()
                        redirectUrl = httpUrl
                        httpUrl = referrerUrl
                    } else {
                        redirectUrl = deepLink.host + (deepLink.encodedQuery?.let { "?$it" } ?: "")
                        httpUrl = null
                    }
                } else {
                    redirectUrl = deepLink.host + (deepLink.encodedQuery?.let { "?$it" } ?: "")
                    httpUrl = null
                }
            } else {
                when (deepLink.lastPathSegment) {
                    "launchapp" -> {
                        redirectUrl = StringBuilder()
                            .append(deepLink.lastPathSegment)
                            .append("?")
                            .append(deepLink.encodedQuery).toString()
                        httpUrl = null
                    }

                    "paylah" -> {
                        // The activity closes with no transition and nothing is opened.
                        overridePendingTransition(0, 0)
                        finish()
                        return
                    }

                    "shp_app_link" -> {
                        // App links are opened by DeepLinkUtils, and the method returns without
                        // finishing.
                        DeepLinkUtils.openAppLink(deepLink, this)
                        return
                    }

                    else -> {
                        // For any other segment, the link itself becomes httpUrl and the incoming
                        // httpUrl becomes the redirect.
                        redirectUrl = httpUrl
                        httpUrl = deepLink.toString()
                    }
                }
            }
        }
        // This is a substring match: any path containing "dlink" opens the link in a web page
        // instead of home, with no animation and the fromDeeplink extra.
        if (deepLink.path != null && deepLink.path!!.contains("dlink")) {
            val intent = WebPageIntents.createWebPageIntent(
                this,
                deepLink.toString()
            )
            intent.get().setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            intent.get().putExtra("fromDeeplink", true)
            intent.startForResult(-1)
            finish()
            return
        }

        // If DeepLinkUtils opens httpUrl externally, routing stops here.
        if (DeepLinkUtils.openExternalLink(this, httpUrl)) {
            return
        }
        // With no httpUrl, the app redirect comes from the link itself; otherwise it is parsed
        // from httpUrl.
        val redirect = if (httpUrl == null) {
            AppRedirectUtils.extractAppRedirect(
                deepLink
            )
        } else {
            AppRedirectUtils.parseDeepLink(
                httpUrl
            )
        }

        if (redirect != null) {
            // Defaults to true, so a failing checker does not block the link; only an explicit
            // false closes the activity.
            var isShowAuthorizePage = true
            try {
                isShowAuthorizePage =
                    ShopeeApplication.getInstance().userComponent.redirectChecker()
                        .isShowAuthorizePage(redirect)
            } catch (e: Exception) {
            }
            if (!isShowAuthorizePage) {
                finish()
                return
            }
        }
        // Both redirect and httpUrl must pass the whitelist, and either one failing closes the
        // activity without opening home; null values are not checked.
        if (redirect != null && !UrlWhiteList.isUrlInWhiteList(redirect)) {
            finish()
            return
        }
        if (httpUrl != null && !UrlWhiteList.isUrlInWhiteList(httpUrl)) {
            finish()
            return
        }

        // For logged-out users, the redirect and httpUrl are stored in IntentRedirectHandler, and
        // home still opens below.
        if (!RegionDiffApiHolder.api.isLoggedIn()) {
            if (!TextUtils.isEmpty(redirectUrl)) {
                // save the redirect to open after login
                IntentRedirectHandler.beforeLoginRedirect = redirectUrl!!
            }
            IntentRedirectHandler.saveBeforeLoginUrl(httpUrl, false)
            SpLoggerHelper.logInfo("ProxyActivity - save redirect($redirectUrl) and httpUrl($httpUrl) ")
        }
        // GooglePaymentProxyActivity also writes this field; it is set here even when redirectUrl
        // is null.
        pendingRedirect = redirectUrl
        var keepStack = false
        // keep_stack is read from httpUrl first, then from redirectUrl. getBooleanQueryParameter
        // is true unless the value is "false" or "0", so "?keep_stack=1" gives true. Parse errors
        // leave it false.
        if (!TextUtils.isEmpty(httpUrl)) {
            try {
                keepStack =
                    Uri.parse(httpUrl).getBooleanQueryParameter("keep_stack", false)
            } catch (ex: Exception) {
            }
        }
        if (!keepStack) {
            if (!TextUtils.isEmpty(redirectUrl)) {
                try {
                    keepStack =
                        Uri.parse(redirectUrl).getBooleanQueryParameter("keep_stack", false)
                } catch (ex: Exception) {
                }
            }
        }

        val homeIntent = Intent(this@ProxyActivity, HomeActivity_::class.java)
        homeIntent.putExtra("httpURL", httpUrl)
        homeIntent.putExtra("redirect", redirectUrl)
        homeIntent.putExtra("finishHomeActivityAfterRedirect", keepStack)
        // With keep_stack, an existing top HomeActivity_ is reused and told to finish after
        // redirecting; otherwise CLEAR_TOP drops the activities above an existing home.
        if (keepStack) {
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        } else {
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        // The incoming action and data travel with the home intent, along with referrer extras
        // copied by DeepLinkUtils.
        homeIntent.action = intent!!.action
        homeIntent.data = intent!!.data
        DeepLinkUtils.copyReferrerExtras(this, homeIntent)
        // If the launch fails, the error is logged and the activity is not finished.
        try {
            startActivity(homeIntent)
            overridePendingTransition(0, 0)
            finish()
        } catch (e: Exception) {
            LogHelper.logErrorWithCause(TAG, "redirectToTarget, error", e)
        }
    }

    /**
     * set system bar transparent, full screen mode
     */
    fun setTransparentSystemBars() {
        // Hides the status bar, clears the navigation bar colour and lets content draw behind the
        // system bars; any failure is ignored.
        try {
            val window = window
            val decorView: View = window.decorView
            val controller = WindowInsetsControllerCompat(window, decorView)
            controller.isAppearanceLightStatusBars = false
            controller.hide(WindowInsetsCompat.Type.statusBars())
            window.navigationBarColor = Color.TRANSPARENT
            val params = window.attributes
            // layoutInDisplayCutoutMode exists from API 28, hence the check for versions above
            // O_MR1 (27).
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                params.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            window.attributes = params
            // false stops the decor from applying insets, so content is laid out edge to edge.
            WindowCompat.setDecorFitsSystemWindows(window, false)
        } catch (e: Throwable) { }
    }

    final override fun onBackPressed() {
        // super.onBackPressed finishes by default; home is then started anyway, so back from this
        // activity lands on HomeActivity_.
        super.onBackPressed()
        val homeIntent = Intent(this@ProxyActivity, HomeActivity_::class.java)
        try {
            startActivity(homeIntent)
            overridePendingTransition(0, 0)
            finish()
        } catch (e: Exception) {
            LogHelper.logErrorWithCause(TAG, "redirectToTarget, error", e)
        }
    }

    companion object {
        private const val TAG = "ProxyActivity"

        /**
         * Starts as an empty string; redirectToTarget and GooglePaymentProxyActivity overwrite it
         * with the route for home.
         */
        @JvmField
        var pendingRedirect: String? = ""
    }
}
