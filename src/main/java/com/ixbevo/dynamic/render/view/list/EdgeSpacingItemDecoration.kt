/*
 * Adds spacing between linear list items along the given orientation: every item except the first
 * gets a leading gap, the first item gets its own leading space and the last item gets trailing
 * space. Vertical lists use top and bottom offsets; any other orientation uses left and right.
 */
package com.ixbevo.dynamic.render.view.list

import android.graphics.Rect
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView

class EdgeSpacingItemDecoration(
//  per item spacing
    private val spacing: Int,
//  first and last item spacing
    private val firstSpacing: Int,
    private val lastSpacing: Int,
    private val orientation: Int
) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Only the adapter position is used, so the offsets depend on order alone.
        val position = parent.getChildAdapterPosition(view)
        if (position != 0) {
            if (orientation == LinearLayout.VERTICAL) {
                outRect.top = spacing  //top margin
            } else {
                outRect.left = spacing
            }
        }

        // Example: three vertical items, spacing 8, first 16, last 24 give item 0 top 16, item 1
        // top 8, item 2 top 8 and bottom 24; a single item gets both first and last spacing.
        parent.adapter?.apply {
            val count = itemCount
            if (orientation == LinearLayout.VERTICAL) {
                if(position == 0) {
                    outRect.top = firstSpacing
                }
                if(position == count -1) {
                    outRect.bottom = lastSpacing //set to last item
                }
            } else {
                if(position == 0) {
                    outRect.left = firstSpacing
                }
                if(position == count -1) {
                    outRect.right = lastSpacing //set to last item
                }
            }
        }
    }
}
