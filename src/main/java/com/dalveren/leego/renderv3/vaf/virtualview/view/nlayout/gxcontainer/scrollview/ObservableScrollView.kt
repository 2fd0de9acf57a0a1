/*
 * Horizontal scroll view that reports every scroll offset change to one optional listener, after
 * the platform's own handling.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.scrollview

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

open class ObservableScrollView : HorizontalScrollView {

    var scrollListener: ScrollViewListener? = null

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attributeSet: AttributeSet?) :
            super(context, attributeSet)

    constructor(context: Context?, attributeSet: AttributeSet?, i: Int) :
            super(context, attributeSet, i)


    fun setScrollViewListener(scrollViewListener: ScrollViewListener) {
        this.scrollListener = scrollViewListener
    }

    /**
     * Arguments are new x, new y, old x and old y as the platform passes them; they reach the
     * listener unchanged, and with no listener set nothing else happens.
     */
    override fun onScrollChanged(i: Int, i2: Int, i3: Int, i4: Int) {
        super.onScrollChanged(i, i2, i3, i4)
        val scrollViewListener = this.scrollListener
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, i, i2, i3, i4)
        }
    }

}
