/*
 * RnBundleCallback whose onResponse2 discards every RN bundle status update; it fills a listener
 * slot the combined download bridge must supply.
 */
package com.dalveren.addon.dynamicfeatures.bridge.web

import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.dynamicfeatures.proto.GetRNDownloadSessionStatusResponse
import com.dalveren.addon.dynamicfeatures.proto.RnBundleCallback

class NoOpEventListener : RnBundleCallback {
    override fun onResponse2(response: ApiResult<GetRNDownloadSessionStatusResponse>) {

    }
}
