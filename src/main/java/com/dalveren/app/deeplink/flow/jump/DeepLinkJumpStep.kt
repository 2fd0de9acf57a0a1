/*
 * Sorts an incoming non-short deep link into one of several outcomes: finishing the activity,
 * opening an app link, opening a web page, opening an external link, or routing to home with
 * either a full URL or an in-app redirect path. It first traces the link and may swap in the
 * tracer's processed URI. It then derives at most one of fullUrl or appUrl from the scheme and
 * last path segment. Both whitelists must accept the derived URLs before any home routing happens.
 * Only when neither URL is usable does it pass the request down the chain.
 */
package com.dalveren.app.deeplink.flow.jump

import android.app.Activity
import android.content.Intent
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.deeplink.DeepLinkConfig
import com.dalveren.app.deeplink.DeepLinkReportSubmitter
import com.dalveren.app.deeplink.DeepLinkTracer
import com.dalveren.app.deeplink.DeepLinkUtils
import com.dalveren.app.deeplink.HomeRouter
import com.dalveren.app.deeplink.flow.DeepLinkRequest
import com.dalveren.app.deeplink.flow.DeepLinkResult
import com.dalveren.app.deeplink.flow.FlowHandler
import com.dalveren.app.deeplink.flow.HandlerChain
import com.dalveren.app.util.DeepLinkUtils as DeepLinkUrlUtils
import com.dalveren.app.util.WebPageIntents
import com.dalveren.app.web.UrlWhiteList

class DeepLinkJumpStep : FlowHandler {
    override fun handle(request: DeepLinkRequest, chain: HandlerChain): DeepLinkResult {

        val tracer: DeepLinkTracer = request.deepLinkTraceHelper

        // upload the incoming deep link when tracing is enabled
        request.uri?.let { deepLink ->
            if (DeepLinkConfig.enabledDeepLinkTrace) {
                // Reporting happens before startTrace, so the report describes the link as it
                // arrived, not the processed one.
                val record = DeepLinkTracer.buildTrace(deepLink, "")
                DeepLinkReportSubmitter.submitReport(record)
            }
        }

        // startTrace
        val traceModel = tracer.startTrace(request.isShortLink, request.uri)

        // Short links keep their raw URI for the redirect step; other links use the processed URI
        // for every later check, while originUri still holds the original.
        val newRequest = if (!request.isShortLink && traceModel != null) {
            DeepLinkRequest(
                request.context,
                request.intent,
                traceModel.processedUri,
                request.originUri,
                request.isShortLink,
                request.deepLinkTraceHelper,
                request.defaultKeepStack,
            )
        } else request

        var fullUrl: String? = null
        var appUrl: String? = null
        // A scheme-prefixed link becomes either a full URL taken from Bolts app-link data in the
        // intent or an in-app path built from host and query.
        if (newRequest.uri.scheme != null && newRequest.uri.scheme!!.startsWith("shopee")) {
            val referrer = com.facebook.bolts.AppLinks.getTargetUrlFromInboundIntent(newRequest.context, newRequest.intent)
            // A target URL under a different scheme wins over the link's own host.
            if (referrer != null && !referrer.scheme!!.startsWith("shopee")) {
                fullUrl = referrer.toString()
            } else {
                // For example, host "product" with query "id=5" gives "product?id=5"; with no
                // query it is just the host.
                appUrl =
                    newRequest.uri.host + (newRequest.uri.encodedQuery?.let { "?$it" } ?: "")
            }
        } else if (newRequest.uri.lastPathSegment != null && newRequest.uri.lastPathSegment == "launchapp") {
            // For example, ".../launchapp" with query "a=1" gives "launchapp?a=1", leaving fullUrl
            // null.
            appUrl = (
                newRequest.uri.lastPathSegment + '?' + newRequest.uri.encodedQuery
                )
        } else if (newRequest.uri.lastPathSegment != null && newRequest.uri.lastPathSegment == "paylah") {
            // Closes the activity with no transition and reports the link handled without routing
            // anywhere.
            newRequest.context.overridePendingTransition(0, 0)
            newRequest.context.finish()
            return DeepLinkResult(true, newRequest.uri)
        } else if (newRequest.uri.lastPathSegment != null && newRequest.uri.lastPathSegment == "shp_app_link") {
            DeepLinkUtils.openAppLink(newRequest.uri, newRequest.context)
            return DeepLinkResult(true, newRequest.uri)
        } else {
            // Any link that matches no special case is treated as a full URL.
            fullUrl = newRequest.uri.toString()
        }

        if (newRequest.uri.path != null) {
            // This is a substring match anywhere in the path, and it runs before any whitelist
            // check below.
            if (newRequest.uri.path!!.contains("dlink")) {
                val builder = WebPageIntents.createWebPageIntent(newRequest.context, newRequest.uri.toString())
                builder.get().setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                builder.get().putExtra("fromDeeplink", true)
                builder.startForResult(Activity.RESULT_OK)
                newRequest.context.finish()
                return DeepLinkResult(true, newRequest.uri)
            }
        }

        // If the external-link helper reports success, no further routing is done.
        if (DeepLinkUtils.openExternalLink(newRequest.context, fullUrl)) {
            return DeepLinkResult(true, newRequest.uri)
        }

        // An extracted redirect is taken from the URI when only appUrl is known; otherwise it is
        // parsed from the full URL.
        val appUrlFromDeepLink = if (fullUrl == null) DeepLinkUrlUtils.extractAppRedirect(newRequest.uri) else DeepLinkUrlUtils.parseDeepLink(fullUrl)
        if (appUrlFromDeepLink != null) {
            // It starts as true, so an exception from the whitelist store leaves the link allowed.
            var isAllowed = true
            try {
                isAllowed = ShopeeApplication.getInstance().userComponent.deeplinkWhitelistStore.isDeeplinkWhitelisted(appUrlFromDeepLink)
            } catch (e: Exception) {
            }
            // A rejected link still counts as handled, so later handlers never see it.
            if (!isAllowed) {
                newRequest.context.finish()
                return DeepLinkResult(true, newRequest.uri)
            }
        }
        // The extracted URL must also pass the general URL whitelist.
        if (appUrlFromDeepLink != null && !UrlWhiteList.isUrlInWhiteList(appUrlFromDeepLink)) {
            newRequest.context.finish()
            return DeepLinkResult(true, newRequest.uri)
        }
        // The full URL is checked by the same whitelist even when no redirect was extracted.
        if (fullUrl != null && !UrlWhiteList.isUrlInWhiteList(fullUrl)) {
            newRequest.context.finish()
            return DeepLinkResult(true, newRequest.uri)
        }
        // fullUrl takes precedence over appUrl, and both honor the request's keep-stack flag.
        if (fullUrl != null && fullUrl.isNotEmpty()) {
            HomeRouter.startHomeWithUrl(
                newRequest.context,
                newRequest.intent,
                newRequest.originUri,
                fullUrl,
                keepStack = newRequest.defaultKeepStack,
            )
        } else if (appUrl != null && appUrl.isNotEmpty()) {
            HomeRouter.startHomeWithRedirect(
                newRequest.context,
                newRequest.intent,
                newRequest.originUri,
                appUrl,
                keepStack = newRequest.defaultKeepStack,
            )
        } else {
            // This is reached only when neither URL is non-empty, letting later handlers try the
            // link.
            return chain.proceed(newRequest)
        }

        // The returned URI may be the processed one rather than the original.
        return DeepLinkResult(true, newRequest.uri)
    }
}
