/*
 * Callback receiving an ApiResult of the combined module and bundle status response, used by
 * deferModuleInstall.
 */
package com.dalveren.addon.dynamicfeatures.proto;

import com.dalveren.addon.common.ApiResult;

import org.jetbrains.annotations.NotNull;

public interface DfStatusCallback {
  void onResponse(@NotNull ApiResult<DynamicFeaturesGetDFModuleAndRNBundleStatusResponse> apiResult);
}
