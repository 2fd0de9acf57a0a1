/*
 * RecyclerView with no scrollbars that records the last span count applied, so DUGridNode can skip
 * rebuilding an unchanged grid layout.
 */
package com.ixbevo.dynamic.render.view.list

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

class SpanRecyclerView(context: Context) : RecyclerView(context) {

    /**
     * Starts at 0, which never equals a positive span count, so the first bind always configures
     * the grid.
     */
    var preSpanCount = 0

    init {
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        // Keeps up to 10 recycled views of view type 0.
        recycledViewPool.setMaxRecycledViews(0, 10)
    }
}
