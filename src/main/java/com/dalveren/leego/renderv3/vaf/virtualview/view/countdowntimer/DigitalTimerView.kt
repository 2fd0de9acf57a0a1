package com.dalveren.leego.renderv3.vaf.virtualview.view.countdowntimer

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

/**
 * A row of time segments (hours, minutes, seconds), each inflated from the sub-time layout, with a
 * suffix view (the colon) after every segment but the last. The views are built on the first
 * updateShow after construction or after setmHasInit(false); each updateShow hands every segment's
 * value and its two-digit text (three once hours pass 99) to the ViewUpdater.
 */
open class DigitalTimerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /** Told when a segment or suffix view is made, and of each segment's new value. */
    interface ViewUpdater {
        fun initSubTimeView(subTimeView: View, index: Int)
        fun initSuffix(suffixView: View, position: Int)
        fun updateShow(subTimeView: View, time: Int, formattedSubTime: String, index: Int)
    }

    private var subTimeLayoutRes = 0
    private var subTimeLayoutParams: ViewGroup.LayoutParams? = null
    private var suffixLayoutRes = 0
    private var suffixLayoutParams: ViewGroup.LayoutParams? = null
    private var viewUpdater: ViewUpdater? = null
    private val subTimeViews = ArrayList<View>()
    private var mHasInit = false

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    fun setSubTimeView(layoutRes: Int, layoutParams: ViewGroup.LayoutParams?): DigitalTimerView {
        subTimeLayoutRes = layoutRes
        subTimeLayoutParams = layoutParams
        return this
    }

    fun setSuffixView(layoutRes: Int, layoutParams: ViewGroup.LayoutParams?): DigitalTimerView {
        suffixLayoutRes = layoutRes
        suffixLayoutParams = layoutParams
        return this
    }

    fun setViewUpdater(viewUpdater: ViewUpdater?): DigitalTimerView {
        this.viewUpdater = viewUpdater
        return this
    }

    /** With false, the next updateShow builds the segment and suffix views again. */
    fun setmHasInit(hasInit: Boolean) {
        mHasInit = hasInit
    }

    private fun initViews() {
        removeAllViews()
        subTimeViews.clear()
        for (index in 0 until SEGMENT_COUNT) {
            val subTimeView = View.inflate(context, subTimeLayoutRes, null)
            addView(subTimeView, subTimeLayoutParams ?: wrapParams())
            subTimeViews.add(subTimeView)
            viewUpdater?.initSubTimeView(subTimeView, index)
            if (index < SEGMENT_COUNT - 1 && suffixLayoutRes != 0) {
                val suffixView = View.inflate(context, suffixLayoutRes, null)
                addView(suffixView, suffixLayoutParams ?: wrapParams())
                viewUpdater?.initSuffix(suffixView, index)
            }
        }
        mHasInit = true
    }

    private fun wrapParams() = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    /**
     * Shows time (milliseconds left; below zero reads as zero) as hours, minutes and seconds.
     */
    open fun updateShow(time: Long) {
        if (!mHasInit) {
            initViews()
        }
        val totalSeconds = if (time <= 0) 0L else time / 1000
        val values = intArrayOf(
            (totalSeconds / 3600).toInt(),
            (totalSeconds % 3600 / 60).toInt(),
            (totalSeconds % 60).toInt()
        )
        for (index in subTimeViews.indices) {
            val value = values[index]
            viewUpdater?.updateShow(subTimeViews[index], value, value.toString().padStart(2, '0'), index)
        }
    }

    companion object {
        private const val SEGMENT_COUNT = 3
    }
}
