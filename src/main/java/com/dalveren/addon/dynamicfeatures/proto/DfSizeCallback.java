/*
 * Callback receiving an ApiResult of DynamicFeaturesGetDFModuleStatusResponse; getDownloadSizes
 * reports through it.
 */
package com.dalveren.addon.dynamicfeatures.proto;

import com.dalveren.addon.common.ApiResult;

import org.jetbrains.annotations.NotNull;

public interface DfSizeCallback {
  void onResponse(@NotNull ApiResult<DynamicFeaturesGetDFModuleStatusResponse> apiResult);
}
