/*
 * Extends the base scroll coordinator into a React view and acts as its own listener. It reports
 * header moves and scroll ends to JavaScript through the UI manager's event dispatcher. The header
 * and body are placed by hand, with the header on top and the body below it reaching past the
 * view's bottom. Several layout requests collapse into one posted pass. Turning scrolling on or
 * off is passed on to the scrollable child and the nearest enclosing ReactViewPager. When
 * scrolling goes from off to on, the next move is restarted as a fresh down event so this view can
 * take over the drag.
 */
package com.dalveren.react.sdk.view.scrollcoordinator.v2

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewParent
import androidx.core.widget.NestedScrollView
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.UIManagerModule
import com.facebook.react.uimanager.events.EventDispatcher
import com.facebook.react.uimanager.events.NativeGestureUtil
import com.facebook.react.views.scroll.ReactScrollView
import com.facebook.react.views.viewpager.ReactViewPager
import com.ixtefen.rnrecyclerview.library.recycler.ReactRecyclerView
import com.dalveren.react.sdk.view.nestedscrollview.ReactNestedScrollView
import com.dalveren.react.sdk.view.scrollcoordinator.ScrollCoordinatorListener
import com.dalveren.react.sdk.view.scrollcoordinator.internal.HeaderMoveEvent

class ScrollCoordinatorView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    BaseScrollCoordinatorView(context, attrs, defStyle), ScrollCoordinatorListener {

    companion object {
        private const val INVALID_VIEW_ID = 0
    }

    /**
     * Obtained from the UIManagerModule in init; construction fails with a ClassCastException
     * unless the context is a ReactContext.
     */
    var eventDispatcher: EventDispatcher
    /**
     * Stays true from a requestLayout call until its posted layout pass runs.
     */
    private var layoutPending = false

    /**
     * Set by setScrollable when scrolling is switched on after being off, and cleared by the first
     * move event that follows.
     */
    private var shouldTakeOverParentScroll = false

    init {
        eventDispatcher = (context as ReactContext).getNativeModule(UIManagerModule::class.java).eventDispatcher
        setScrollCoordinatorListener(this)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        var event = ev
        if (event != null && event.action == MotionEvent.ACTION_MOVE && shouldTakeOverParentScroll) {
            // Cleared first so that only one move is turned into a down.
            shouldTakeOverParentScroll = false
            // Clears NestedScrollView's private drag flag on this view by reflection; a failure is
            // ignored and the down event still goes through.
            try {
                NestedScrollView::class.java.getDeclaredField("mIsBeingDragged").apply {
                    isAccessible = true
                    set(this@ScrollCoordinatorView, false)
                }
            } catch (ignored: Exception) {
            }
            // turn the move into a down event so the gesture starts over here
            event = MotionEvent.obtain(
                event.downTime,
                event.eventTime,
                MotionEvent.ACTION_DOWN,
                event.x,
                event.y,
                event.metaState
            )
        }
        try {
            return if (super.onInterceptTouchEvent(event)) {
                // Tells React Native that a native gesture has taken over, so JavaScript touch
                // handling is cancelled.
                NativeGestureUtil.notifyNativeGestureStarted(this, event)
                true
            } else {
                false
            }
        } finally {
            // Only the synthetic copy is recycled, because the original event belongs to the
            // caller.
            if (event !== ev) event?.recycle()
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val header = headerView
        val body = bodyView
        // Nothing is placed until both header and body exist. The container reaches
        // collapsibleHeight below the view's height: with 800 high and 200 collapsible, it ends at 1000.
        if (header != null && body != null) {
            // With a 300 header, the header spans 0 to 300 and the body starts at 300.
            header.layout(0, 0, r - l, expandedHeaderHeight)
            body.layout(0, expandedHeaderHeight, r - l, b - t + collapsibleHeight)
            containerView.layout(0, 0, r - l, b - t + collapsibleHeight)
        }
    }

    @SuppressLint("MissingSuperCall", "WrongCall")
    override fun requestLayout() {
        // Calls made before the post runs are dropped, so many requests give one pass; super is
        // not called, so the request does not travel up to parents.
        if (!layoutPending) {
            layoutPending = true
            // measure and lay out once on the next frame
            post {
                layoutPending = false
                measure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                )
                onLayout(false, left, top, right, bottom)
            }
        }
    }

    override fun setScrollable(scrollable: Boolean) {
        // This is true only on a switch from off to on: previous false and new true gives true,
        // while true to true gives false. The previous state is read before super.setScrollable
        // runs.
        shouldTakeOverParentScroll = !getMIsScrollable() && scrollable
        // Each supported scrollable type gets its own enable call, and the two nested types also
        // receive the takeover flag.
        scrollableView?.run {
            if (this is ReactScrollView) {
                setScrollEnabled(scrollable)
            } else if (this is ReactNestedScrollView) {
                setScrollEnabled(scrollable)
                setShouldTakeOverParentScroll(shouldTakeOverParentScroll)
            } else if (this is ReactRecyclerView) {
                setScrollAndTouchEnabled(scrollable)
                setShouldTakeOverParentScroll(shouldTakeOverParentScroll)
            }
        }
        // apply the same scroll state to the nearest enclosing ViewPager
        var parent: ViewParent? = scrollableView?.parent
        // The walk stops at this view, so only a ViewPager between the scrollable child and this
        // coordinator is affected.
        while (parent != null && parent != this) {
            if (parent is ReactViewPager) {
                parent.setScrollEnabled(scrollable)
                break
            } else {
                parent = parent.parent
            }
        }

        super.setScrollable(scrollable)

        // keep this view's parent from intercepting the touch stream
        if (shouldTakeOverParentScroll) {
            this.parent?.requestDisallowInterceptTouchEvent(true)
        }
    }

    override fun dispatchScrollEnd(velocity: Int) {
        eventDispatcher.dispatchEvent(ScrollEndEvent(0).also { it.init(id) })
    }

    override fun dispatchHeaderMove(dy: Int, translationY: Int) {
        // A translation of -1 sends no event; any other value goes out with this view's id.
        if (translationY.toFloat() == -1f) return
        eventDispatcher.dispatchEvent(
            HeaderMoveEvent.obtain(id, translationY)
        )
    }
}
