package com.dalveren.leego.render.v3

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dalveren.leego.renderv3.vaf.framework.VafContext

/**
 * The pull-to-refresh layout of a list node. While a drawer of the page (drawerVafContext's page)
 * handles the touch, the pull is not taken from it.
 */
class DRESwipeRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwipeRefreshLayout(context, attrs) {

    /** The page context whose drawers may hold the touch; null when the list has none. */
    var drawerVafContext: VafContext? = null

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (drawerVafContext?.pageContext?.drawerHandlingTouch == true) {
            return false
        }
        return super.onInterceptTouchEvent(ev)
    }
}
