/*
 * Handles requests whose URI string is exactly "nfc-tag" by delegating to
 * DeepLinkUtils.handleNfcTag, and ends the chain with a handled result on success. Any other URI,
 * or a failed handling, proceeds down the chain.
 */
package com.dalveren.app.deeplink.flow.typecheck

import com.dalveren.app.deeplink.DeepLinkUtils
import com.dalveren.app.deeplink.flow.DeepLinkRequest
import com.dalveren.app.deeplink.flow.DeepLinkResult
import com.dalveren.app.deeplink.flow.FlowHandler
import com.dalveren.app.deeplink.flow.HandlerChain

class NfcTagTypeChecker : FlowHandler{
    override fun handle(request: DeepLinkRequest, chain: HandlerChain): DeepLinkResult {
        if (request.uri.toString() == "nfc-tag") {
            if (!DeepLinkUtils.handleNfcTag(request.context, request.intent)) {
                return chain.proceed(request)
            }
            return DeepLinkResult(true, request.uri)
        }
        return chain.proceed(request)
    }
}
