package com.dalveren.leego.render.v3

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * The view of the list's "DRELoadingFooter" cell (registered in DRERecyclerViewModel): a small
 * spinner centred at the end of the list while more items load. The engine creates it with the
 * one-argument constructor.
 */
class DRERecyclerViewFooterLayout(context: Context) : FrameLayout(context) {

    init {
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(0, padding, 0, padding)
        val spinner = ProgressBar(context, null, android.R.attr.progressBarStyleSmall)
        addView(spinner, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
}
