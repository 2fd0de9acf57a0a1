/*
 * Handles the reply to a bundle download request. On success, a session id of 0 marks the bundles
 * as done by setting bundleProgress to 100. Any other id is stored so the activity can match later
 * bundle reports to it.
 */
package com.dalveren.app.plugin.df

import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.dynamicfeatures.proto.DownloadRnBundlesCallback
import com.dalveren.addon.dynamicfeatures.proto.DynamicFeaturesDownloadRnBundlesResponse
import com.dalveren.addon.dynamicfeatures.proto.DynamicFeaturesStatus

class BundlesDownloadCallback(val activity: DynamicFeatureLoadingActivity): DownloadRnBundlesCallback {
    override fun onResponse(apiResult: ApiResult<DynamicFeaturesDownloadRnBundlesResponse>) {
        // A non-success result is dropped here; no error view is shown.
        if (apiResult.error == DynamicFeaturesStatus.SUCCESS.value) {
            val response = apiResult.data as DynamicFeaturesDownloadRnBundlesResponse
            val sid = response.rnSessionId
            if (sid == 0) {
                activity.bundleProgress = 100
                activity.updateProgress()
            }
            else {
                activity.rnSessionId = sid
            }
        }
    }
}
