/*
 * Web bridge module registered under the name "hideLoading". Each call hides the progress
 * indicator through the injected ProgressController and then sends a success result. No field of
 * the request is read.
 */
package com.dalveren.addon.progress.bridge.web;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dalveren.addon.common.ApiResult;
import com.dalveren.addon.common.JsonModel;
import com.dalveren.addon.progress.ProgressController;
import com.dalveren.web.sdk.bridge.internal.BridgeModule;
import com.dalveren.web.sdk.bridge.protocol.loading.HideLoadingRequest;

public final class HideLoadingBridge extends BridgeModule<HideLoadingRequest, ApiResult<JsonModel>> {
  public final ProgressController progressController;

  public HideLoadingBridge(Context context, ProgressController progressController) {
    // The response class is passed as JsonModel through a double cast because a Class literal
    // cannot carry the generic type ApiResult<JsonModel>.
    super(context, HideLoadingRequest.class, (Class<ApiResult<JsonModel>>) (Class<?>) JsonModel.class);
    this.progressController = progressController;
  }

  @Override
  public final void onBridgeCalled(HideLoadingRequest request) {
    this.progressController.hide();
    this.sendResponse(ApiResult.success());
  }

  @Override
  @NonNull
  public final String getModuleName() {
    return "hideLoading";
  }
}
