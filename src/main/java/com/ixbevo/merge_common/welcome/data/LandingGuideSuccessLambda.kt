/*
 * Holds one LandingGuideResponse and delivers it to whichever GuideCallback it is invoked with, so
 * one result can be replayed to several callbacks.
 */
package com.ixbevo.merge_common.welcome.data

import com.ixbevo.merge_common.welcome.LandingGuideCache.GuideCallback

internal class LandingGuideSuccessLambda(private val response: LandingGuideResponse) : Function1<GuideCallback, Unit> {
    override fun invoke(callback: GuideCallback) {
        callback.onSuccess(response)
    }
}
