/*
 * Offers the intent to CwsDeepLinkHandler. If it returns true, the chain ends with a handled
 * result for the request's URI. Otherwise the unchanged request moves on to the next handler.
 */
package com.dalveren.app.deeplink.flow.jump;

import com.dalveren.app.deeplink.CwsDeepLinkHandler;
import com.dalveren.app.deeplink.flow.DeepLinkRequest;
import com.dalveren.app.deeplink.flow.DeepLinkResult;
import com.dalveren.app.deeplink.flow.FlowHandler;
import com.dalveren.app.deeplink.flow.HandlerChain;

import org.jetbrains.annotations.NotNull;

public final class TargetCheckJumpHandler implements FlowHandler {
    
    @Override
    @NotNull
    public final DeepLinkResult handle(@NotNull DeepLinkRequest request, @NotNull HandlerChain chain) {
        if (CwsDeepLinkHandler.INSTANCE.handleIntent(request.context, request.intent)) {
            return new DeepLinkResult(true, request.uri);
        }
        return chain.proceed(request);
    }
}
