/*
 * Offsets grid cells so that rows after the first get a top gap and every cell in a row takes the
 * same total horizontal inset, which keeps the columns equally wide.
 */
package com.ixbevo.dynamic.render.view.list

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(
    private val spanCount: Int,
    private val rowSpacing: Int,
    private val columnSpacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

        val itemPosition = parent.getChildAdapterPosition(view)

        // Integer division gives the row index, so the first spanCount items get no top gap.
        if (itemPosition / spanCount > 0) {
            outRect.top = rowSpacing // item top
        }

        val column = itemPosition % spanCount // item column

        // Example: spanCount 3 and columnSpacing 12 give each cell 8 pixels in total.
        val columnTotalMarginHorizontal = (columnSpacing * 1.0f * (spanCount - 1)) / spanCount // total horizontal margin per item

        // Continuing the example, the left insets are 0, 4 and 8 and the right insets are 8, 4 and
        // 0, so each gap between neighbours adds up to 12.
        val columnLeftMargin = (columnSpacing - columnTotalMarginHorizontal) * column
        outRect.left = Math.round(columnLeftMargin)

        val columnRightMargin = columnTotalMarginHorizontal - columnLeftMargin
        outRect.right = Math.round(columnRightMargin)

    }
}
