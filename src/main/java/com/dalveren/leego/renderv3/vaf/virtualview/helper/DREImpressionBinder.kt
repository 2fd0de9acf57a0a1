/*
 * Gives a kept, named entry point to the recursive impression bind and unbind extension functions,
 * passing the view and manager through unchanged.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.helper

import androidx.annotation.Keep

import com.dalveren.impression.dre.ImpressionManager
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase

@Keep
object DREImpressionBinder {

    const val ADS_DATA = "adsData"

    /**
     * The call binds the whole subtree under viewBase, not only viewBase itself.
     */
    fun bindImpression(viewBase: DREViewBase, impressionManager: ImpressionManager) {
        viewBase.checkAndBindImpression(impressionManager)
    }

    fun unBindImpression(viewBase: DREViewBase, impressionManager: ImpressionManager) {
        viewBase.checkAndUnbindImpression(impressionManager)
    }

}
