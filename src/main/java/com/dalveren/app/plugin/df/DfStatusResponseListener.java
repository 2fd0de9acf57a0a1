/*
 * Implements RnBundleCallback for RN download-session status, with an onResponse2 that takes no
 * action on what it receives.
 */
package com.dalveren.app.plugin.df;

import com.dalveren.addon.common.ApiResult;
import com.dalveren.addon.dynamicfeatures.proto.GetRNDownloadSessionStatusResponse;
import com.dalveren.addon.dynamicfeatures.proto.RnBundleCallback;

import org.jetbrains.annotations.NotNull;

public final class DfStatusResponseListener implements RnBundleCallback {

  @Override
  public final void onResponse2(@NotNull ApiResult<GetRNDownloadSessionStatusResponse> ret) {}
}
