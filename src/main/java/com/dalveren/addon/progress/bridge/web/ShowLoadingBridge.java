/*
 * Web bridge module registered under the name "showLoading". Each call passes the parsed
 * LoadingRequest to the shared ProgressController's show and then replies with a success result,
 * so the reply follows the show call.
 */
package com.dalveren.addon.progress.bridge.web;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dalveren.addon.common.ApiResult;
import com.dalveren.addon.common.JsonModel;
import com.dalveren.addon.progress.ProgressController;
import com.dalveren.addon.progress.proto.LoadingRequest;
import com.dalveren.web.sdk.bridge.internal.BridgeModule;

public final class ShowLoadingBridge extends BridgeModule<LoadingRequest, ApiResult<JsonModel>> {
  public final ProgressController progressController;

  public ShowLoadingBridge(Context context, ProgressController progressController) {
    // Requests are parsed as plain LoadingRequest; the double cast supplies a Class for the
    // generic ApiResult<JsonModel> response type.
    super(context, LoadingRequest.class, (Class<ApiResult<JsonModel>>) (Class<?>) JsonModel.class);
    this.progressController = progressController;
  }

  @Override
  public final void onBridgeCalled(LoadingRequest request) {
    // The whole request object goes to the controller, not just its title.
    this.progressController.show(request);
    this.sendResponse(ApiResult.success());
  }

  @Override
  @NonNull
  public final String getModuleName() {
    return "showLoading";
  }
}
