/*
 * A stateless function object that signals completion to whatever GuideCallback it is given, so
 * one instance serves every callback.
 */
package com.ixbevo.merge_common.welcome.data

import com.ixbevo.merge_common.welcome.LandingGuideCache.GuideCallback

internal object LandingGuideCompleteLambda : Function1<GuideCallback, Unit> {
    override fun invoke(callback: GuideCallback) {
        callback.onComplete()
    }
}
