/*
 * Captures a failure's code, message and detail, so that the same failure can be delivered later
 * to any GuideCallback through onFailure with each value passed unchanged.
 */
package com.ixbevo.merge_common.welcome.data

import com.ixbevo.merge_common.welcome.LandingGuideCache.GuideCallback

internal class LandingGuideErrorLambda(private val code: Int, private val message: String?, private val detail: String?) : Function1<GuideCallback, Unit> {
    override fun invoke(callback: GuideCallback) {
        callback.onFailure(code, message, detail)
    }
}
