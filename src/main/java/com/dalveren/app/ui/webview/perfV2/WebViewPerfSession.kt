/*
 * Gathers the timings and context of one WebView page load into a WebViewPerfData record and hands
 * it to WebViewPerfReporter.logReport at most once. Page-side JavaScript calls the
 * @JavascriptInterface callbacks, which fill the navigation, FP, FCP and LCP fields.
 * parseUrlParams fills the offline-package fields from the page URL. onResourceIntercepted, the
 * OfflineInterceptor.PerfListener hook, marks when the offline main document was served locally.
 * report() takes device info and a snapshot of jsonEvents before handing perfData on, while
 * onError sends its own error metric right away.
 */
package com.dalveren.app.ui.webview.perfV2

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.asm.binder.ConnectivityProxyConfig
import com.dalveren.app.asm.binder.ConnectivityStateCallback
import com.dalveren.app.offline.OfflinePackageManager
import com.dalveren.app.offline.config.OfflineCcmsConfig
import com.dalveren.app.offline.interceptor.OfflineInterceptor
import com.dalveren.app.offline.model.CacheSource
import com.dalveren.app.react.modules.app.appmanager.AppManagerHelper
import com.dalveren.app.ui.auth2.spp.SppAuthManager2
import com.dalveren.app.util.ScreenHelper
import com.ixbevo.cybereye.CyberEyeManager
import com.ixbevo.cybereye.record.LabelMap
import com.ixbevo.cybereye.record.Metric
import java.util.Collections
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

class WebViewPerfSession : OfflineInterceptor.PerfListener {

    var isPageStarted = false
    var isPageFinished = false
    var isJsInjected = false
    var isDestroyed = false
    var reported = false
    var deviceInfoCollected = false

    /**
     * The session id is the first 16 of the 32 hex characters of a random UUID, after its dashes
     * are removed.
     */
    val perfData = WebViewPerfData(UUID.randomUUID().toString().replace("-", "").take(16))
    /**
     * report() copies this list while synchronized on it, so code that adds events must hold the
     * same lock for the snapshot to be consistent.
     */
    val jsonEvents: MutableList<JSONObject> = mutableListOf()

    companion object {
        val urlSet: MutableSet<String> = Collections.synchronizedSet(mutableSetOf<String>())
        var oldLcpTime: Long = 0
        // Screen area in dp², computed once per process on first use: pixel width times height
        // divided by density squared. For example, 1080x2400 px at density 3 gives 360x800 =
        // 288000.
        private val screenArea: Float by lazy {
            val c = ShopeeApplication.getInstance()
            val density = c.resources.displayMetrics.density
            val point = ScreenHelper.getScreenSize(c)
            point.x * point.y / (density * density)
        }

        /**
         * Extract core URL info by removing fragment and non-essential parameters,
         * keeping only scheme, host, path and the offline bizid/bundle parameters.
         */
        fun extractPath(url: String?): String {
            // A null or empty URL returns "" without parsing.
            if (url.isNullOrEmpty()) return ""

            return try {
                val uri = Uri.parse(url)
                // This drops the fragment and every other query parameter. A null scheme or host
                // is rendered as the text "null" by the string template.
                val pathOnly = "${uri.scheme}://${uri.host}${uri.path}"

                val bizid = uri.getQueryParameter("__shp_owp_bizid")
                val bundle = uri.getQueryParameter("__offline_bundle")

                if (bizid.isNullOrEmpty() && bundle.isNullOrEmpty()) {
                    pathOnly
                } else {
                    val sb = StringBuilder(pathOnly)
                    sb.append("?")
                    if (!bizid.isNullOrEmpty()) {
                        sb.append("__shp_owp_bizid=$bizid")
                        if (!bundle.isNullOrEmpty()) sb.append("&")
                    }
                    if (!bundle.isNullOrEmpty()) {
                        sb.append("__offline_bundle=$bundle")
                    }
                    // Only ":" and "/" are kept literal, so "?", "=" and "&" become %3F, %3D and
                    // %26. The plain-path branch above is returned unencoded, so the two forms
                    // differ in encoding.
                    Uri.encode(sb.toString(), ":/")
                }
            } catch (e: Exception) {
                AppLogger.error("WebViewPerfSession extractPath error: ${e.message}")
                ""
            }
        }
    }

    // ── JS Callback Methods ──

    @JavascriptInterface
    fun onNavigationStart(time: Long) {
        perfData.navigationStart = time
        perfData.hasNavigationStart = true
        AppLogger.debug("WebViewPerfSession [${perfData.sessionId}] navigationStart=$time")
    }

    @JavascriptInterface
    fun onFP(time: Long) {
        perfData.fpTime = time
        perfData.hasFpData = true
        AppLogger.debug("WebViewPerfSession [${perfData.sessionId}] FP=$time")
    }

    @JavascriptInterface
    fun onFCP(time: Long) {
        perfData.fcpTime = time
        perfData.hasFcpData = true
        // This is FCP relative to navigationStart. For example, navigationStart 1000 and FCP 1850
        // give "850". A zero on either side, or a negative difference, gives "-1". Both deltas are
        // only logged, not stored.
        val fcpToDocReqStart =
            if (time > 0 && perfData.navigationStart > 0) {
                (time - perfData.navigationStart).let { if (it >= 0) it.toString() else "-1" }
            } else {
                "-1"
            }
        val fcpToDocReqCreated =
            if (perfData.fcpTime > 0 && perfData.containerCreateTime > 0) {
                (perfData.fcpTime - perfData.containerCreateTime).let { if (it >= 0) it.toString() else "-1" }
            } else {
                "-1"
            }
        AppLogger.debug("WebViewPerfSession XXX[FCP time]=$fcpToDocReqCreated ms, [FCP WebView time]=$fcpToDocReqStart ms, FCP=$time, [${perfData.sessionId}]")
    }

    @JavascriptInterface
    fun onLCP(time: Long, size: Double) {
        perfData.lcpTime = time
        perfData.hasLcpData = true
        perfData.lcpEntrySize = size
        // This is the LCP element size as a whole percentage of screenArea, truncated. For
        // example, 144000 on 288000 gives 50. A zero area gives 0 instead of dividing by zero.
        perfData.lcpAreaRate = if (screenArea > 0) (100 * size / screenArea).toInt() else 0
        // The same -1 rules as in onFCP apply, measured from navigationStart and from
        // containerCreateTime.
        val lcpToDocReqStart =
            if (perfData.lcpTime > 0 && perfData.navigationStart > 0) {
                (perfData.lcpTime - perfData.navigationStart).let { if (it >= 0) it.toString() else "-1" }
            } else {
                "-1"
            }
        val lcpToDocReqCreated =
            if (perfData.lcpTime > 0 && perfData.containerCreateTime > 0) {
                (perfData.lcpTime - perfData.containerCreateTime).let { if (it >= 0) it.toString() else "-1" }
            } else {
                "-1"
            }
        AppLogger.debug(
            "WebViewPerfSession XXX[LCP time]=$lcpToDocReqCreated ms, [LCP WebView time]=$lcpToDocReqStart ms, " +
                "LCP=$time, size=${size.toInt()} px², areaRate=${perfData.lcpAreaRate}%, " +
                "[${perfData.sessionId}]"
        )
    }

    @JavascriptInterface
    fun onCollectDone() {
        AppLogger.debug("WebViewPerfSession [${perfData.sessionId}] JS collect done, triggering report")
        // Repeated "collect done" calls are harmless, because report() only acts the first time.
        report()
    }

    @JavascriptInterface
    fun onError(source: String, msg: String) {
        // The error is kept on perfData for a later report(). onError does not set reported, so
        // the normal report can still run after an error.
        perfData.errorMsg = "[$source]: $msg"
        // Device info is filled here so the session record also has it when only an error occurs.
        collectDeviceInfo()
        val errorMsg = "[$source]: $msg"
        val labels = LabelMap()
        labels["event"] = "ERROR_V2"
        labels["entry_url"] = perfData.entryUrl
        labels["last_url"] = perfData.lastUrl
        labels["first_entry"] = perfData.firstEntry.toString()
        labels["entry_source"] = perfData.entrySource
        labels["error_msg"] = errorMsg
        labels["code"] = "-1"
        labels["hit_offline_main_doc"] = perfData.hitOfflineMainDoc.toString()
        labels["is_offline_package_installed"] = perfData.isOfflinePackageInstalled.toString()
        labels["is_webview_destroying_report"] = perfData.isWebViewDestroyingReport.toString()
        labels["is_webview_hide"] = perfData.isWebViewHide.toString()
        AppLogger.error("WebViewPerfReporter Error: session=${perfData.sessionId}, msg=$errorMsg")
        // The error goes out immediately as an ERROR_V2 event of the n_web_flow_total metric, with
        // code fixed to -1.
        CyberEyeManager.reportMetric(Metric("n_web_flow_total", labels))
        AppLogger.error("WebViewPerfSession [${perfData.sessionId}] Error in [$source]: $msg")
    }

    // ── Public Methods ──

    fun parseUrlParams(url: String?) {
        // Any failure in parsing is logged, and the perfData fields assigned before the failure
        // keep their values.
        try {
            val uri = Uri.parse(url)
            perfData.bizId = uri.getQueryParameter("__shp_owp_bizid") ?: ""
            perfData.offlineBundle = uri.getQueryParameter("__offline_bundle") ?: ""
            if (!TextUtils.isEmpty(perfData.bizId) && !TextUtils.isEmpty(perfData.offlineBundle)) {
                // A session counts as a main document only when both offline parameters are
                // present. Nothing here resets it to false.
                perfData.isMainDoc = true
            }
            // The banned check runs even when bizId is empty.
            if (OfflineCcmsConfig.isBannedPackage(perfData.bizId)) {
                perfData.isBannedPackage = true
            }

            // Look up the local offline package status for this biz id
            val bizId = perfData.bizId
            if (bizId.isNotEmpty()) {
                try {
                    val manager = OfflinePackageManager.getInstance()
                    // If the manager lookup throws, the session is recorded as not installed with
                    // an empty version.
                    perfData.isOfflinePackageInstalled = manager.isPackageReady(bizId)
                    perfData.bizVersion = manager.manifestStore.getVersion(bizId) ?: ""
                } catch (e: Exception) {
                    AppLogger.error("WebViewPerfSession check offline info error: ${e.message}")
                    perfData.isOfflinePackageInstalled = false
                    perfData.bizVersion = ""
                }
            }
        } catch (e: Exception) {
            AppLogger.error("WebViewPerfSession parseUrlParams error: ${e.message}")
        }
    }

    @Synchronized
    fun report() {
        if (reported) return
        reported = true
        collectDeviceInfo()
        // The list is copied under its own lock so the JSON serialization runs outside that lock.
        val events = synchronized(jsonEvents) { ArrayList(jsonEvents) }
        // All collected events are serialized as one JSON array string into cdnDetails.
        perfData.cdnDetails = JSONArray(events).toString()
        WebViewPerfReporter.logReport(perfData)
        AppLogger.debug("WebViewPerfSession oldLcpTime--->$oldLcpTime")
        AppLogger.debug("WebViewPerfSession lcpTime--->${perfData.lcpTime}")
        AppLogger.debug("WebViewPerfSession NewLodLcpDiff--->${oldLcpTime - perfData.lcpTime}")
    }

    fun collectDeviceInfo() {
        // The flag is set before any field is filled, so a second call from report() or onError
        // skips collection entirely.
        if (deviceInfoCollected) return
        deviceInfoCollected = true
        perfData.deviceModel = Build.MODEL ?: ""
        perfData.osVersion = "${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})"
        perfData.platform = "android"

        // Network type is "unknown" when the service, the capabilities or a call is missing or
        // throws. It is "none" when there is no active network. Wi-Fi is checked before cellular,
        // so a network with both transports reports "wifi".
        perfData.networkType =
            try {
                val cm =
                    ShopeeApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE)
                        as? ConnectivityManager
                if (cm == null) {
                    "unknown"
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val network: Network? =
                        if (ConnectivityProxyConfig.isConnectivityProxyEnabled()) {
                            ConnectivityStateCallback.fetchActiveNetwork(cm)
                        } else {
                            cm.activeNetwork
                        }
                    if (network != null) {
                        val caps: NetworkCapabilities? =
                            if (ConnectivityProxyConfig.isConnectivityProxyEnabled()) {
                                ConnectivityStateCallback.fetchNetworkCapabilities(cm, network)
                            } else {
                                try {
                                    cm.getNetworkCapabilities(network)
                                } catch (_: Exception) {
                                    null
                                }
                            }
                        if (caps == null) {
                            "unknown"
                        } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            "wifi"
                        } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                            "cellular"
                        } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                            "ethernet"
                        } else {
                            "other"
                        }
                    } else {
                        "none"
                    }
                } else {
                    // Below API 23 the NetworkInfo type is used. Ethernet falls into "other" here,
                    // unlike in the API 23+ branch.
                    val info: NetworkInfo? =
                        if (ConnectivityProxyConfig.isConnectivityProxyEnabled()) {
                            ConnectivityStateCallback.fetchActiveNetworkInfo(cm)
                        } else {
                            cm.activeNetworkInfo
                        }
                    if (info != null) {
                        when (info.type) {
                            ConnectivityManager.TYPE_WIFI -> "wifi"
                            ConnectivityManager.TYPE_MOBILE -> "cellular"
                            else -> "other"
                        }
                    } else {
                        "none"
                    }
                }
            } catch (_: Exception) {
                "unknown"
            }
        perfData.webviewType = "system"

        // Each optional field is read in its own try block, so one failure doesn't skip the rest.
        // A failed field keeps whatever value it already had.
        try {
            val uid = SppAuthManager2.userId
            // A user id of zero or below is stored as an empty string.
            perfData.userId = if (uid > 0) uid.toString() else ""
        } catch (_: Exception) {}

        try {
            perfData.deviceId = AppManagerHelper.getDeviceId2() ?: ""
        } catch (_: Exception) {}

        try {
            perfData.region = "VN"
        } catch (_: Exception) {}

        try {
            perfData.language = AppManagerHelper.getRegion() ?: ""
        } catch (_: Exception) {}

        try {
            val packageInfo =
                ShopeeApplication.getInstance()
                    .packageManager
                    .getPackageInfo(ShopeeApplication.getInstance().packageName, 0)
            perfData.appVersion = packageInfo.versionName ?: ""
        } catch (_: Exception) {}

        try {
            // WebView.getCurrentWebViewPackage needs API 26. On older devices webviewVersion is
            // left unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                perfData.webviewVersion = WebView.getCurrentWebViewPackage()?.versionName ?: ""
            }
        } catch (_: Exception) {}
    }

    /**
     * Called by the offline interceptor for each handled resource, with the cache source and time
     * cost, which are also logged.
     */
    fun onResourceIntercepted(
        url: String,
        source: CacheSource,
        costMs: Long,
    ) {
        // hitOfflineMainDoc is set only for main-document sessions whose resource wasn't a network
        // fallback and whose URL contains the bundle name, ignoring case. For example, bundle
        // "home_v2" matches ".../HOME_V2/index.html". Once true, it is never cleared here.
        if (perfData.isMainDoc && source != CacheSource.NETWORK_FALLBACK) {
            if (perfData.offlineBundle.isNotEmpty() && url.contains(perfData.offlineBundle, ignoreCase = true)) {
                perfData.hitOfflineMainDoc = true
            }
        }

        AppLogger.debug("WebViewPerfSession [${perfData.sessionId}] resource intercepted: $url | ${source.label} | ${costMs}ms | mainDoc=${perfData.isMainDoc}")
    }
}
