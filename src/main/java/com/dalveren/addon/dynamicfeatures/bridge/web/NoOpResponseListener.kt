/*
 * DfModulesCallback that ignores every module session status it receives; it fills a required
 * listener slot that needs no handling.
 */
package com.dalveren.addon.dynamicfeatures.bridge.web

import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.dynamicfeatures.proto.DfModulesCallback
import com.dalveren.addon.dynamicfeatures.proto.GetDownloadSessionStatusResponse

class NoOpResponseListener : DfModulesCallback {
    override fun onResponse(response: ApiResult<GetDownloadSessionStatusResponse>) {

    }
}
