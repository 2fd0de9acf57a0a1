/*
 * Gives VNeIdDeepLinkHandler the first chance at a deep link. If it claims the request, a handled
 * result with the request's URI is returned and later handlers never see it. Otherwise the request
 * continues down the chain unchanged.
 */
package com.dalveren.app.deeplink.flow.typecheck;

import com.dalveren.app.deeplink.flow.DeepLinkRequest;
import com.dalveren.app.deeplink.flow.DeepLinkResult;
import com.dalveren.app.deeplink.flow.FlowHandler;
import com.dalveren.app.deeplink.flow.HandlerChain;
import com.dalveren.app.vneid.VNeIdDeepLinkHandler;

import org.jetbrains.annotations.NotNull;

public final class VneIdCheckHandler implements FlowHandler {

  @Override
  @NotNull
  public final DeepLinkResult handle(@NotNull DeepLinkRequest request,
      @NotNull HandlerChain handlerChain) {
    // The context, intent, URI and trace helper are all passed, so the VNeID handler can both act
    // on the link and record its tracing.
    if (VNeIdDeepLinkHandler.mayHandleByVNeID(
        request.context,
        request.intent,
        request.uri,
        request.deepLinkTraceHelper)) {
      return new DeepLinkResult(true, request.uri);
    }
    return handlerChain.proceed(request);
  }
}
