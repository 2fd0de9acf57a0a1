/*
 * Implements IViewRoot by talking to the window session directly instead of through a normal view
 * root: it adds a window for a given user and display, relays it out at a fixed size, reports
 * drawing done and removes it. The constructor supplies the session, the window binder, the
 * surface objects and the configuration holder, and the class keeps reusable out-parameter objects
 * that the session calls fill in. Add and finish-drawing are called directly on IWindowSession,
 * while relayout and remove go through callHidden. The expected order is add (via setView or
 * addToDisplay), then relayout, then reportDrawFinished, and finally dispatchDetachedFromWindow.
 */
package com.dalveren.luban.litewindow.impl

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.RemoteException
import android.util.MergedConfiguration
import android.view.Display
import android.view.IWindow
import android.view.IWindowSession
import android.view.InputChannel
import android.view.InsetsSourceControl
import android.view.InsetsState
import android.view.SurfaceControl
import android.view.View
import android.view.WindowManager
import android.window.ClientWindowFrames
import com.dalveren.luban.litewindow.IViewRoot
import com.dalveren.luban.litewindow.callHidden

internal class LiteViewRootImplFor14(
    private val context: Context,
    private val windowSession: IWindowSession,
    private val w: IWindow,
    private val tempFrame: ClientWindowFrames,
    private val viewWidth: Int,
    private val viewHeight: Int,
    private val surfaceControl: SurfaceControl,
    private val surfaceChangedTransaction: SurfaceControl.Transaction,
    private val pendingMergedConfiguration: MergedConfiguration,
    private val display: Display?,
    private val userId: Int,
    private val inputChannel: InputChannel
) : IViewRoot {

    /**
     * Nothing here changes this, so relayout and finishDrawing both send 0 as the sync sequence
     * id.
     */
    private var lastSyncSeqId = 0
    private var relayoutSeq = 0
    /**
     * Out-parameter shared by the add and relayout calls, so each call overwrites what the
     * previous one wrote.
     */
    private val tempInsetsState = InsetsState()
    private val attachedFrame = Rect()
    /**
     * One-element array so that the add call can write a scale back into it.
     */
    private val compatScale = floatArrayOf(1.0f)
    private val tempControls = InsetsSourceControl.Array()
    private val layoutBundle = Bundle()

    /**
     * A null display falls back to the default display id.
     */
    private fun getDisplayId() = display?.displayId ?: Display.DEFAULT_DISPLAY
    private fun getHostVisibility() = View.VISIBLE
    private fun getInsetPending() = 0
    // Every inset type except the IME
    private fun getInsetsControllerRequestedVisibleTypes() = -9

    @Throws(RemoteException::class)
    override fun setView(view: View, params: WindowManager.LayoutParams) {
        // The view is not used, and the add result is dropped here; only addToDisplay reports
        // success.
        addToDisplayAsUserFor(params)
    }

    @Throws(RemoteException::class)
    override fun addToDisplay(params: WindowManager.LayoutParams): Boolean {
        val addToDisplayAsUserResult = addToDisplayAsUserFor(params)
        // A non-negative result counts as success and a negative code as failure, so a result of 0
        // returns true.
        return addToDisplayAsUserResult >= 0
    }

    override fun dispatchDetachedFromWindow() {
        windowSession.callHidden("remove", w)
    }

    override fun relayoutWindow(params: WindowManager.LayoutParams, viewFlags: Int) : Int {
        // Always asks for the constructor's viewWidth and viewHeight, whatever the params say, and
        // the session fills tempFrame, the merged configuration, surfaceControl, the insets state,
        // the controls and the bundle.
        val relayoutResult = windowSession.callHidden("relayout",
            w,
            params,
            viewWidth,
            viewHeight,
            viewFlags,
            getInsetPending(),
            relayoutSeq,
            lastSyncSeqId,
            tempFrame,
            pendingMergedConfiguration,
            surfaceControl,
            tempInsetsState,
            tempControls,
            layoutBundle
        )
        return relayoutResult
    }

    @Throws(RemoteException::class)
    override fun reportDrawFinished() {
        // Hands the surface-changed transaction back with the sync id, so the pending surface
        // changes are applied together with the drawn frame.
        windowSession.finishDrawing(w, surfaceChangedTransaction, lastSyncSeqId)
    }

    @Throws(RemoteException::class)
    private fun addToDisplayAsUserFor(params : WindowManager.LayoutParams) : Int {
        // The window is always added as visible, on the display from getDisplayId, for the
        // constructor's user id.
        val addToDisplayAsUserResult = windowSession.addToDisplayAsUser(
            w,
            params,
            getHostVisibility(),
            getDisplayId(),
            userId,
            getInsetsControllerRequestedVisibleTypes(),
            inputChannel,
            tempInsetsState,
            tempControls,
            attachedFrame,
            compatScale
        )
        return addToDisplayAsUserResult
    }

}
