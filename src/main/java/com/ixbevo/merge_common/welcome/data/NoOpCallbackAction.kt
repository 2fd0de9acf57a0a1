/*
 * Ignores the callback it is given, releasing pending callbacks without notifying them.
 */
package com.ixbevo.merge_common.welcome.data

import com.ixbevo.merge_common.welcome.LandingGuideCache.GuideCallback

class NoOpCallbackAction : (GuideCallback) -> Unit {
    override fun invoke(callback: GuideCallback) {
    }

    companion object {
        val INSTANCE = NoOpCallbackAction()
    }
}
