/*
 * A FrameLayout that raises its own long-press callback after the system long-press timeout. It
 * does so only when the touch-down point lies on no long-clickable descendant. Every event is
 * still passed to the children, and LongPressHighlighter sees each event first. A descendant can
 * call setLongClickEventConsumed to mark the press as handled, which makes the gesture's closing
 * UP reach the children as CANCEL. The timer runs on a main-looper Handler and is removed on UP or
 * CANCEL.
 */
package com.dalveren.chat.sdk.ui.common

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout
import androidx.core.view.children
import com.dalveren.plugins.chat.utils.LongPressHighlighter
import java.util.Stack

open class LongPressFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    companion object {
        const val FLAG_NONE = 0

        @JvmStatic
        fun setLongClickEventConsumed(view: View) {
            var viewParent: ViewParent? = view.parent
            while (viewParent != null) {
                if (viewParent is LongPressFrameLayout) {
                    viewParent.longClickConsumed = true
                    break
                }
                viewParent = viewParent.parent
            }
        }
    }

    /**
     * setOnLongClickListener stores the listener here instead of calling super, so the framework's
     * own long-click handling is never armed for this layout.
     */
    internal var longClickListener: OnLongClickListener? = null
    private val longPressTimeout = ViewConfiguration.getLongPressTimeout().toLong()

    private val handler = Handler(Looper.getMainLooper())
    private val longPressRunnable = Runnable { longClickListener?.onLongClick(this@LongPressFrameLayout) }
    private val longPressHelper = LongPressHighlighter(context)

    var longClickConsumed: Boolean = false

    override fun setOnLongClickListener(listener: OnLongClickListener?) {
        this.longClickListener = listener
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        longPressHelper.onTouchEvent(this, event)
        if (event.action == MotionEvent.ACTION_DOWN) {
            // The consumed flag belongs to a single gesture, so it is cleared at the start of each
            // one.
            longClickConsumed = false

            // find the longClickable view
            val x = event.x.toInt()
            val y = event.y.toInt()
            var viewPosition = IntArray(2)
            // The touch point is turned into screen coordinates so it can be compared with the
            // screen bounds of descendants at any depth. For example, a layout at y 200 touched at
            // y 50 gives an absolute y of 250.
            this.getLocationOnScreen(viewPosition)
            val absoluteX = viewPosition[0] + x
            val absoluteY = viewPosition[1] + y
            val candidates = Stack<View>()
            // The search is depth-first over a stack. The last child, which is drawn on top, is
            // checked first. Bounds include both edges.
            candidates.addAll(children)
            var findLongClickable = false
            while (!candidates.isEmpty()) {
                val childView = candidates.pop()
                childView.getLocationOnScreen(viewPosition)
                val left = viewPosition[0]
                val right = left + childView.width
                val top = viewPosition[1]
                val bottom = top + childView.height
                if (left <= absoluteX && absoluteX <= right && top <= absoluteY && absoluteY <= bottom) {
                    if (childView.isLongClickable) {
                        findLongClickable = true
                        break
                    } else if (childView is ViewGroup) {
                        // Only groups that contain the point and are not long-clickable themselves
                        // are searched further.
                        candidates.addAll(childView.children)
                    }
                }
            }
            if (!findLongClickable) {
                handler.postDelayed(longPressRunnable, longPressTimeout)
            }
            // The children's result is ignored and true is returned, so this layout keeps getting
            // the gesture's later events even if no child takes the DOWN.
            super.dispatchTouchEvent(event)
            return true
        } else if (event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP) {
            handler.removeCallbacks(longPressRunnable)
            if (longClickConsumed) {
                // The event's action is changed in place, so the children see the release as a
                // cancel and do not also treat it as a click.
                event.action = MotionEvent.ACTION_CANCEL
            }
            return super.dispatchTouchEvent(event)
        } else {
            return super.dispatchTouchEvent(event)
        }
    }
}
