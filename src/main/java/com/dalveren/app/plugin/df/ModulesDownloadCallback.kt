/*
 * Handles the reply to a module-only download request. On success, a session id of 0 sets
 * moduleProgress to 100 and refreshes the view, while any other id becomes moduleSessionId for
 * matching later module reports. A failed result changes nothing.
 */
package com.dalveren.app.plugin.df

import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.dynamicfeatures.proto.DownloadModulesCallback
import com.dalveren.addon.dynamicfeatures.proto.DynamicFeaturesDownloadModulesResponse
import com.dalveren.addon.dynamicfeatures.proto.DynamicFeaturesStatus

class ModulesDownloadCallback(val activity: DynamicFeatureLoadingActivity): DownloadModulesCallback {
    override fun onResponse(apiResult: ApiResult<DynamicFeaturesDownloadModulesResponse>) {
        if (apiResult.error == DynamicFeaturesStatus.SUCCESS.value) {
            val response = apiResult.data as DynamicFeaturesDownloadModulesResponse

            val sid = response.sessionId
            if (sid == 0) {
                activity.moduleProgress = 100
                activity.updateProgress()
            }
            else {
                activity.moduleSessionId = sid
            }
        }
    }
}
