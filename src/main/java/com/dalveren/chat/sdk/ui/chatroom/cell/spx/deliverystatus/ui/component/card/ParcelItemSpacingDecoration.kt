/*
 * Adds a fixed gap between RecyclerView rows: on top of each row for vertical linear lists, and on
 * the left otherwise.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.ui.component.card

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ParcelItemSpacingDecoration(
    private val spacing: Int
) : RecyclerView.ItemDecoration() {

    /**
     * Fixed to false, so only the else branches below run and no gap is added before the first row
     * or after the last.
     */
    private val includeEdge = false

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val layoutManager = parent.layoutManager as? LinearLayoutManager

        if (layoutManager?.orientation == LinearLayoutManager.VERTICAL) {
            if (includeEdge) {
                if (position == 0) outRect.top = spacing
                outRect.bottom = spacing
            } else {
                // With three rows and a spacing of 8px, rows 1 and 2 get a top offset of 8 and row
                // 0 gets none. A NO_POSITION of -1 also gets no offset.
                if (position > 0) outRect.top = spacing
            }
        } else { // Horizontal or not a LinearLayoutManager
            if (includeEdge) {
                if (position == 0) outRect.left = spacing
                outRect.right = spacing
            } else {
                if (position > 0) outRect.left = spacing
            }
        }
    }
}
