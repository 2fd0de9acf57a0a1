/*
 * Expands short links and routes to home with the result, passing every other link straight down
 * the chain. The resolve callback chooses the URL: the resolved one when it differs from the
 * original, otherwise the original or its processed form. It then starts home with that URL. The
 * returned result does not depend on what the callback finds.
 */
package com.dalveren.app.deeplink.flow.jump

import android.net.Uri
import android.os.SystemClock
import com.dalveren.app.deeplink.HomeRouter
import com.dalveren.app.deeplink.flow.DeepLinkRequest
import com.dalveren.app.deeplink.flow.DeepLinkResult
import com.dalveren.app.deeplink.flow.FlowHandler
import com.dalveren.app.deeplink.flow.HandlerChain
import com.dalveren.app.manager.UriManager
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.app.util.redirect.ShortLinkResolver
import okhttp3.HttpUrl

class RedirectDeepLinkStep : FlowHandler {
    override fun handle(request: DeepLinkRequest, chain: HandlerChain): DeepLinkResult {
        if (!request.isShortLink) {
            return chain.proceed(request)
        }
        val traceModel =
            request.deepLinkTraceHelper.startTrace(request.isShortLink, request.uri)
        // The launch URI is stored in the resolver's shared cachedUrl before resolving, so each
        // call overwrites the previous value.
        val lastUri = UriManager.getLaunchUri(request.context)
        lastUri?.let {
            ShortLinkResolver.cachedUrl = it.toString()
        }
        val originUri: Uri = request.uri
        // elapsedRealtime is used because it is monotonic; updateTrace later receives this start
        // time.
        val startTime: Long = SystemClock.elapsedRealtime()
        ShortLinkResolver.resolve(request.uri.toString()) { fullUrl: HttpUrl? ->
            SpLoggerHelper.log("handleRedirection resolveShortLink ,fullUrl=$fullUrl")
            // A null or unchanged result counts as a failed expansion and closes the trace.
            if (fullUrl == null || fullUrl.toString() == originUri.toString()) {
                request.deepLinkTraceHelper.finishTrace()

                // It prefers the processed URI from the first trace and falls back to the short
                // link itself.
                val realRealUrl = traceModel?.processedUri?.toString() ?: originUri.toString()
                HomeRouter.startHomeWithUrl(
                    request.context,
                    request.intent,
                    request.originUri,
                    realRealUrl,
                )
            } else {
                val fullUrlString = fullUrl.toString()
                // Re-tracing the expanded URL lets its processed form replace the raw resolved
                // string.
                val newTraceModel = request.deepLinkTraceHelper.updateTrace(startTime, fullUrlString)
                val realRealUrl = newTraceModel?.processedUri?.toString() ?: fullUrl.toString()

                HomeRouter.startHomeWithUrl(
                    request.context,
                    request.intent,
                    request.originUri,
                    realRealUrl,
                )
            }
        }
        // It reports the link handled immediately, without waiting for the resolve outcome.
        return DeepLinkResult(true, request.uri)
    }
}
