/*
 * Implements DfModulesCallback for download-session status results, with an onResponse that takes
 * no action on what it receives.
 */
package com.dalveren.app.plugin.df;

import com.dalveren.addon.common.ApiResult;
import com.dalveren.addon.dynamicfeatures.proto.DfModulesCallback;
import com.dalveren.addon.dynamicfeatures.proto.GetDownloadSessionStatusResponse;

import org.jetbrains.annotations.NotNull;

public final class DfQueryResponseListener implements DfModulesCallback {

  @Override
  public final void onResponse(@NotNull ApiResult<GetDownloadSessionStatusResponse> response) {}
}
