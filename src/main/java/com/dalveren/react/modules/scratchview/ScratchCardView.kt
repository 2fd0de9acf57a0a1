/*
 * Hosts a ScratchCanvasView on top of its other children, passes each setter straight to that
 * canvas, and relays the canvas's scratch callbacks to an optional outer listener. In init the
 * canvas is added to fill the frame and registers this view as its reveal listener. When
 * scratching starts, every child that is not the canvas is made visible and covered is cleared.
 * When it ends, the canvas is hidden with GONE.
 */
package com.dalveren.react.modules.scratchview

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dalveren.core.context.BaseContext

internal class ScratchCardView constructor(context: Context, baseContext: BaseContext) : FrameLayout(context, null, 0), ScratchListener {
    /**
     * When this is null the callbacks are still handled here, but nothing is passed on.
     */
    var scratchCardListener: ScratchListener? = null
    var canvas = ScratchCanvasView(context, baseContext)
    /**
     * Starts true and is set false on the first onScratchStart; nothing in this class sets it
     * back.
     */
    var covered = true

    fun setPlaceHolder(placeHolder: String) {
        canvas.setPlaceHolder(placeHolder)
    }

    fun setPlaceHolderColor(placeHolderColor: String) {
        canvas.setPlaceHolderColor(placeHolderColor)
    }

    fun setRevealFullAtRatio(revealFullAtRatio: Float) {
        canvas.setRevealFullAtRatio(revealFullAtRatio)
    }

    fun setScratchBrushSize(scratchBrushSize: Float) {
        canvas.setScratchBrushSize(scratchBrushSize)
    }

    fun setScratchEnabled(scratchEnabled: Boolean) {
        canvas.setScratchEnabled(scratchEnabled)
    }

    override fun onScratchStart() {
        covered = false
        val count = this.childCount
        for (i in 0 until count) {
            // Skips the canvas itself, so only the content beneath it is revealed.
            if (getChildAt(i) !is ScratchCanvasView) {
                getChildAt(i).visibility = VISIBLE
            }
        }
        scratchCardListener?.onScratchStart()
    }

    override fun onScratchEnd() {
        // GONE rather than INVISIBLE, so the canvas takes up no layout space after the reveal.
        canvas.visibility = GONE
        scratchCardListener?.onScratchEnd()
    }

    override fun onScratchProgress(progress: Float) {
        scratchCardListener?.onScratchProgress(progress)
    }

    init {
        // Routes the canvas's start, progress and end callbacks through this class before they
        // reach scratchCardListener.
        canvas.setRevealListener(this)
        canvas.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(canvas)
        setOnHierarchyChangeListener(ChildHierarchyListener(this))
    }
}
