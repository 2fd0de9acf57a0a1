/*
 * Answers both the horizontal and the vertical can-scroll queries from one fixed flag, so
 * scrolling is allowed on both axes or on neither.
 */
package com.dalveren.leego.render.v3

import com.dalveren.leego.dre.vlayout.extend.LayoutManagerCanScrollListener

class ScrollEnabledLayoutManagerListener(val isEnabled: Boolean): LayoutManagerCanScrollListener {
    override fun canScrollHorizontally(): Boolean {
        return isEnabled
    }

    override fun canScrollVertically(): Boolean {
        return isEnabled
    }
}
