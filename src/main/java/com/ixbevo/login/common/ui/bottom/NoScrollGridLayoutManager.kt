/*
 * Grid layout manager whose list never scrolls vertically, so drags inside the login-methods grid
 * are not taken as list scrolls.
 */
package com.ixbevo.login.common.ui.bottom

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * GridLayoutManager variant that disables vertical scrolling.
 */
class NoScrollGridLayoutManager(
    context: Context,
    spanCount: Int
) : GridLayoutManager(context, spanCount) {

    override fun canScrollVertically(): Boolean = false
}
