/*
 * A horizontal scroll view that forwards each scroll change, after the base class has handled it,
 * to an optional ScrollViewListener, passing itself and the new and old offsets. The listener may
 * be assigned directly or through setScrollViewListener; with none set, scrolling behaves as in
 * the base view.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

open class ObservableHorizontalScrollView : HorizontalScrollView,
    ObservableScrollView {
    var scrollListener: ScrollViewListener? = null

    override fun onScrollChanged(
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int,
    ) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY)
        if (scrollListener != null) {
            scrollListener?.onScrollChanged(this, scrollX, scrollY, oldScrollX, oldScrollY)
        }
    }

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr,
    )

    fun setScrollViewListener(scrollViewListener: ScrollViewListener) {
        this.scrollListener = scrollViewListener
    }
}
