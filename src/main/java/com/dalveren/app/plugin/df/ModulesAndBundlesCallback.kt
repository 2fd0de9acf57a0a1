/*
 * Handles the reply to a combined module-and-bundle download request. A session id of 0 marks that
 * half as done at 100 before updateProgress runs, so when both ids are 0 the sum reaches 200 and
 * the screen starts closing. Both ids are stored after the update so later status reports can be
 * matched, and a non-success result changes nothing.
 */
package com.dalveren.app.plugin.df

import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.dynamicfeatures.proto.DownloadModulesAndRnCallback
import com.dalveren.addon.dynamicfeatures.proto.DynamicFeaturesDownloadModulesAndRnBundlesResponse
import com.dalveren.addon.dynamicfeatures.proto.DynamicFeaturesStatus

class ModulesAndBundlesCallback(val activity: DynamicFeatureLoadingActivity): DownloadModulesAndRnCallback {
    override fun onResponse(apiResult: ApiResult<DynamicFeaturesDownloadModulesAndRnBundlesResponse>) {
        if (apiResult.error == DynamicFeaturesStatus.SUCCESS.value) {
            val response = apiResult.data as DynamicFeaturesDownloadModulesAndRnBundlesResponse

            response.run {
                val sid = sessionId
                val rnSid = rnSessionId
                if (sid == 0) {
                    activity.moduleProgress = 100
                }
                if (rnSid == 0) {
                    activity.bundleProgress = 100
                }
                activity.updateProgress()

                activity.moduleSessionId = sid
                activity.rnSessionId = rnSid
            }
        }
    }
}
