/*
 * Drives the shared flow for deep links that carry their target in an apprl query parameter.
 * handleIntent asks the subclass whether the intent matches and pulls out the apprl value. It can
 * also start and report a trace. It then builds a NavigationRoute from the parameter and lets the
 * subclass validate and handle it. For recognised short links it also resolves the link in the
 * background and reports the outcome.
 */
package com.dalveren.app.deeplink

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import com.renreren.common.thread.ThreadManager2
import com.dalveren.app.util.UrlHelper
import com.dalveren.app.util.redirect.ShortLinkResolver
import com.dalveren.navigator.routing.NavigationRoute
import com.dalveren.sz.picuploadsdk.Logger2

/**
 * Base class for deep link handlers that route via the apprl parameter.
 */
abstract class DeepLinkBaseHandler {

    companion object {
        /**
         * The prefixes are tried in this order. The first one that extractParamValue finds sets
         * the parameter name that is used again later for the route.
         */
        val prefixes = listOf("_apprl_", "apprl")
        val enabled = DeepLinkConfig.enableCwsOptimizeShared
    }

    /**
     * Main entry point to handle the intent.
     * Returns true if the intent was handled by this handler.
     */
    fun handleIntent(activity: Activity, intent: Intent?): Boolean {
        if (!matches(intent)) return false

        val data = intent?.data ?: run {
            Logger2.info("DeepLinkUlsBaseHandler", "Intent data is null")
            return false
        }

        val rawUrl = data.toString()
        var matchedPrefix: String? = null
        var apprlValue: String? = null

        for (prefix in prefixes) {
            apprlValue = DeepLinkUtils.extractParamValue(rawUrl, prefix)
            if (apprlValue != null) {
                matchedPrefix = prefix
                break
            }
        }

        if (matchedPrefix == null || apprlValue == null) {
            Logger2.info("DeepLinkUlsBaseHandler", "try Opt url has no apprl param")
            return false
        }

        val tracer = DeepLinkTracer()
        var traceData: DeepLinkTraceData? = null
        
        if (DeepLinkConfig.enabledDeepLinkTrace) {
            traceData = tracer.startTrace(false, data)
            // The trace path is the apprl value up to its first '?', so PAGE?token=1 gives PAGE.
            traceData?.path = UrlHelper.nullSafe(apprlValue).split("?")[0]

            if (traceData != null) {
                // Both reports go out here, before the route is validated or handled.
                DeepLinkReportSubmitter.submitReport(traceData)
                val finalTraceData = traceData
                ThreadManager2.getPool(ThreadManager2.PoolType.SINGLE).submit(Runnable {
                    DeepLinkTracer.reportError(tracer, finalTraceData, DeepLinkTracer.ERROR_DEEP_LINK_SUCCESS)
                })
            }
        }

        // When tracing produced a processed URI, the apprl value is read again from it with the
        // same prefix, so the route follows the processed form. Otherwise the raw URL is used
        // again.
        val appplinkUrl = traceData?.processedUri?.toString() ?: rawUrl
        val splUrl = DeepLinkUtils.extractParamValue(appplinkUrl, matchedPrefix)
        val route = NavigationRoute(UrlHelper.nullSafe(splUrl))

        if (!isValidRoute(route)) {
             return false
        }

        handleRoute(activity, intent, data, appplinkUrl, route, splUrl)

        // Navigation has already started at this point. The short-link lookup below only sends
        // reports and does not change the return value.
        if (ShortLinkResolver.isShopeePayUrl(data)) {
            val startTime = SystemClock.elapsedRealtime()
            ShortLinkResolver.resolve(data.toString()) { resolvedUrl ->
                val localTraceData = traceData
                val localData = data
                
                // A result that differs from the original URL counts as resolved. A null or
                // identical result takes the failure branch.
                if (resolvedUrl != null && resolvedUrl.toString() != localData.toString()) {
                    val url = Uri.parse(resolvedUrl.toString())
                    val shortLinkData = DeepLinkTracer.buildTrace(url, "short_link")
                    if (DeepLinkConfig.enabledDeepLinkTrace) {
                        val cost = SystemClock.elapsedRealtime() - startTime
                        // Reports the lookup time, measured from startTime on the monotonic clock,
                        // together with the fixed values 0 and "11".
                        ThreadManager2.getPool(ThreadManager2.PoolType.SINGLE)
                            .submit(
                                DeepLinkReportTask(
                                    cost,
                                    shortLinkData,
                                    0,
                                    "11"
                                )
                            )
                    }
                } else {
                    // fail
                    if (DeepLinkConfig.enabledDeepLinkTrace) {
                        // This local data shadows the intent URI; localData still holds the
                        // original.
                        val data = DeepLinkTracer.buildTrace(localData, "short_link")
                        // Paths outside the whitelist are reported as /parse_error. Whitelisted
                        // paths take the trace's extracted path when a trace exists, and otherwise
                        // keep their own.
                        if (!DeepLinkConfig.shortLinkPathWhiteList.contains(data.path)) {
                            data.path = "/parse_error"
                        } else {
                            data.path = localTraceData?.extractPath() ?: data.path
                        }
                        ThreadManager2.getPool(ThreadManager2.PoolType.SINGLE)
                            .submit(ErrorReportTask(data, 3))
                    }
                }
            }
        }
        return true
    }

    /**
     * Called first. Returning false makes handleIntent return false without reading the URL.
     */
    abstract fun matches(intent: Intent?): Boolean
    abstract fun isValidRoute(route: NavigationRoute): Boolean
    /**
     * Only called after isValidRoute has accepted the route. splUrl is the raw apprl value the
     * route was built from.
     */
    abstract fun handleRoute(
        activity: Activity,
        intent: Intent,
        data: Uri,
        appplinkUrl: String,
        route: NavigationRoute,
        splUrl: String?
    )
}
