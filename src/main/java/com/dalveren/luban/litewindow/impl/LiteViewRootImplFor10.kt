/*
 * Drives a client window through the window session by passing hidden session methods, named by
 * string, to callHidden. The window is added with addToDisplay or setView, sized with
 * relayoutWindow, reported drawn with reportDrawFinished and removed with
 * dispatchDetachedFromWindow. The add and relayout calls get the same preallocated Rect,
 * InsetsState and cutout holders, so whatever the session writes into them during one call stays
 * there until the next call.
 */
package com.dalveren.luban.litewindow.impl

import android.content.Context
import android.graphics.Rect
import android.util.MergedConfiguration
import android.view.Display
import android.view.DisplayCutout
import android.view.IWindow
import android.view.IWindowSession
import android.view.InputChannel
import android.view.InsetsState
import android.view.Surface
import android.view.SurfaceControl
import android.view.View
import android.view.WindowManager
import com.dalveren.luban.litewindow.IViewRoot
import com.dalveren.luban.litewindow.callHidden

class LiteViewRootImplFor10(
    private val context: Context,
    private val windowSession: IWindowSession,
    private val w: IWindow,
    private val surface: Surface,
    private val viewWidth: Int,
    private val viewHeight: Int,
    private val surfaceControl: SurfaceControl,
    private val pendingMergedConfiguration: MergedConfiguration,
    private val display: Display?,
    private val inputChannel: InputChannel,
): IViewRoot {
    /**
     * Never changed, so every add and relayout call sends sequence 0.
     */
    private var seq = 0
    /**
     * Starts as NO_CUTOUT and is passed to both the add and the relayout call.
     */
    private val displayCutout = DisplayCutout.ParcelableWrapper(DisplayCutout.NO_CUTOUT)

    /**
     * Allocated once and reused on every call instead of being created per call.
     */
    private val tempInsetsState = InsetsState()
    private val outFrame = Rect()
    private val outSets = Rect()
    private val visibleInsets = Rect()
    private val contentInset = Rect()
    private val stableInsets = Rect()
    private val backdropFrame = Rect()
    private val outOverscanInset = Rect()

    /**
     * Yields -1 instead of querying a surface that is not valid.
     */
    private fun getNextFrameNumber(): Long {
        return if (surface.isValid) surface.getNextFrameNumber() else -1
    }

    /**
     * Any non-negative session result counts as success, and a negative code gives false.
     */
    override fun addToDisplay(windowAttributes: WindowManager.LayoutParams): Boolean {
        val res = windowSession.callHidden("addToDisplay",
            w, seq, windowAttributes, hostVisibility, displayId, outFrame, contentInset,
            stableInsets, outSets, displayCutout, inputChannel, tempInsetsState
        )
        return res >= 0
    }

    /**
     * Sends the fixed constructor size, not the size in params, and returns the session's raw
     * result code.
     */
    override fun relayoutWindow(params: WindowManager.LayoutParams, visibility: Int): Int {
        return windowSession.callHidden("relayout",
            w, seq, params,
            viewWidth, viewHeight, visibility, insetPendingFlag,
            getNextFrameNumber(), outFrame, outOverscanInset, contentInset,
            visibleInsets, stableInsets, outSets, backdropFrame, displayCutout,
            pendingMergedConfiguration, surfaceControl, tempInsetsState
        )
    }

    /**
     * Uses display 0 when no Display was supplied.
     */
    private val displayId: Int
        get() = display?.displayId ?: 0

    private val hostVisibility: Int
        get() = 0

    private val insetPendingFlag: Int
        get() = 0

    override fun dispatchDetachedFromWindow() {
        windowSession.callHidden("remove", w)
    }

    override fun reportDrawFinished() {
        windowSession.callHidden("finishDrawing", w)
    }

    /**
     * The view is not used, and the success flag from addToDisplay is dropped.
     */
    override fun setView(view: View, params: WindowManager.LayoutParams) {
        addToDisplay(params)
    }
}
