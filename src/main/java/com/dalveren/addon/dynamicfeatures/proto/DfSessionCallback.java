/*
 * Callback receiving an ApiResult of the combined download session status response, used by
 * startModuleSession.
 */
package com.dalveren.addon.dynamicfeatures.proto;

import com.dalveren.addon.common.ApiResult;

import org.jetbrains.annotations.NotNull;

public interface DfSessionCallback {
  void onResponse(@NotNull ApiResult<DynamicFeaturesGetCombinedDownloadSessionStatusResponse> apiResult);
}
