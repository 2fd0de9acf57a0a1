/*
 * Implements IViewRoot with the older window session calls, all made through callHidden. It adds
 * the window, relays it out at a fixed size, signals that drawing is finished and removes it. Both
 * add and relayout write their results into the same frame and inset rectangles and the same
 * cutout wrapper held in fields, so each call overwrites the last. The relayout also fills the
 * given Surface and merged configuration.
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
import android.view.Surface
import android.view.View
import android.view.WindowManager
import com.dalveren.luban.litewindow.IViewRoot
import com.dalveren.luban.litewindow.callHidden

internal class LiteViewRootImplFor9(
    private val context: Context,
    private val windowSession: IWindowSession,
    private val w: IWindow,
    private val surface: Surface,
    private val viewWidth: Int,
    private val viewHeight: Int,
    private val pendingMergedConfiguration: MergedConfiguration,
    private val display: Display?,
    private val inputChannel: InputChannel
) : IViewRoot {

    /**
     * Never changes here, so add and relayout both send sequence 0.
     */
    private var seq = 0
    /**
     * Starts with no cutout, and the add and relayout calls write the result back into this
     * wrapper.
     */
    private val displayCutout = DisplayCutout.ParcelableWrapper(DisplayCutout.NO_CUTOUT)
    private val winFrame = Rect()
    private val outSets = Rect()
    private val visibleInsets = Rect()
    private val contentInset = Rect()
    private val stableInsets = Rect()
    private val backdropFrame = Rect()
    private val outOverscanInset = Rect()

    private fun getDisplayId() = display?.displayId ?: Display.DEFAULT_DISPLAY
    private fun getHostVisibility() = View.VISIBLE
    private fun getInsetPendingFlag() = 0
    /**
     * An invalid surface has no frame to number, so -1 is sent instead.
     */
    private fun getNextFrameNumber() = if (surface.isValid) {
        surface.nextFrameNumber
    } else {
        -1L
    }

    override fun setView(view: View, params: WindowManager.LayoutParams) {
        // The view and the add result are both ignored.
        addToDisplay(params)
    }

    override fun addToDisplay(windowAttributes: WindowManager.LayoutParams): Boolean {
        val addToDisplayResult = windowSession.callHidden("addToDisplay",
            w,
            seq,
            windowAttributes,
            getHostVisibility(),
            getDisplayId(),
            winFrame,
            contentInset,
            stableInsets,
            outSets,
            displayCutout,
            inputChannel
        )
        // Any non-negative result means the window was added, e.g. 0 gives true.
        return addToDisplayResult >= 0
    }

    override fun dispatchDetachedFromWindow() {
        windowSession.callHidden("remove", w)
    }

    override fun relayoutWindow(params: WindowManager.LayoutParams, viewFlags: Int) : Int {
        // Asks for the constructor's size whatever params says, and the session writes the frame,
        // the insets, the cutout, the configuration and the surface into the passed objects.
        val relayoutResult = windowSession.callHidden("relayout",
            w,
            seq,
            params,
            viewWidth,
            viewHeight,
            viewFlags,
            getInsetPendingFlag(),
            getNextFrameNumber(),
            winFrame,
            outOverscanInset,
            contentInset,
            visibleInsets,
            stableInsets,
            outSets,
            backdropFrame,
            displayCutout,
            pendingMergedConfiguration,
            surface
        )
        return relayoutResult
    }

    override fun reportDrawFinished() {
        // Signals that the first draw after relayout is done, so the window can be shown.
        windowSession.callHidden("finishDrawing", w)
    }

}
