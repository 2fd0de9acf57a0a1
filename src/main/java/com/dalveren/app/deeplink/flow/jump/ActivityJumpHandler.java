/*
 * Offers the deep-link intent to UlsDeepLinkHandler. If it reports the intent as handled, the
 * chain stops here with a handled result for the request's URI. Otherwise the same request goes on
 * to the next handler unchanged.
 */
package com.dalveren.app.deeplink.flow.jump;

import com.dalveren.app.deeplink.UlsDeepLinkHandler;
import com.dalveren.app.deeplink.flow.DeepLinkRequest;
import com.dalveren.app.deeplink.flow.DeepLinkResult;
import com.dalveren.app.deeplink.flow.FlowHandler;
import com.dalveren.app.deeplink.flow.HandlerChain;

import org.jetbrains.annotations.NotNull;

/**
 * ActivityJumpHandler
 * 
 * 深链被处理后直接返回结果，不需要后续处理。
 */
public final class ActivityJumpHandler implements FlowHandler {
    
    @Override
    @NotNull
    public final DeepLinkResult handle(@NotNull DeepLinkRequest request, @NotNull HandlerChain chain) {
        if (UlsDeepLinkHandler.INSTANCE.handleIntent(request.context, request.intent)) {
            return new DeepLinkResult(true, request.uri);
        }
        return chain.proceed(request);
    }
}
