/*
 * Wraps a GuideCallback so that a successful landing guide response is stored in LandingGuideCache
 * before it is passed on, while failure and completion are forwarded unchanged.
 */
package com.ixbevo.merge_common.welcome

import com.ixbevo.merge_common.welcome.data.LandingGuideResponse

internal class LandingGuideCallbackDelegate(private val general: LandingGuideCache.GuideCallback) : LandingGuideCache.GuideCallback {
    override fun onSuccess(res: LandingGuideResponse) {
        // Storing first means the wrapped callback can already read the cache inside onSuccess.
        LandingGuideCache.guideResponse = res
        general.onSuccess(res)
    }

    override fun onFailure(errCode: Int, errMessage: String?, response: String?) {
        general.onFailure(errCode, errMessage, response)
    }

    override fun onComplete() {
        general.onComplete()
    }
}
