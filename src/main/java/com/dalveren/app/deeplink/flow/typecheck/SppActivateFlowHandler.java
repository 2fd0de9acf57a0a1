/*
 * Stores the full deep-link URI as the activation flow helper's detail and then always passes the
 * request to the next handler. This step never ends the chain itself; it only records the link for
 * later use by the activation flow.
 */
package com.dalveren.app.deeplink.flow.typecheck;

import com.dalveren.app.deeplink.flow.DeepLinkRequest;
import com.dalveren.app.deeplink.flow.DeepLinkResult;
import com.dalveren.app.deeplink.flow.FlowHandler;
import com.dalveren.app.deeplink.flow.HandlerChain;
import com.ixbevo.activation.SppActivateFlowManager;
import com.tencent.mmkv.MMKV;

import org.jetbrains.annotations.NotNull;

public final class SppActivateFlowHandler implements FlowHandler {

  @Override
  @NotNull
  public final DeepLinkResult handle(@NotNull DeepLinkRequest request,
      @NotNull HandlerChain handlerChain) {
    MMKV mmkv = com.ixbevo.activation.SppActivateFlowManager.store;
    // Each request overwrites the detail, so only the most recent URI is kept.
    SppActivateFlowManager.ActivateFlowHelper.getInstance().detail = request.uri.toString();
    return handlerChain.proceed(request);
  }
}
