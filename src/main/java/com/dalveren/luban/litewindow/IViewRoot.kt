package com.dalveren.luban.litewindow

import android.view.View
import android.view.WindowManager

/**
 * One platform version's way of driving a window through the window session: add it, lay it
 * out, report its first draw and remove it.
 */
interface IViewRoot {

    /** Adds the window; true when the session accepted it. */
    fun addToDisplay(params: WindowManager.LayoutParams): Boolean

    /** Lays the window out again; returns the session's result, negative on failure. */
    fun relayoutWindow(params: WindowManager.LayoutParams, viewFlags: Int): Int

    /** Tells the session that the window's first frame is drawn. */
    fun reportDrawFinished()

    /** Removes the window from the session. */
    fun dispatchDetachedFromWindow()

    fun setView(view: View, params: WindowManager.LayoutParams)
}
