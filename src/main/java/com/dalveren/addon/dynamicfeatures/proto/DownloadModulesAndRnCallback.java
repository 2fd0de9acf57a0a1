/*
 * Callback receiving an ApiResult whose response carries both sessionId and rnSessionId, used by
 * startModuleSession.
 */
package com.dalveren.addon.dynamicfeatures.proto;

import com.dalveren.addon.common.ApiResult;

import org.jetbrains.annotations.NotNull;

public interface DownloadModulesAndRnCallback
{
  void onResponse(@NotNull ApiResult<DynamicFeaturesDownloadModulesAndRnBundlesResponse> apiResult);
}
