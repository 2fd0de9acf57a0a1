/*
 * Implements the window-side binder interface that the window manager calls back into, and answers
 * each callback only by writing its name and arguments to the log under the tag LiteWindow. The
 * class keeps no fields, so callbacks can arrive in any order and on any binder thread without
 * shared state. Overridden methods are reached through the stub's generated dispatch. The extra
 * plain methods repeat the same callbacks with other parameter lists. onTransact wraps that
 * dispatch so that a throw during unmarshalling or handling is logged rather than passed back to
 * the caller.
 */
package com.dalveren.luban.litewindow

import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcel
import android.os.ParcelFileDescriptor
import android.util.MergedConfiguration
import android.view.DisplayCutout
import android.view.DragEvent
import android.view.IScrollCaptureController
import android.view.IScrollCaptureResponseListener
import android.view.IWindow
import android.view.InsetsSourceControl
import android.view.InsetsState
import android.view.inputmethod.ImeTracker
import android.window.ActivityWindowInfo
import android.window.ClientWindowFrames
import com.android.internal.os.IResultReceiver

/**
 * IWindow binder stub that only logs every callback it receives. Methods without `override`
 * cover signatures of other platform versions.
 */
class W : IWindow.Stub() {
    /**
     * Wallpaper offset callback with a zoom factor; all six values are logged as received, with no
     * range check or clamping.
     */
    override fun dispatchWallpaperOffsets(
        x: Float,
        y: Float,
        xStep: Float,
        yStep: Float,
        zoom: Float,
        sync: Boolean
    ) {
        logi("LiteWindow") {
            "dispatchWallpaperOffsets, x:$x, y:$y, xStep:$xStep, yStep:$yStep, zoom:$zoom, sync:$sync"
        }
    }

    /**
     * The same callback without zoom, so its JVM signature is four floats and a boolean. A plain
     * overload like this is matched by exact parameter types and order, so changing either breaks
     * the match.
     */
    fun dispatchWallpaperOffsets(x: Float, y: Float, xStep: Float, yStep: Float, sync: Boolean) {
        logi("LiteWindow") {
            "dispatchWallpaperOffsets, x:$x, y:$y, xStep:$xStep, yStep:$yStep, sync:$sync"
        }
    }

    /**
     * Nine-argument resize whose last parameter is a Boolean. It can coexist with the next
     * overload only because the JVM signatures differ in that final type.
     */
    fun resized(
        clientWindowFrames: ClientWindowFrames?,
        reportDraw: Boolean,
        newMergedConfiguration: MergedConfiguration?,
        insetsState: InsetsState?,
        forceLayout: Boolean,
        alwaysConsumeSystemBars: Boolean,
        displayId: Int,
        syncSeqId: Int,
        pdragResizing: Boolean
    ) {
        logi("LiteWindow") {
            "resized, clientWindowFrames:$clientWindowFrames, reportDraw:$reportDraw, newMergedConfiguration:$newMergedConfiguration, insetsState:$insetsState, forceLayout:$forceLayout, alwaysConsumeSystemBars:$alwaysConsumeSystemBars, displayId:$displayId, syncSeqId:$syncSeqId, pdragResizing:$pdragResizing"
        }
    }

    /**
     * Differs from the previous overload only in taking resizeMode as an Int. Renaming a parameter
     * is harmless, but changing a type or the order alters the signature.
     */
    fun resized(
        clientWindowFrames: ClientWindowFrames?,
        reportDraw: Boolean,
        newMergedConfiguration: MergedConfiguration?,
        insetsState: InsetsState?,
        forceLayout: Boolean,
        alwaysConsumeSystemBars: Boolean,
        displayId: Int,
        syncSeqId: Int,
        resizeMode: Int
    ) {
        logi("LiteWindow") {
            "resized, clientWindowFrames:$clientWindowFrames, reportDraw:$reportDraw, newMergedConfiguration:$newMergedConfiguration, insetsState:$insetsState, forceLayout:$forceLayout, alwaysConsumeSystemBars:$alwaysConsumeSystemBars, displayId:$displayId, syncSeqId:$syncSeqId, resizeMode:$resizeMode"
        }
    }

    /**
     * Six-argument resize form that carries no insets state or sync sequence id.
     */
    fun resized(
        clientWindowFrames: ClientWindowFrames?,
        reportDraw: Boolean,
        newMergedConfiguration: MergedConfiguration?,
        forceLayout: Boolean,
        alwaysConsumeSystemBars: Boolean,
        displayId: Int
    ) {
        logi("LiteWindow") {
            "resized\uff0cclientWindowFrames:$clientWindowFrames, reportDraw:$reportDraw, newMergedConfiguration:$newMergedConfiguration, forceLayout:$forceLayout, alwaysConsumeSystemBars:$alwaysConsumeSystemBars, displayId:$displayId"
        }
    }

    /**
     * Rect-based resize that reports the frame and each inset rectangle separately, plus the
     * cutout wrapped as a parcelable.
     */
    fun resized(
        frame: Rect?,
        contentInsets: Rect?,
        visibleInsets: Rect?,
        stableInsets: Rect?,
        reportDraw: Boolean,
        newMergedConfiguration: MergedConfiguration?,
        backDropFrame: Rect?,
        forceLayout: Boolean,
        alwaysConsumeSystemBars: Boolean,
        displayId: Int,
        displayCutout: DisplayCutout.ParcelableWrapper?
    ) {
        logi("LiteWindow") {
            "resized, frame:$frame, contentInsets:$contentInsets, visibleInsets:$visibleInsets, stableInsets:$stableInsets, reportDraw:$reportDraw,newMergedConfiguration:$newMergedConfiguration, backDropFrame:$backDropFrame, forceLayout:$forceLayout, alwaysConsumeSystemBars:$alwaysConsumeSystemBars, displayId:$displayId, displayCutout:$displayCutout"
        }
    }

    /**
     * Like the Rect-based form above, with two more rectangles, overscanInsets in second place and
     * outsets in sixth.
     */
    fun resized(
        frame: Rect?,
        overscanInsets: Rect?,
        contentInsets: Rect?,
        visibleInsets: Rect?,
        stableInsets: Rect?,
        outsets: Rect?,
        reportDraw: Boolean,
        newMergedConfiguration: MergedConfiguration?,
        backDropFrame: Rect?,
        forceLayout: Boolean,
        alwaysConsumeSystemBars: Boolean,
        displayId: Int,
        displayCutout: DisplayCutout.ParcelableWrapper?
    ) {
        logi("LiteWindow") {
            "resized, frame:$frame, overscanInsets:$overscanInsets, contentInsets:$contentInsets, visibleInsets:$visibleInsets, stableInsets:$stableInsets, outsets:$outsets, reportDraw:$reportDraw, newMergedConfiguration:$newMergedConfiguration, backDropFrame:$backDropFrame, forceLayout:$forceLayout, alwaysConsumeSystemBars:$alwaysConsumeSystemBars, displayId:$displayId, displayCutout:$displayCutout"
        }
    }

    /**
     * Insets change carrying move and resize hints; both flags are only logged.
     */
    fun insetsChanged(insetsState: InsetsState?, willMove: Boolean, willResize: Boolean) {
        logi("LiteWindow") {
            "insetsChanged, insetsState:$insetsState, willMove:$willMove, willResize:$willResize"
        }
    }

    /**
     * Single-argument insets change; a null state logs as the text null.
     */
    fun insetsChanged(insetsState: InsetsState?) {
        logi("LiteWindow") {
            "insetsChanged, insetsState:$insetsState"
        }
    }

    /**
     * contentToString prints each control's toString inside brackets, and prints the text null
     * when the array itself is null, so a null argument does not throw. For example, two controls
     * a and b log as [a, b].
     */
    fun insetsControlChanged(insetsState: InsetsState?, activeControls: Array<out InsetsSourceControl>?) {
        logi("LiteWindow") {
            "insetsControlChanged, insetsState:$insetsState, activeControls:${activeControls.contentToString()}"
        }
    }

    /**
     * Same as above, with the move and resize hints appended to the log line.
     */
    fun insetsControlChanged(
        insetsState: InsetsState?,
        activeControls: Array<out InsetsSourceControl>?,
        willMove: Boolean,
        willResize: Boolean
    ) {
        logi("LiteWindow") {
            "insetsControlChanged, insetsState:$insetsState, activeControls:${activeControls.contentToString()}, willMove:$willMove, willResize:$willResize"
        }
    }

    /**
     * types is logged as a raw int bit mask; it is not decoded into names.
     */
    fun showInsets(types: Int, fromIme: Boolean) {
        logi("LiteWindow") {
            "showInsets, types:$types, fromIme:$fromIme"
        }
    }

    /**
     * The IME tracking token is only logged and is not passed to any other call.
     */
    override fun showInsets(types: Int, fromIme: Boolean, token: ImeTracker.Token?) {
        logi("LiteWindow") {
            "showInsets, types:$types, fromIme:$fromIme, token:$token"
        }
    }

    /**
     * Hide counterpart without the tracking token; the mask is logged as a raw int.
     */
    fun hideInsets(types: Int, fromIme: Boolean) {
        logi("LiteWindow") {
            "hideInsets, types:$types, fromIme:$fromIme"
        }
    }

    /**
     * Hide counterpart with the token, which is only logged.
     */
    override fun hideInsets(types: Int, fromIme: Boolean, token: ImeTracker.Token?) {
        logi("LiteWindow") {
            "hideInsets, types:$types, fromIme:$fromIme, token:$token"
        }
    }

    /**
     * Position update; the coordinates are logged as given and nothing is stored.
     */
    override fun moved(newX: Int, newY: Int) {
        logi("LiteWindow") {
            "moved, newX:$newX, newY:$newY"
        }
    }

    /**
     * Visibility change; the flag is only logged.
     */
    override fun dispatchAppVisibility(visible: Boolean) {
        logi("LiteWindow") {
            "dispatchAppVisibility, visible:$visible"
        }
    }

    /**
     * The class holds no surface, so this request is only recorded.
     */
    override fun dispatchGetNewSurface() {
        logi("LiteWindow") {
            "dispatchGetNewSurface"
        }
    }

    /**
     * reason may be null, and the string template then renders it as null.
     */
    override fun closeSystemDialogs(reason: String?) {
        logi("LiteWindow") {
            "closeSystemDialogs, reason:$reason"
        }
    }

    /**
     * The descriptor is only logged; no output is written to it.
     */
    override fun executeCommand(cmd: String?, params: String?, descriptor: ParcelFileDescriptor?) {
        logi("LiteWindow") {
            "executeCommand, cmd:$cmd, param:$params, desc:$descriptor"
        }
    }

    /**
     * The extras Bundle is rendered through its toString, so all six arguments fit on one log
     * line.
     */
    override fun dispatchWallpaperCommand(action: String?, x: Int, y: Int, z: Int, extras: Bundle?, sync: Boolean) {
        logi("LiteWindow") {
            "dispatchWallpaperCommand, action:$action, x:$x, y:$y, z:$z, extras:$extras, sync:$sync"
        }
    }

    /**
     * Notice that the window was shown; it has no arguments to log.
     */
    override fun dispatchWindowShown() {
        logi("LiteWindow") {
            "dispatchWindowShown"
        }
    }

    /**
     * The result receiver is only logged; nothing is sent to it.
     */
    override fun requestAppKeyboardShortcuts(resultReceiver: IResultReceiver?, deviceId: Int) {
        logi("LiteWindow") {
            "requestAppKeyboardShortcuts, resultReceiver:$resultReceiver, deviceId:$deviceId"
        }
    }

    /**
     * The drag event is logged through its toString.
     */
    override fun dispatchDragEvent(dragEvent: DragEvent?) {
        logi("LiteWindow") {
            "dispatchDragEvent, dragEvent:$dragEvent"
        }
    }

    /**
     * Scroll capture request that takes a response listener.
     */
    override fun requestScrollCapture(listener: IScrollCaptureResponseListener?) {
        logi("LiteWindow") {
            "requestScrollCapture, iScrollCaptureResponseListener:$listener"
        }
    }

    /**
     * Overload that takes the controller type; the two requestScrollCapture forms differ only in
     * this parameter type.
     */
    fun requestScrollCapture(scrollCaptureController: IScrollCaptureController?) {
        logi("LiteWindow") {
            "requestScrollCapture, scrollCaptureController:$scrollCaptureController"
        }
    }

    /**
     * The forms of the IWindow compiled against (Android 15): resized with the activity window
     * info, insetsControlChanged with the controls' parcel array, and dumpWindow.
     */
    override fun resized(
        clientWindowFrames: ClientWindowFrames?,
        reportDraw: Boolean,
        newMergedConfiguration: MergedConfiguration?,
        insetsState: InsetsState?,
        forceLayout: Boolean,
        alwaysConsumeSystemBars: Boolean,
        displayId: Int,
        syncSeqId: Int,
        dragResizing: Boolean,
        activityWindowInfo: ActivityWindowInfo?
    ) {
        // Ten-argument form with dragResizing and activityWindowInfo last; both are rendered
        // through toString.
        logi("LiteWindow") {
            "resized, clientWindowFrames:$clientWindowFrames, reportDraw:$reportDraw, newMergedConfiguration:$newMergedConfiguration, insetsState:$insetsState, forceLayout:$forceLayout, alwaysConsumeSystemBars:$alwaysConsumeSystemBars, displayId:$displayId, syncSeqId:$syncSeqId, dragResizing:$dragResizing, activityWindowInfo:$activityWindowInfo"
        }
    }

    /**
     * activeControls here is a parcelable wrapper rather than a Kotlin array, so it is
     * interpolated through its own toString instead of contentToString.
     */
    override fun insetsControlChanged(insetsState: InsetsState?, activeControls: InsetsSourceControl.Array?) {
        logi("LiteWindow") {
            "insetsControlChanged, insetsState:$insetsState, activeControls:$activeControls"
        }
    }

    /**
     * Dump request; the descriptor is logged and nothing is written to it.
     */
    override fun dumpWindow(descriptor: ParcelFileDescriptor?) {
        logi("LiteWindow") {
            "dumpWindow, descriptor:$descriptor"
        }
    }

    // A failing transaction is logged and reported as handled.
    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        // runCatching catches any Throwable from the generated dispatch, both while reading
        // arguments from data and from the called method.
        val result = runCatching {
            super.onTransact(code, data, reply, flags)
        }
        // On failure, the throwable and its message go to loge; a successful call adds no extra
        // log line.
        result.exceptionOrNull()?.let {
            loge("LiteWindow", it) {
                "onTransact, ${it.message}"
            }
        }
        // getOrDefault(true) returns super's own result on success, which is false for a code the
        // stub does not recognise. It returns true after any failure, so the caller sees a failed
        // call as handled.
        return result.getOrDefault(true)
    }

    /**
     * The sequence number and the three visibility values are logged as raw ints.
     */
    fun dispatchSystemUiVisibilityChanged(seq: Int, globalVisibility: Int, localValue: Int, localChanges: Int) {
        logi("LiteWindow") {
            "dispatchSystemUiVisibilityChanged, seq:$seq, globalVisibility:$globalVisibility, localValue:$localValue, localChanges:$localChanges"
        }
    }

    /**
     * Pointer capture change; the flag is only logged.
     */
    fun dispatchPointerCaptureChanged(hasCapture: Boolean) {
        logi("LiteWindow") {
            "dispatchPointerCaptureChanged, hasCapture:$hasCapture"
        }
    }

    /**
     * No-argument callback; only its name is logged.
     */
    fun dispatchDetachChildren() {
        logi("LiteWindow") {
            "dispatchDetachChildren"
        }
    }

    /**
     * Caption flag and status int are logged together.
     */
    fun dispatchCaptionViewStatus(caption: Boolean, status: Int) {
        logi("LiteWindow") {
            "dispatchCaptionViewStatus, caption:$caption, status:$status"
        }
    }

    /**
     * Window scale change; the float is logged unchanged.
     */
    fun windowScaleChanged(scale: Float) {
        logi("LiteWindow") {
            "windowScaleChanged, scale:$scale"
        }
    }

    /**
     * Freeform scale; logged the same way as windowScaleChanged.
     */
    fun dispatchFreeFormScale(scale: Float) {
        logi("LiteWindow") {
            "dispatchFreeFormScale, scale:$scale"
        }
    }

    /**
     * Pointer icon position; the coordinates are only logged.
     */
    fun updatePointerIcon(x: Float, y: Float) {
        logi("LiteWindow") {
            "updatePointerIcon, x:$x, y:$y"
        }
    }

    /**
     * offset may be null and then logs as null; otherwise Point's toString shows both coordinates.
     */
    fun locationInParentDisplayChanged(offset: Point?) {
        logi("LiteWindow") {
            "locationInParentDisplayChanged, offset:$offset"
        }
    }

    /**
     * Focus and touch-mode flags are logged together on one line.
     */
    fun windowFocusChanged(hasFocus: Boolean, inTouchMode: Boolean) {
        logi("LiteWindow") {
            "windowFocusChanged, hasFocus:$hasFocus, inTouchMode:$inTouchMode"
        }
    }
}
