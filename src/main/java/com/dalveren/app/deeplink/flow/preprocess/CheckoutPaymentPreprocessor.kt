/*
 * Rewrites checkout payment deep links that carry a token, adding an "_apprl_" parameter that
 * holds a native route URI, and passes the rewritten request down the chain. If the config switch
 * is off or the link does not qualify, the original request proceeds.
 */
package com.dalveren.app.deeplink.flow.preprocess

import android.content.Intent
import android.net.Uri
import com.dalveren.app.deeplink.DeepLinkConfig
import com.dalveren.app.deeplink.flow.DeepLinkRequest
import com.dalveren.app.deeplink.flow.DeepLinkResult
import com.dalveren.app.deeplink.flow.FlowHandler
import com.dalveren.app.deeplink.flow.HandlerChain
import com.dalveren.app.util.redirect.ShortLinkResolver

class CheckoutPaymentPreprocessor : FlowHandler {
    companion object {
        /**
         * Read once when the companion object is initialised, so later config changes are not seen
         * here.
         */
        private val enabled = DeepLinkConfig.enableDeeplinkRouterWhitelist
    }

    override fun handle(request: DeepLinkRequest, chain: HandlerChain): DeepLinkResult {
        if (!enabled) return chain.proceed(request)
        val uri = request.uri
        if (uri.path == "/u/pay_checkout" || uri.path == "/checkout/payment") {
            // A link qualifies only with a non-empty "token" and neither "apprl" nor "_apprl_", so
            // an already rewritten link is left alone. Otherwise the result is null.
            val newUri = uri.takeIf {
                !uri.getQueryParameter("token").isNullOrEmpty() &&
                    uri.getQueryParameter("apprl").isNullOrEmpty() &&
                    uri.getQueryParameter("_apprl_").isNullOrEmpty()
            }?.let { it ->
                val builder = uri.buildUpon()
                val nativeUri = Uri.Builder().path("/rn/@shopee-rn/shopeepay/TRANSFER_PAYMENT_SELECTION_CSCANB").apply {
                    var hasAnim = false
                    // Copies every query parameter, repeated values included. Example: ?token=abc
                    // yields token=abc&__anim__=2, whereas an existing __anim__=1 is kept and no
                    // default is added.
                    uri.queryParameterNames.forEach {
                        if (it == "__anim__") hasAnim = true
                        uri.getQueryParameters(it).forEach { v -> appendQueryParameter(it, v) }
                    }
                    if (!hasAnim) {
                        appendQueryParameter("__anim__", "2")
                    }
                }.build()
                val newUri = builder.appendQueryParameter("_apprl_", nativeUri.toString()).build()
                val intent = Intent(request.intent)
                intent.data = newUri
                val newRequest = DeepLinkRequest(
                    request.context,
                    intent,
                    newUri,
                    request.originUri,
                    request.isShortLink,
                    request.deepLinkTraceHelper,
                    request.defaultKeepStack
                )
                // The callback ignores the result, so this call does not affect the returned
                // request.
                if (ShortLinkResolver.isShopeePayUrl(it)) {
                    ShortLinkResolver.resolve(uri.toString()) { _ -> }
                }
                newRequest
            }
            if (newUri != null) {
                return chain.proceed(newUri)
            }
        }
        return chain.proceed(request)
    }
}
