/*
 * Sets item offsets for a four-column grid with a one-pixel gutter, working out each cell's column
 * and row from its adapter position; a constant selects the left-to-right branch.
 */
package com.dalveren.react.modules.galleryview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration() : RecyclerView.ItemDecoration() {
    private val spanCount = 4
    private val spacing = 1
    private val isRtl = false

    /**
     * It is assumed that the `LayoutManager` is a [GridLayoutManager] with [spanCount] columns
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view) // item position
        val column: Int = position % spanCount
        if (isRtl) {
            outRect.apply {
                left = spacing - column * spacing / spanCount
                right = (column + 1) * spacing / spanCount
                if (position < spanCount) {
                    top = spacing
                }
                bottom = spacing
            }
        } else {
            outRect.apply {
                left = column * spacing / spanCount
                // With spacing 1, integer division gives left 0 and right 1, 1, 1, 0 for columns 0
                // to 3.
                right = spacing - (column + 1) * spacing / spanCount
                // Only rows after the first get a top gap.
                if (position >= spanCount) {
                    top = spacing
                }
            }
        }
    }
}
