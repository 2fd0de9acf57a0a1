/*
 * Passes the provider's fetchDownloadStatus result, success or failure, unchanged to the
 * DownloadSessionStatusBridge that started the call, as that bridge's response.
 */
package com.dalveren.addon.dynamicfeatures.bridge.web

import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.dynamicfeatures.proto.DfModulesCallback
import com.dalveren.addon.dynamicfeatures.proto.GetDownloadSessionStatusResponse

class  DownloadSessionStatusForwarder(private val bridge: DownloadSessionStatusBridge):
  DfModulesCallback {
  override fun onResponse(result: ApiResult<GetDownloadSessionStatusResponse>) {
    this.bridge.sendResponse(result)
  }
}
