package com.dalveren.app.ui.home.native_home.page

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Turns a single tap on adapter position 0 into a click on a clickable view inside position 1 at
 * the same screen point, so it only finds a target where the two items overlap on screen.
 */
class TapPassThroughListener(recyclerView: RecyclerView) : RecyclerView.OnItemTouchListener {
    /**
     * Fed only events over position 0, so taps elsewhere never reach it.
     */
    private val gestureDetector = GestureDetector(recyclerView.context, SingleTapListener())

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        // Identify the top-most child view under the touch point
        val childView = rv.findChildViewUnder(e.x, e.y)
        // Ensure only the first item is handled
        if (childView != null && rv.getChildAdapterPosition(childView) == 0) {
            // Determine if the child view is a single tap
            if (gestureDetector.onTouchEvent(e)) {
                if (rv.layoutManager == null) return false
                // Get the second item
                val secondViewHolder = rv.layoutManager!!.findViewByPosition(1)
                if (secondViewHolder != null) {
                    val position = IntArray(2)
                    secondViewHolder.getLocationInWindow(position)
                    // Check if the touch is within the card and find clickable view
                    val clickableViewUnderTouch = findClickableViewAt(secondViewHolder, e)
                    if (clickableViewUnderTouch != null) {
                        val clickToCardEvent = MotionEvent.obtain(e)
                        // Calculate the touch point location relative to the card
                        clickableViewUnderTouch.getLocationInWindow(position)
                        clickToCardEvent.setLocation(
                            e.rawX - position[0],
                            e.rawY - position[1]
                        )
                        // Trigger Click Action on the Card
                        clickableViewUnderTouch.performClick()

                        // Recycle the temporary event
                        clickToCardEvent.recycle()
                        // Intercepting here means position 0 does not also handle the tap.
                        return true
                    }
                }
            }
        }
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }

    // Treats every single tap as handled
    private class SingleTapListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Returning true makes gestureDetector.onTouchEvent report true on the up event of a
         * single tap, which starts the forwarding.
         */
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return true
        }
    }

    companion object {
        /**
         * Depth-first: returns this view if it has a click listener and contains the point,
         * otherwise the first match among shown children in index order; null if the view is not
         * shown.
         */
        fun findClickableViewAt(view: View, e: MotionEvent): View? {
            if (!view.isShown) {
                return null
            }
            val viewPos = IntArray(2)
            // Get the location of the view on the screen
            view.getLocationInWindow(viewPos)

            // Calculate the boundaries of the view
            val left = viewPos[0]
            val top = viewPos[1]
            val right = left + view.width
            val bottom = top + view.height

            // Check if the touch point is within the view's bounds
            if (e.rawX >= left && e.rawX <= right && e.rawY >= top && e.rawY <= bottom) {
                if (view.hasOnClickListeners() && view.isShown) {
                    return view
                }
            }

            // If the view is a container, check its children
            if (view is ViewGroup) {
                for (i in 0..<view.childCount) {
                    val child = view.getChildAt(i)
                    if (child.isShown) {
                        val result = findClickableViewAt(child, e)
                        if (result != null) {
                            return result
                        }
                    }
                }
            }
            return null
        }
    }
}
