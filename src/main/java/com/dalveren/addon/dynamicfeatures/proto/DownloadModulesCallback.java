/*
 * Callback receiving an ApiResult whose response carries one sessionId, used by downloadModules.
 */
package com.dalveren.addon.dynamicfeatures.proto;

import com.dalveren.addon.common.ApiResult;

import org.jetbrains.annotations.NotNull;

public interface DownloadModulesCallback {
  void onResponse(@NotNull ApiResult<DynamicFeaturesDownloadModulesResponse> apiResult);
}
