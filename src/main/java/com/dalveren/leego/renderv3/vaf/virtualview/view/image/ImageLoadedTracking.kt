/*
 * Turns an image-load result into an event on the view's virtual node. The View overload finds the
 * DREViewBase behind an IContainer and hands off to the main overload. That overload runs on the
 * UI thread and emits event 45 through the context's event manager, with the load data attached.
 * Failures inside that work go to the exception handler registered under the default namespace
 * key, if one exists.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.image

import android.view.View
import com.dalveren.leego.js.core.exception.ExceptionCallback
import com.dalveren.leego.DREConfigManager
import com.dalveren.leego.dre.base.log.DRELogger
import com.dalveren.leego.dre.base.log.Logs
import com.dalveren.leego.render.common.ImageLoadData
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer
import com.dalveren.leego.renderv3.vaf.virtualview.event.EventData
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils

object ImageLoadedTracking {

    /**
     * Views that are not an IContainer are ignored. A container whose virtualView is not a
     * DREViewBase is forwarded as null, and the other overload then skips it.
     */
    fun onImageLoaded(vafContext: VafContext, view: View, data: Any?) {
        if (view is IContainer<*>) {
            val viewBase = view.virtualView as? DREViewBase
            onImageLoaded(vafContext, viewBase, data)
        }
    }

    /**
     * Nothing is emitted unless viewBase is non-null, its isOnImageLoaded flag is set and data is
     * non-null.
     */
    fun onImageLoaded(vafContext: VafContext, viewBase: DREViewBase?, data: Any?) {
        ThreadUtils.runOnUiThread {
            runCatching {
                if (DRELogger.isLogEnable) {
                    Logs.d(
                        TAG,
                        "viewBase=$viewBase,viewBase?.isOnImageLoaded=${viewBase?.isOnImageLoaded}data=$data"
                    )
                }
                if (viewBase != null && viewBase.isOnImageLoaded && data != null) {
                    val eventData = EventData.obtainData(vafContext, viewBase)
                    // Only ImageLoadData fills these parameters, and null data or errorMsg are
                    // stored as empty strings. Any other non-null data still emits the event, just
                    // without these keys.
                    if (data is ImageLoadData) {
                        eventData.paramMap["data"] = data.data ?: ""
                        eventData.paramMap["errorCode"] = data.errorCode
                        eventData.paramMap["errorMsg"] = data.errorMsg ?: ""
                    }
                    vafContext.eventManager.emitEvent(45, eventData)
                }
            }.onFailure {
                // Non-Exception throwables are wrapped in an Exception. With no handler
                // registered, the failure is dropped.
                val exception = DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                if (exception != null) {
                    exception.onException(it as? Exception ?: Exception(it))
                }
            }
        }
    }

    private const val TAG = "ImageLoadedTracking"
}
