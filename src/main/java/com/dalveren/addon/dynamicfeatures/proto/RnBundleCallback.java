/*
 * Callback whose single method is named onResponse2, not onResponse, receiving
 * GetRNDownloadSessionStatusResponse results.
 */
package com.dalveren.addon.dynamicfeatures.proto;

import com.dalveren.addon.common.ApiResult;

import org.jetbrains.annotations.NotNull;

public interface RnBundleCallback
{
  void onResponse2(@NotNull ApiResult<GetRNDownloadSessionStatusResponse> result);
}
