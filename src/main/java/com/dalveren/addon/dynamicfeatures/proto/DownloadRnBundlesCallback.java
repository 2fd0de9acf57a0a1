/*
 * Callback receiving an ApiResult whose response carries one rnSessionId, used by
 * cancelModuleSession.
 */
package com.dalveren.addon.dynamicfeatures.proto;

import com.dalveren.addon.common.ApiResult;

import org.jetbrains.annotations.NotNull;

public interface DownloadRnBundlesCallback {
  void onResponse(@NotNull ApiResult<DynamicFeaturesDownloadRnBundlesResponse> apiResult);
}
