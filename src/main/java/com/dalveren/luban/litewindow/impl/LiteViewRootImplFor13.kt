/*
 * Drives a client window through the window session, with two argument lists for both adding and
 * relayout. Each operation first tries the longer list and, on any Throwable, tries the shorter
 * one. Adding sends InsetsVisibilities, an attached-frame Rect and a one-element compat scale
 * array in its longer form. Relayout sends the relayoutSeq and lastSyncSeqId counters plus a
 * Bundle, and writes frames into the caller's ClientWindowFrames. Drawing completion calls
 * finishDrawing directly on the session, passing the transaction and lastSyncSeqId. Add and
 * relayout share the same insets state and controls array.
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
import android.view.InsetsVisibilities
import android.view.SurfaceControl
import android.view.View
import android.view.WindowManager
import android.window.ClientWindowFrames
import com.dalveren.luban.litewindow.IViewRoot
import com.dalveren.luban.litewindow.callHidden

class LiteViewRootImplFor13(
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
    private val inputChannel: InputChannel,
): IViewRoot {

    /**
     * Neither counter is updated in this class, so relayout and finishDrawing always send 0.
     */
    private var relayoutSeq: Int = 0
    private var lastSyncSeqId: Int = 0
    private val tempInsetsState = InsetsState()
    private val attachedFrame = Rect()
    /**
     * One-element array starting at 1f, passed only with the longer add argument list.
     */
    private val compatScale = floatArrayOf(1f)
    private val insetsVisibilities = InsetsVisibilities()
    /**
     * Holds up to 24 insets source controls, all null at first, and is shared by both add and both
     * relayout argument lists.
     */
    private val tempControls = arrayOfNulls<InsetsSourceControl>(24)
    /**
     * Passed to both relayout argument lists and allocated once.
     */
    private val layoutBundle = Bundle()

    private fun addToDisplayAsUserFor(params: WindowManager.LayoutParams): Int {
        val res: Int
        // Any Throwable from the first call starts the retry, not only a signature mismatch.
        try {
            res = windowSession.callHidden("addToDisplayAsUser",
                w,
                params,
                hostVisibility,
                displayId,
                userId,
                insetsVisibilities,
                inputChannel,
                tempInsetsState,
                tempControls,
                attachedFrame,
                compatScale
            );
        } catch (t: Throwable) {
            // Retry with the shorter signature, -1 if that fails too
            return try {
                // The shorter list leaves out attachedFrame and compatScale. For example, if the
                // retry returns 0, addToDisplay gives true, and if it throws, -1 makes
                // addToDisplay give false.
                windowSession.callHidden("addToDisplayAsUser",
                    w,
                    params,
                    hostVisibility,
                    displayId,
                    userId,
                    insetsVisibilities,
                    inputChannel,
                    tempInsetsState,
                    tempControls
                )
            } catch (t: Throwable) {
                -1
            }
        }
        // Reached only when the longer argument list succeeded.
        return res
    }

    override fun relayoutWindow(params: WindowManager.LayoutParams, visibility: Int): Int {
        val result: Int
        try {
            // Unlike the add path, this has no -1 fallback.
            result = windowSession.callHidden("relayout",
                w,
                params,
                viewWidth,
                viewHeight,
                visibility,
                insetPending,
                relayoutSeq,
                lastSyncSeqId,
                tempFrame,
                pendingMergedConfiguration,
                surfaceControl,
                tempInsetsState,
                tempControls,
                layoutBundle
            )
        } catch (ex: Throwable) {
            // Retry with the signature without sequence ids and report its result
            return windowSession.callHidden("relayout",
                w,
                params,
                viewWidth,
                viewHeight,
                visibility,
                insetPending,
                tempFrame,
                pendingMergedConfiguration,
                surfaceControl,
                tempInsetsState,
                tempControls,
                layoutBundle
            )
            // A throw from the retry leaves this method.
        }
        // Reached only when the argument list with sequence ids succeeded.
        return result;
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
     * A -1 from a failed retry in addToDisplayAsUserFor ends up as false here.
     */
    override fun addToDisplay(params: WindowManager.LayoutParams): Boolean {
        val res = addToDisplayAsUserFor(params)
        return res >= 0
    }

    override fun dispatchDetachedFromWindow() {
        windowSession.callHidden("remove", w)
    }

    @Throws(RemoteException::class)
    override fun reportDrawFinished() {
        // Calls the session method directly instead of through callHidden, so a RemoteException
        // reaches the caller.
        windowSession.finishDrawing(w, surfaceChangedTransaction, lastSyncSeqId)
    }

    /**
     * The view is not used, and the add result, including -1 on failure, is discarded.
     */
    override fun setView(view: View, params: WindowManager.LayoutParams) {
        addToDisplayAsUserFor(params)
    }
}
