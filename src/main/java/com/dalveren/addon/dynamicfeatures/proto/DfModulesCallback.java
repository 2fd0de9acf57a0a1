/*
 * Callback receiving an ApiResult of GetDownloadSessionStatusResponse, used by several download
 * and status methods.
 */
package com.dalveren.addon.dynamicfeatures.proto;

import com.dalveren.addon.common.ApiResult;

import org.jetbrains.annotations.NotNull;

public interface DfModulesCallback {
  void onResponse(@NotNull ApiResult<GetDownloadSessionStatusResponse> apiResult);
}
