/*
 * Provides an IViewRoot that does nothing: adding reports failure, relayout returns -1, setView
 * only logs, and detaching and draw reporting are empty.
 */
package com.dalveren.luban.litewindow.impl

import android.view.View
import android.view.WindowManager
import com.dalveren.luban.litewindow.IViewRoot
import com.dalveren.luban.litewindow.loge

internal class LiteViewRootImplForDummy: IViewRoot {

    override fun addToDisplay(params: WindowManager.LayoutParams): Boolean {
        return false
    }

    override fun dispatchDetachedFromWindow() {

    }

    override fun relayoutWindow(params: WindowManager.LayoutParams, viewFlags: Int): Int {
        // -1 is a negative result, which callers of relayout can tell apart from a real one.
        return -1
    }

    override fun setView(view: View, params: WindowManager.LayoutParams) {
        loge("LiteWindow"){ "dummy, setView"}
    }

    override fun reportDrawFinished() {

    }
}
