/*
 * Drives a client window through the window session by passing session methods, named by string,
 * to callHidden. Adding goes through addToDisplayAsUser, which also sends userId; both
 * addToDisplay and setView use that path. Relayout sends the fixed view size and fills shared
 * out-holders (frame, insets, cutout, insets state, controls). It also hands the session the
 * surface size and a second SurfaceControl. Drawing completion is reported along with the
 * surfaceChangedTransaction, and dispatchDetachedFromWindow removes the window. Because the add
 * and relayout calls share the same holder objects, a relayout overwrites what the add left in
 * them.
 */
package com.dalveren.luban.litewindow.impl

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.util.MergedConfiguration
import android.view.Display
import android.view.DisplayCutout
import android.view.IWindow
import android.view.IWindowSession
import android.view.InputChannel
import android.view.InsetsSourceControl
import android.view.InsetsState
import android.view.Surface
import android.view.SurfaceControl
import android.view.View
import android.view.WindowManager
import com.dalveren.luban.litewindow.IViewRoot
import com.dalveren.luban.litewindow.callHidden

class LiteViewRootImplFor11(
    private val context: Context,
    private val windowSession: IWindowSession,
    private val w: IWindow,
    private val surface: Surface,
    private val viewWidth: Int,
    private val viewHeight: Int,
    private val surfaceControl: SurfaceControl,
    private val blastSurfaceControl: SurfaceControl,
    private val surfaceChangedTransaction: SurfaceControl.Transaction,
    private val surfaceSize: Point,
    private val pendingMergedConfiguration: MergedConfiguration,
    private val display: Display?,
    private val userId: Int,
    private val inputChannel: InputChannel,
): IViewRoot {

    /**
     * Stays 0, so both the add and the relayout call send sequence 0.
     */
    private var seq = 0

    private val displayCutout = DisplayCutout.ParcelableWrapper(DisplayCutout.NO_CUTOUT)
    private val tempInsetsState = InsetsState()
    private val tempFrame = Rect()
    private val visibleInsets = Rect()
    private val contentInset = Rect()
    private val stableInsets = Rect()
    private val backdropFrame = Rect()
    /**
     * Holds up to 24 insets source controls, all null at first, and is shared by the add and
     * relayout calls.
     */
    private val tempControls = arrayOfNulls<InsetsSourceControl>(24)

    /**
     * Returns the session's raw code; addToDisplay turns it into a boolean and setView ignores it.
     */
    private fun addToDisplayAsUserFor(params: WindowManager.LayoutParams): Int {
        return windowSession.callHidden("addToDisplayAsUser",
            w, seq, params, hostVisibility, displayId, userId, tempFrame,
            contentInset, stableInsets, displayCutout, inputChannel, tempInsetsState,
            tempControls
        )
    }

    /**
     * Yields -1 instead of querying a surface that is not valid.
     */
    private fun getNextFrameNumber(): Long {
        return if (surface.isValid) surface.getNextFrameNumber() else -1
    }

    /**
     * Passes blastSurfaceControl and surfaceSize after the regular surfaceControl, in that
     * argument order, then returns the raw result.
     */
    override fun relayoutWindow(params: WindowManager.LayoutParams, visibility: Int): Int {
        return windowSession.callHidden("relayout",
            w, seq, params,
            viewWidth, viewHeight, visibility, insetPendingFlag,
            getNextFrameNumber(), tempFrame,
            contentInset, visibleInsets, stableInsets,
            backdropFrame, displayCutout, pendingMergedConfiguration,
            surfaceControl, tempInsetsState, tempControls,
            surfaceSize, blastSurfaceControl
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

    /**
     * For example, a result of 0 gives true and -1 gives false.
     */
    override fun addToDisplay(params: WindowManager.LayoutParams): Boolean {
        val res = addToDisplayAsUserFor(params)
        return res >= 0
    }

    override fun dispatchDetachedFromWindow() {
        windowSession.callHidden("remove", w)
    }

    override fun reportDrawFinished() {
        // Sends the transaction held since construction along with the window.
        windowSession.callHidden("finishDrawing", w, surfaceChangedTransaction)
    }

    /**
     * The view is not used, and the add result is discarded.
     */
    override fun setView(view: View, params: WindowManager.LayoutParams) {
        addToDisplayAsUserFor(params)
    }
}
