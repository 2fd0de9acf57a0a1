/*
 * Lets a connect-with-account result end deep-link routing early. When ConnectWithShopeeHelper
 * reports that it handled the request's URI, the request's context is finished and a handled
 * result with that URI is returned. Otherwise the request passes to the next handler.
 */
package com.dalveren.app.deeplink.flow.typecheck;

import com.dalveren.app.deeplink.flow.DeepLinkRequest;
import com.dalveren.app.deeplink.flow.DeepLinkResult;
import com.dalveren.app.deeplink.flow.FlowHandler;
import com.dalveren.app.deeplink.flow.HandlerChain;
import com.dalveren.app.ui.auth2.flow.spp.ConnectWithShopeeHelper;

import org.jetbrains.annotations.NotNull;

public final class AuthFlowCheckHandler implements FlowHandler {

  @Override
  @NotNull
  public final DeepLinkResult handle(@NotNull DeepLinkRequest request,
      @NotNull HandlerChain handlerChain) {
    if (ConnectWithShopeeHelper.handleConnectWithShopeeResult(request.context, request.uri)) {
      // The context is finished before the result is returned, so the screen that received the
      // link closes once the helper has consumed it.
      request.context.finish();
      return new DeepLinkResult(true, request.uri);
    }
    return handlerChain.proceed(request);
  }
}
