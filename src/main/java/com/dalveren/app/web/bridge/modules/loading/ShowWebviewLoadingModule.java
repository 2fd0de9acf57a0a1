/*
 * Handles the web page's request to show the loading indicator over the host activity, then
 * replies with a success result through the pending response.
 */
package com.dalveren.app.web.bridge.modules.loading;

import android.app.Activity;

import com.dalveren.addon.common.ApiResult;
import com.dalveren.app.web.bridge.BridgeModule;
import com.dalveren.app.web.bridge.PendingResponse;
import com.ixbevo.basesdk.loading.LoadingHelper;

import org.jetbrains.annotations.NotNull;

public final class ShowWebviewLoadingModule extends BridgeModule {

  public ShowWebviewLoadingModule(@NotNull Activity activity) {
    super(activity);
  }

  @NotNull
  @Override
  public final String getBridgeName() {
    return "showWebviewLoading";
  }

  @Override
  public final void handleRequest(Object data) {
    Activity activity = this.activity;
    // Each step is skipped on its own null, so the success reply does not depend on the indicator
    // being shown.
    if (activity != null) {
      LoadingHelper.showLoading(0, activity);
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
