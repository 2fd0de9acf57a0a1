/*
 * Records a sampled custom event 9049 tagged "pre-render" with the product id and elapsed time;
 * the sample rate is read once, on first use, from the user settings config.
 */
package com.dalveren.app.react

import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.apm.custom.CustomApiProvider
import com.dalveren.app.application.ShopeeApplication
import java.util.Random

object PreRenderTracker {
    private val random = Random()
    private val preloadConfig =
        lazy { ShopeeApplication.getInstance().userComponent.settingConfigStore().reactPreloadTrackingConfig }

    @JvmStatic
    fun trackPreRender(timeSpent: Int, productId: String) {
        // sampled by the configured percentage
        if (random.nextInt(100) < preloadConfig.value.sampleRate) {
            LuBanMgr.getCustomTracker()
            // If newEvent returns null, the safe calls skip recording and start().
            CustomApiProvider.getApi().newEvent(9049)
                ?.recordText("pre-render")
                ?.apply {
                    recordText(productId)
                    recordText(timeSpent.toString())
                    start()
                }
        }
    }
}
