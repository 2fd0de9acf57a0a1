/*
 * The nested-scrolling counterpart of the horizontal observable view: each onScrollChanged first
 * runs the base handling, then passes this view and the new and old offsets to scrollListener if
 * one is set. The JvmOverloads constructor also allows creation without attributes.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout

import android.content.Context
import android.util.AttributeSet

import androidx.core.widget.NestedScrollView

open class ObservableNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : NestedScrollView(context, attrs), ObservableScrollView {
    var scrollListener: ScrollViewListener? = null

    override fun onScrollChanged(
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int,
    ) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY)
        scrollListener?.onScrollChanged(this, scrollX, scrollY, oldScrollX, oldScrollY)
    }

    fun setScrollViewListener(scrollViewListener: ScrollViewListener) {
        this.scrollListener = scrollViewListener
    }
}
