/*
 * Implements DfSessionCallback for combined download-session status results, with an onResponse
 * that takes no action on the result it receives.
 */
package com.dalveren.app.plugin.df;

import com.dalveren.addon.common.ApiResult;
import com.dalveren.addon.dynamicfeatures.proto.DfSessionCallback;
import com.dalveren.addon.dynamicfeatures.proto.DynamicFeaturesGetCombinedDownloadSessionStatusResponse;

import org.jetbrains.annotations.NotNull;

public final class DfInstallResponseListener implements DfSessionCallback {

  @Override
  public final void onResponse(@NotNull ApiResult<DynamicFeaturesGetCombinedDownloadSessionStatusResponse> response) {}
}
