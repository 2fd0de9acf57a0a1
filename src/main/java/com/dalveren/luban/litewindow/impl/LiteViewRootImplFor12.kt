/*
 * Drives a client window through the window session by calling session methods, named by string,
 * through callHidden. Window frames come in as a ClientWindowFrames from the caller, and relayout
 * fills that object instead of separate Rects. Unlike the other forms, no sequence number is sent.
 * The add call, used by both addToDisplay and setView, sends userId and an InsetsState for insets
 * visibilities. Relayout shares the insets state and the controls array with the add call. Drawing
 * completion goes out with the surfaceChangedTransaction.
 */
package com.dalveren.luban.litewindow.impl

import android.content.Context
import android.graphics.Point
import android.util.MergedConfiguration
import android.view.Display
import android.view.IWindow
import android.view.IWindowSession
import android.view.InputChannel
import android.view.InsetsSourceControl
import android.view.InsetsState
import android.view.Surface
import android.view.SurfaceControl
import android.view.View
import android.view.WindowManager
import android.window.ClientWindowFrames
import com.dalveren.luban.litewindow.IViewRoot
import com.dalveren.luban.litewindow.callHidden

class LiteViewRootImplFor12(
    private val context: Context,

    private val windowSession: IWindowSession,
    private val w: IWindow,
    private val surface: Surface,
    private val tempFrame: ClientWindowFrames,
    private val viewWidth: Int,
    private val viewHeight: Int,
    private val surfaceControl: SurfaceControl,
    private val surfaceChangedTransaction: SurfaceControl.Transaction,
    private val surfaceSize: Point,
    private val pendingMergedConfiguration: MergedConfiguration,
    private val display: Display?,
    private val userId: Int,
    private val inputChannel: InputChannel,
): IViewRoot {

    private val tempInsetsState = InsetsState()
    /**
     * A separate InsetsState instance, sent only to the add call in the visibilities position.
     */
    private val insetsVisibilities = InsetsState()
    /**
     * Holds up to 24 insets source controls, all null at first, and is shared by the add and
     * relayout calls.
     */
    private val tempControls = arrayOfNulls<InsetsSourceControl>(24)

    private fun addToDisplayAsUserFor(params: WindowManager.LayoutParams): Int {
        return windowSession.callHidden("addToDisplayAsUser",
            w, params, hostVisibility, displayId, userId, insetsVisibilities, inputChannel,
            tempInsetsState, tempControls
        )
    }

    /**
     * Yields -1 instead of querying a surface that is not valid.
     */
    private fun getNextFrameNumber(): Long {
        return if (surface.isValid) surface.getNextFrameNumber() else -1
    }

    /**
     * The relayout results land in tempFrame, which the caller supplied, so the caller can read
     * them after this returns.
     */
    override fun relayoutWindow(params: WindowManager.LayoutParams, visibility: Int): Int {
        return windowSession.callHidden("relayout",
            w, params, viewWidth, viewHeight, visibility, insetPending, getNextFrameNumber(),
            tempFrame, pendingMergedConfiguration, surfaceControl, tempInsetsState, tempControls,
            surfaceSize
        )
    }

    /**
     * Uses display 0 when no Display was supplied.
     */
    private val displayId: Int
        get() = display?.displayId ?: 0

    private val hostVisibility: Int
        get() = 0

    private val insetPending: Int
        get() = 0

    /**
     * Any non-negative code counts as success.
     */
    override fun addToDisplay(params: WindowManager.LayoutParams): Boolean {
        val res = addToDisplayAsUserFor(params)
        return res >= 0
    }

    override fun dispatchDetachedFromWindow() {
        windowSession.callHidden("remove", w)
    }

    override fun reportDrawFinished() {
        windowSession.callHidden("finishDrawing", w, surfaceChangedTransaction)
    }

    /**
     * The view is not used, and the add result is discarded.
     */
    override fun setView(view: View, params: WindowManager.LayoutParams) {
        addToDisplayAsUserFor(params)
    }
}
