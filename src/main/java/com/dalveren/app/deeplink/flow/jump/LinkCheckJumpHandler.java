/*
 * Tries to open the link through MicroSiteDeepLink.tryOpenMicroSite. On success it ends the chain
 * with a handled result for the request's URI. Otherwise it passes the unchanged request to the
 * next handler.
 */
package com.dalveren.app.deeplink.flow.jump;

import com.dalveren.app.deeplink.MicroSiteDeepLink;
import com.dalveren.app.deeplink.flow.DeepLinkRequest;
import com.dalveren.app.deeplink.flow.DeepLinkResult;
import com.dalveren.app.deeplink.flow.FlowHandler;
import com.dalveren.app.deeplink.flow.HandlerChain;

import org.jetbrains.annotations.NotNull;

public final class LinkCheckJumpHandler implements FlowHandler {
    
    @Override
    @NotNull
    public final DeepLinkResult handle(@NotNull DeepLinkRequest request, @NotNull HandlerChain chain) {
        if (MicroSiteDeepLink.tryOpenMicroSite(request.context, request.intent)) {
            return new DeepLinkResult(true, request.uri);
        }
        return chain.proceed(request);
    }
}
