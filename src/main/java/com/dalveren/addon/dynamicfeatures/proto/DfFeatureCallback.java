/*
 * Single-method callback receiving an ApiResult of GetRNBundleStatusResponse; removeModules
 * reports through it.
 */
package com.dalveren.addon.dynamicfeatures.proto;

import com.dalveren.addon.common.ApiResult;

import org.jetbrains.annotations.NotNull;

public interface DfFeatureCallback {
  void onResponse(@NotNull ApiResult<GetRNBundleStatusResponse> apiResult);
}
