package com.dalveren.leego.render.v3

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import com.dalveren.leego.render.common.IVVCallback

/**
 * The list view of a DRE recycler: tells the page when a drag begins (touch down) and ends (touch
 * up or cancel), runs a callback before the first event of each touch, reports a running scroll
 * stopped by a touch, and does not take touches that start inside a forbidden area (so the views
 * there keep them).
 */
open class DRENestedScrollRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollParentRecyclerView(context, attrs, defStyleAttr) {

    /** Runs before the first event of each touch. */
    fun interface DRERecyclerViewFirstTouchEventCallback {
        fun onFirstTouchEvent()
    }

    /** Tells whether the list is scrolling now. */
    interface IGetDRERecycleScrolling {
        val isScrolling: Boolean
    }

    var enableTapToDismissKeyBoard: Boolean? = false

    var idreRecycleScrollStoppedByTouch: IDRERecycleScrollStopped? = null

    private var enableActionDownCallBack = false
    private var actionDownCallBack: IVVCallback? = null
    private var enableActionUpCallBack = false
    private var actionUpCallBack: IVVCallback? = null
    private var firstTouchCallback: DRERecyclerViewFirstTouchEventCallback? = null
    private var getScrolling: IGetDRERecycleScrolling? = null
    private val forbiddenAreaList: MutableList<Rect> = ArrayList()

    /**
     * Whether the finger's last move went down the screen, pulling the list toward its top (false
     * for a move up, and before any move). Read when a drag ends without scrolling, at an end of
     * the list.
     */
    var isScrollUp: Boolean = false
        private set
    private var lastTouchY = 0f

    fun setEnableActionDownCallBack(enable: Boolean) {
        enableActionDownCallBack = enable
    }

    fun setActionDownCallBack(callback: IVVCallback?) {
        actionDownCallBack = callback
    }

    fun setEnableActionUpCallBack(enable: Boolean) {
        enableActionUpCallBack = enable
    }

    fun setActionUpCallBack(callback: IVVCallback?) {
        actionUpCallBack = callback
    }

    fun setFirstTouchCallback(callback: DRERecyclerViewFirstTouchEventCallback?) {
        firstTouchCallback = callback
    }

    fun setIGetDRERecycleScrolling(getScrolling: IGetDRERecycleScrolling?) {
        this.getScrolling = getScrolling
    }

    /** The areas (in this view's coordinates) where a touch does not scroll the list. */
    fun updateForbiddenAreaList(areas: List<Rect>?) {
        forbiddenAreaList.clear()
        areas?.let { forbiddenAreaList.addAll(it) }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchY = ev.y
                firstTouchCallback?.onFirstTouchEvent()
                if (getScrolling?.isScrolling == true || scrollState != SCROLL_STATE_IDLE) {
                    idreRecycleScrollStoppedByTouch?.onScrollStopped(true)
                }
                if (enableActionDownCallBack) {
                    actionDownCallBack?.call()
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (ev.y != lastTouchY) {
                    isScrollUp = ev.y > lastTouchY
                    lastTouchY = ev.y
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (enableActionUpCallBack) {
                    actionUpCallBack?.call()
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        if (e.actionMasked == MotionEvent.ACTION_DOWN && isInForbiddenArea(e.x.toInt(), e.y.toInt())) {
            return false
        }
        return super.onInterceptTouchEvent(e)
    }

    private fun isInForbiddenArea(x: Int, y: Int): Boolean = forbiddenAreaList.any { it.contains(x, y) }
}
