package com.dalveren.luban.common.component

import android.content.ComponentCallbacks2
import com.dalveren.luban.common.utils.context.AppContext

/**
 * Hands the Application's component callbacks (configuration changes, low memory, trim memory) to
 * the registered listeners.
 */
object AppComponentMgr {

    private fun registrar(): android.content.Context? =
        AppContext.application ?: AppContext.context?.applicationContext

    @JvmStatic
    fun registerCallback(callback: ComponentCallbacks2) {
        registrar()?.registerComponentCallbacks(callback)
    }

    @JvmStatic
    fun unregisterCallback(callback: ComponentCallbacks2) {
        registrar()?.unregisterComponentCallbacks(callback)
    }
}
