package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A grid's spacing: its edge insets become the container's padding, itemSpacing goes after every
 * item but the last of its row and rowSpacing above every row but the first (as GXGrid's height
 * counts them). The column count is the grid layout manager's span count. The decoration is added
 * only while none exists, so repeated calls do not stack it.
 */
fun setGridContainerItemSpacingAndRowSpacing(container: RecyclerView, insets: Rect?, itemSpacing: Int, rowSpacing: Int) {
    if (insets != null) {
        container.setPadding(insets.left, insets.top, insets.right, insets.bottom)
    }
    if ((itemSpacing == 0 && rowSpacing == 0) || container.itemDecorationCount > 0) {
        return
    }
    container.addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val column = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
            val position = parent.getChildLayoutPosition(view)
            if (position < 0) {
                return
            }
            if (position % column != column - 1) {
                outRect.right = itemSpacing
            }
            if (position >= column) {
                outRect.top = rowSpacing
            }
        }
    })
}
