/*
 * Handles the web page's request to dismiss the loading indicator: it removes the indicator from
 * the host activity, then replies with a success result through the pending response.
 */
package com.dalveren.app.web.bridge.modules.loading;

import android.app.Activity;

import com.dalveren.addon.common.ApiResult;
import com.dalveren.app.web.bridge.BridgeModule;
import com.dalveren.app.web.bridge.PendingResponse;
import com.ixbevo.basesdk.loading.LoadingHelper;

import org.jetbrains.annotations.NotNull;

public final class HideWebviewLoadingModule extends BridgeModule {

  public HideWebviewLoadingModule(@NotNull Activity activity) {
    super(activity);
  }

  @NotNull
  @Override
  public final String getBridgeName() {
    return "hideWebviewLoading";
  }

  @Override
  public final void handleRequest(Object data) {
    Activity activity = this.activity;
    // Each step is skipped on its own null, so a success reply is still sent when no activity is
    // attached.
    if (activity != null) {
      LoadingHelper.removeLoading(activity);
    }

    PendingResponse response = this.response;
    if (response != null) {
      response.sendResult(ApiResult.success().toJsonObject());
    }
  }

  @Override
  public final void release() {

  }
}
