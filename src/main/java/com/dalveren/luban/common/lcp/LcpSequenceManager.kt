package com.dalveren.luban.common.lcp

import android.app.Activity
import com.dalveren.luban.inner.ModuleDispatcher

/**
 * Text typed into an EditText ends the page's LCP sequence as a touch does: it is handed to the
 * LCP module as a touch of the activity's window (the event may be null there).
 */
internal object LcpSequenceManager {

    fun onTextChanged(activity: Activity) {
        ModuleDispatcher.getModuleHolder()?.lcpModuleApi?.dispatchTouchEvent(activity, null)
    }
}
