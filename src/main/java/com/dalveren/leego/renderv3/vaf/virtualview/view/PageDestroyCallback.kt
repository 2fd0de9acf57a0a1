/*
 * Handles a "pageDestroy" notification by passing its numeric page id to
 * DRESearchResultPlayingControllerConfig.removeDREHighLightVideoModuleController, without
 * comparing it to any module's page id. Non-numeric ids are ignored, and a throwable is reported
 * through the SDK exception callback when one is set.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view

import com.dalveren.leego.render.common.IVVCallback
import com.dalveren.leego.renderv3.vaf.virtualview.DRERenderSDK

class PageDestroyCallback : IVVCallback {
    override fun call(vararg params: Any?): Any? {
        try {
            val pageId = params[0]
            if (pageId is Number) {
                DRESearchResultPlayingControllerConfig.removeDREHighLightVideoModuleController(pageId.toLong())
            }
        } catch (throwable: Throwable) {
            DRERenderSDK.exceptionCallback?.let {
                "DREViewAbilityOfDreSearchResultModule#pageDestroyVVICallback".safeCatch(throwable, it)
            }
        }
        return null
    }
}
