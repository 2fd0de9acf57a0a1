/*
 * A native container that pairs a collapsible header with a scrollable body on top of
 * BaseScrollCoordinatorView, and reports header moves and scroll ends to JavaScript. requestLayout
 * does not call super; instead it queues one posted pass that measures and lays out at the current
 * size. setScrollable passes the scroll flag to the inner scroll view. When scrolling turns on
 * after being off, it also marks that this view should take over the gesture from its parent. The
 * next intercepted move is then replayed as a down event so that a new drag starts here. Events go
 * through an EventDispatcher that is looked up on first use.
 */
package com.dalveren.react.sdkv2.view.scrollcoordinator.v2

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView
import com.facebook.react.uimanager.events.NativeGestureUtil
import com.facebook.shopee.react.bridge.ReactContext
import com.facebook.shopee.react.uimanager.UIManagerHelper
import com.facebook.shopee.react.uimanager.events.EventDispatcher
import com.facebook.react.views.scroll.ReactScrollView
import com.ixtefen.rnrecyclerview.libraryv2.recycler.ReactRecyclerView
import com.dalveren.react.sdk.view.nestedscrollview.ReactNestedScrollView
import com.dalveren.react.sdk.view.scrollcoordinator.ScrollCoordinatorListener
import com.dalveren.react.sdk.view.scrollcoordinator.v2.BaseScrollCoordinatorView
import com.dalveren.react.sdkv2.view.scrollcoordinator.internal.HeaderMoveEvent

class ReactScrollCoordinatorView(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : BaseScrollCoordinatorView(context, attrs, defStyle), ScrollCoordinatorListener {

    /**
     * True while a measure-and-layout pass is posted. It keeps repeated requestLayout calls from
     * posting more than one pass.
     */
    @JvmField
    var pendingLayout = false
    @JvmField
    var eventDispatcher: EventDispatcher? = null
    /**
     * Set by setScrollable when scrolling turns on after being off. onInterceptTouchEvent clears
     * it on the first move it sees.
     */
    @JvmField
    var sShouldTakeOverParentScroll = false

    /**
     * Registers this view as its own ScrollCoordinatorListener.
     */
    init {
        setScrollCoordinatorListener(this)
    }

    @SuppressLint("MissingSuperCall", "WrongCall")
    override fun requestLayout() {
        // Super is not called. At most one pass is queued with post, and it uses the view's width
        // and height at the time it runs.
        if (!pendingLayout) {
            pendingLayout = true
            post { pendingLayout = false; measureAndLayout() }
        }
    }

    /**
     * EXACTLY specs at the current size keep this view's size the same, while its children are
     * measured and placed again.
     */
    private fun measureAndLayout() {
        val width = width
        val height = height
        val widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
        val heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        measure(widthMeasureSpec, heightMeasureSpec)
        layout(left, top, left + width, top + height)
    }

    override fun setScrollable(scrollable: Boolean) {
        // Only a change from false to true gives true; every other pair gives false. The old state
        // is read here, before super.setScrollable changes it.
        sShouldTakeOverParentScroll = !getMIsScrollable() && scrollable
        findScrollableView()
        // The supported scroll view types each get the scroll flag, and the nested and recycler
        // types also get the takeover flag. Any other type is left unchanged.
        if (scrollableView is ReactScrollView) {
            (scrollableView as ReactScrollView).setScrollEnabled(scrollable)
        } else if (scrollableView is ReactNestedScrollView) {
            (scrollableView as ReactNestedScrollView).setScrollEnabled(scrollable)
            (scrollableView as ReactNestedScrollView).setShouldTakeOverParentScroll(sShouldTakeOverParentScroll)
        } else if (scrollableView is ReactRecyclerView) {
            (scrollableView as ReactRecyclerView).setScrollAndTouchEnabled(scrollable)
            (scrollableView as ReactRecyclerView).setShouldTakeOverParentScroll(sShouldTakeOverParentScroll)
        }
        super.setScrollable(scrollable)
        // On takeover, asks the ancestors to stop intercepting touches so the gesture stays with
        // this view.
        if (sShouldTakeOverParentScroll) {
            parent?.requestDisallowInterceptTouchEvent(true)
        }
    }

    override fun dispatchHeaderMove(offset: Int, collapsibleHeight: Int) {
        // When collapsibleHeight is -1, no event is sent. offset is never part of the event.
        if (collapsibleHeight != -1) {
            getEventDispatcher()?.dispatchEvent(HeaderMoveEvent.obtain(id, collapsibleHeight))
        }
    }

    override fun dispatchScrollEnd(offset: Int) {
        // The ScrollEndEvent is built with 0 and then given this view's id through init.
        getEventDispatcher()?.dispatchEvent(ScrollEndEvent(0).apply { this.init(id) })
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // A null event goes straight to the superclass.
        var event = ev ?: return super.onInterceptTouchEvent(ev)
        // After taking over scrolling from the parent, the first move is replayed as a fresh down event
        if (event.action == MotionEvent.ACTION_MOVE && sShouldTakeOverParentScroll) {
            sShouldTakeOverParentScroll = false
            // Sets the mIsBeingDragged field declared in NestedScrollView to false by reflection.
            // Any exception is swallowed, and the down event is replayed anyway.
            try {
                val superCls: Class<*> = NestedScrollView::class.java
                val declaredField = superCls.getDeclaredField("mIsBeingDragged")
                declaredField.isAccessible = true
                declaredField[this] = false
            } catch (e: Exception) {
            }
            // The copy keeps the move's times, coordinates and meta state, but its action is
            // ACTION_DOWN.
            event = MotionEvent.obtain(event.downTime, event.eventTime, MotionEvent.ACTION_DOWN, event.x, event.y, event.metaState)
        }
        val result = super.onInterceptTouchEvent(event)
        if (result) {
            // When this view intercepts, React Native is told that a native gesture has started
            // for this view and event.
            NativeGestureUtil.notifyNativeGestureStarted(this, event)
        }
        // Only the copy made above is recycled; ev still belongs to the caller.
        if (event !== ev) {
            event.recycle()
        }
        return result
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Nothing is laid out unless both the header and the body exist.
        val header = headerView ?: return
        val body = bodyView ?: return
        // The body starts below the expanded header, and both it and the container extend
        // collapsibleHeight below the view's height.
        header.layout(0, 0, right - left, expandedHeaderHeight)
        // Example: a height of 800, expandedHeaderHeight of 200 and collapsibleHeight of 150 give
        // a header from 0 to 200, a body from 200 to 950 and a container from 0 to 950.
        body.layout(0, expandedHeaderHeight, right - left, collapsibleHeight + bottom - top)
        containerView.layout(0, 0, right - left, collapsibleHeight + bottom - top)
    }

    /**
     * Looks up the dispatcher by this view's id on first use and caches it. The context must be a
     * ReactContext, or the cast throws.
     */
    private fun getEventDispatcher(): EventDispatcher? {
        if (eventDispatcher == null) {
            eventDispatcher = UIManagerHelper.getEventDispatcherForReactTag(context as ReactContext, id)
        }
        return eventDispatcher
    }

    companion object {
        const val defaultValue = 0
    }
}
