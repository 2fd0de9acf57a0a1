/*
 * Fans out page initialization to every registered PageInitializer, unless the page name is in the
 * configured tab-view blacklist. A listener that throws is reported, and the remaining listeners
 * still run.
 */
package com.dalveren.luban.common.utils.page

import android.content.Context
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.threads.ExceptionReporter2
import java.util.concurrent.CopyOnWriteArraySet

internal object PageTrackingHub : PageInitializer {
    val listeners = CopyOnWriteArraySet<PageInitializer>()

    fun addListener(listener: PageInitializer) {
        listeners.add(listener)
    }

    override fun initialize(context: Context, pageTracking: PageTrackingInfoProvider) {
        val pageName = pageTracking.pageTrackingInfo.pageName
        // A null config or null blacklist counts as not blacklisted, so tracking goes ahead.
        if (CcmsApmConfig.commonConfig?.tabViewBlackList?.contains(pageName) == true) {
            return
        }

        listeners.forEach {
            try {
                it.initialize(context, pageTracking)
            } catch (ex: Throwable) {
                ExceptionReporter2.reportError(ex)
            }
        }
    }
}
