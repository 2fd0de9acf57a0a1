/*
 * A NestedScrollView that holds a vertical container with a header and a body, and scrolls itself
 * to collapse the header by collapsibleHeight before the inner scrollable view moves.
 * onNestedPreScroll decides whether this view or the inner view takes each nested scroll step.
 * onScrollChanged reports header movement to the listener and arms StateDetector, which re-checks
 * every 100 ms and reports the end of scrolling once changes stop and no touch is down.
 * scrollEnabled gates touches, interception and nested scrolling. scrollCollapsibleTo splits one
 * combined offset between this view and the inner one, and headerView and bodyView must be set
 * before scrollableViewId for the lookup to run.
 */
package com.dalveren.react.sdk.view.scrollcoordinator.v2

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ScrollView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.react.views.scroll.ReactScrollView
import com.dalveren.app.react.modules.ui.navigator.ActionRunnable
import com.dalveren.monitor.trace.Tracer
import com.dalveren.react.sdk.view.scrollcoordinator.ScrollCoordinatorListener
import kotlin.math.min

@SuppressLint("ClickableViewAccessibility")
open class BaseScrollCoordinatorView : NestedScrollView {

    companion object {
        /**
         * Passed both as the x coordinate and as the top offset in every scrollCollapsibleTo call.
         */
        private const val DEFAULT_INT = 0
    }

    private val stateDetector = StateDetector()
    private var scrollCoordinatorListener: ScrollCoordinatorListener? = null
    /**
     * The last y seen by onScrollChanged, which StateDetector reports when scrolling ends.
     */
    private var scrollY = 0

    var headerView: View? = null
    var bodyView: View? = null
    var scrollableView: View? = null

    // tag 用于在 bodyView 中查找可滚动的 View
    var scrollableViewId: String? = null
        set(value) {
            // The lookup runs only when header, body and the new id are all non-null; otherwise
            // scrollableView keeps its previous value, and findViewWithTag may set it to null when
            // nothing matches.
            field = value
            val header = headerView
            val body = bodyView
            if (header != null && body != null && value != null) {
                scrollableView = if (body.tag != value) body.findViewWithTag<View?>(value) else body
            }
        }

    var expandedHeaderHeight: Int = 0
    var collapsedHeaderHeight: Int = 0

    val containerView: LinearLayoutCompat = ScrollContainerLayout(context).apply {
        orientation = LinearLayoutCompat.VERTICAL
    }

    /**
     * Volatile because the setters write it while the touch and nested-scroll handlers read it.
     */
    @Volatile
    private var scrollEnabled = true

    /**
     * A value of -1 means no StateDetector is pending, so onScrollChanged posts a new one only in
     * that state.
     */
    private var lastScrollTime = -1L
    private var isDragging = false

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        // The container is MATCH_PARENT wide (-1) and WRAP_CONTENT high (-2), so the scroll range
        // is the header plus the body.
        addView(containerView, FrameLayout.LayoutParams(-1, -2))
    }

    final override fun startNestedScroll(axes: Int, type: Int): Boolean {
        return super.startNestedScroll(axes, type)
    }

    final override fun onNestedPreScroll(
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        // Reporting the whole dy as consumed stops the inner view from moving while scrolling is
        // disabled.
        if (!scrollEnabled) {
            consumed[1] = dy
            return
        }

        val child = scrollableView
        // For a downward pull (dy < 0), this view takes the step only when the inner view is at
        // its top and this view is not, so the header re-expands after the list is back at its
        // top. For dy > 0, this view scrolls while it can, collapsing the header before the inner
        // view moves. A null scrollableView always falls through to super.
        val isScrollableDriver = child != null &&
                ((dy < 0 && !child.canScrollVertically(-1) && canScrollVertically(-1)) ||
                        (dy > 0 && canScrollVertically(1)))

        if (isScrollableDriver) {
            scrollBy(0, dy)
            consumed[1] = dy
        } else {
            super.onNestedPreScroll(target, dx, dy, consumed, type)
        }
    }

    final override fun onNestedFling(
        target: View,
        velocityX: Float,
        velocityY: Float,
        consumed: Boolean
    ): Boolean {
        return super.onNestedFling(target, velocityX, velocityY, consumed)
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        return scrollEnabled && super.onInterceptTouchEvent(event)
    }

    final override fun onScrollChanged(x: Int, y: Int, oldX: Int, oldY: Int) {
        super.onScrollChanged(x, y, oldX, oldY)
        // The second argument is the header offset clamped at -collapsibleHeight. For example,
        // with collapsibleHeight 200, y 50 gives -50 and y 250 gives -200.
        scrollCoordinatorListener?.dispatchHeaderMove(y - oldY, -min(y, collapsibleHeight))
        scrollY = y
        if (lastScrollTime == -1L) {
            postDelayed(stateDetector, 100L)
        }
        // StateDetector compares against this timestamp, so each scroll change postpones the end
        // report.
        lastScrollTime = System.currentTimeMillis()
    }

    @SuppressLint("ClickableViewAccessibility")
    final override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (!scrollEnabled) {
            return false
        }

        // for StateDetector
        val eventAction: Int? = event?.action

        if (eventAction == MotionEvent.ACTION_DOWN ||
            eventAction == MotionEvent.ACTION_SCROLL ||
            eventAction == MotionEvent.ACTION_MOVE
        ) {
            // isDragging keeps StateDetector from reporting an end while a finger is still down,
            // even if no scroll change has come in the last 100 ms.
            isDragging = true
        } else if (eventAction == MotionEvent.ACTION_UP ||
            eventAction == MotionEvent.ACTION_CANCEL
        ) {
            isDragging = false
        }

        return if (eventAction == null || eventAction != MotionEvent.ACTION_DOWN) {
            super.onTouchEvent(event)
        } else {
            scrollEnabled && super.onTouchEvent(event)
        }
    }

    fun setFixedHeight(e: Int) {
        collapsedHeaderHeight = e
    }

    fun setHeaderHeight(f: Int) {
        expandedHeaderHeight = f
    }

    val collapsibleHeight: Int
        get() = expandedHeaderHeight - collapsedHeaderHeight

    /**
     * Looks the scrollable view up again by scrollableViewId, as setting the id does: the body
     * itself when it carries the tag, else its descendant that does.
     */
    fun findScrollableView() {
        val header = headerView
        val body = bodyView
        val value = scrollableViewId
        if (header != null && body != null && value != null) {
            scrollableView = if (body.tag != value) body.findViewWithTag<View?>(value) else body
        }
    }

    fun setScrollCoordinatorListener(listener: ScrollCoordinatorListener) {
        scrollCoordinatorListener = listener
    }

    open fun setScrollable(k: Boolean) {
        scrollEnabled = k
    }

    fun getMIsScrollable(): Boolean {
        return scrollEnabled
    }

    fun setMIsScrollable(k: Boolean) {
        scrollEnabled = k
    }

    /**
     * i is a combined offset, and z picks smooth or instant scrolling. Below collapsibleHeight,
     * the inner view goes to its top and this view goes to i. Otherwise this view stops at
     * collapsibleHeight and the inner view takes the rest. For example, with collapsibleHeight
     * 200, i = 350 puts this view at 200 and the inner view at 150. For any other inner type, or
     * when there is none, only this view moves to i.
     */
    fun scrollCollapsibleTo(i: Int, z: Boolean) {
        if (z) {
            val g: View? = scrollableView
            if (g is ScrollView) {
                g.smoothScrollBy(DEFAULT_INT, DEFAULT_INT)
                if (i < collapsibleHeight) {
                    if (g is ReactScrollView) {
                        g.reactSmoothScrollTo(DEFAULT_INT, DEFAULT_INT)
                    } else {
                        g.smoothScrollTo(DEFAULT_INT, DEFAULT_INT)
                    }
                    super.smoothScrollTo(DEFAULT_INT, i)
                } else {
                    super.smoothScrollTo(DEFAULT_INT, collapsibleHeight)
                    if (g is ReactScrollView) {
                        g.reactSmoothScrollTo(DEFAULT_INT, i - collapsibleHeight)
                    } else {
                        g.smoothScrollTo(DEFAULT_INT, i - collapsibleHeight)
                    }
                }
            } else if (g is RecyclerView) {
                // Halts any running fling so it does not fight the position changes that follow.
                g.stopScroll()
                if (i < collapsibleHeight) {
                    g.smoothScrollToPosition(DEFAULT_INT)
                    super.smoothScrollTo(DEFAULT_INT, i)
                } else {
                    super.smoothScrollTo(DEFAULT_INT, collapsibleHeight)
                    g.scrollToPosition(DEFAULT_INT)
                    // The RecyclerView is reset to position 0 first, and the remaining offset is
                    // handed to ActionRunnable through post, so it runs after the current frame.
                    g.post(ActionRunnable(i, 2, g, this))
                }
            } else if (g is NestedScrollView) {
                g.smoothScrollBy(DEFAULT_INT, DEFAULT_INT)
                if (i < collapsibleHeight) {
                    g.smoothScrollTo(DEFAULT_INT, DEFAULT_INT)
                    super.smoothScrollTo(DEFAULT_INT, i)
                } else {
                    super.smoothScrollTo(DEFAULT_INT, collapsibleHeight)
                    g.smoothScrollTo(DEFAULT_INT, i - collapsibleHeight)
                }
            } else {
                // With no recognised inner view, this view may scroll past collapsibleHeight up to
                // its own range.
                super.smoothScrollTo(DEFAULT_INT, i)
            }
        } else {
            val g: View? = scrollableView
            if (g is ScrollView) {
                g.smoothScrollBy(DEFAULT_INT, DEFAULT_INT)
                if (i < collapsibleHeight) {
                    if (g is ReactScrollView) {
                        g.reactScrollTo(DEFAULT_INT, DEFAULT_INT)
                    } else {
                        g.scrollTo(DEFAULT_INT, DEFAULT_INT)
                    }
                    super.scrollTo(DEFAULT_INT, i)
                } else {
                    super.scrollTo(DEFAULT_INT, collapsibleHeight)
                    if (g is ReactScrollView) {
                        g.reactScrollTo(DEFAULT_INT, i - collapsibleHeight)
                    } else {
                        g.scrollTo(DEFAULT_INT, i - collapsibleHeight)
                    }
                }
            } else if (g is RecyclerView) {
                g.stopScroll()
                if (i < collapsibleHeight) {
                    g.scrollToPosition(DEFAULT_INT)
                    super.scrollTo(DEFAULT_INT, i)
                } else {
                    super.scrollTo(DEFAULT_INT, collapsibleHeight)
                    g.scrollToPosition(DEFAULT_INT)
                    val layoutManager = g.layoutManager
                    (layoutManager as? LinearLayoutManager)?.scrollToPosition(DEFAULT_INT)
                    // The layout manager is reset to position 0 as well before the posted
                    // ActionRunnable runs.
                    g.post(ActionRunnable(i, 2, g, this))
                }
            } else if (g is NestedScrollView) {
                g.smoothScrollBy(DEFAULT_INT, DEFAULT_INT)
                if (i < collapsibleHeight) {
                    g.scrollTo(DEFAULT_INT, DEFAULT_INT)
                    super.scrollTo(DEFAULT_INT, i)
                } else {
                    super.scrollTo(DEFAULT_INT, collapsibleHeight)
                    g.scrollTo(DEFAULT_INT, i - collapsibleHeight)
                }
            } else {
                super.scrollTo(DEFAULT_INT, i)
            }
        }
    }

    /**
     * Runs on this view's message queue and re-posts itself every 100 ms until more than 100 ms
     * have passed since the last scroll change and no drag is active. It then resets
     * lastScrollTime to -1, so the next scroll arms it again, and dispatches scrollY. The Tracer
     * begin and end calls are paired and made only on the main thread.
     */
    private inner class StateDetector : Runnable {
        override fun run() {
            val isMainThread = Looper.getMainLooper() == Looper.myLooper()
            if (isMainThread) {
                Tracer.begin(
                    "run",
                    "com/dalveren/react/sdk/view/scrollcoordinator/v2/ScrollCoordinatorView2\$StateDetector",
                    "runnable"
                )
            }
            if (System.currentTimeMillis() - lastScrollTime > 100 && !isDragging) {
                lastScrollTime = -1L
                scrollCoordinatorListener?.dispatchScrollEnd(scrollY)
            } else {
                postDelayed(stateDetector, 100L)
            }
            if (isMainThread) {
                Tracer.end(
                    "run",
                    "com/dalveren/react/sdk/view/scrollcoordinator/v2/ScrollCoordinatorView2\$StateDetector",
                    "runnable"
                )
            }
        }
    }
}
