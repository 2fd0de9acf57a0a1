/*
 * Loading indicator on a transparent background that inflates the dots layout into itself and,
 * being clickable and focusable, absorbs touches; @JvmOverloads adds the (Context, AttributeSet)
 * constructor that XML inflation calls.
 */
package com.ixbevo.basesdk.loading

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.beeasy.toppay.R

class SppDotsLoading @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null) : FrameLayout(context, attrs, 0) {
    init {
        val loadingView: FrameLayout = LayoutInflater.from(context).inflate(R.layout.spp_dots_loading_layout, this, true) as FrameLayout
        setBackgroundResource(R.color.transparent)
        isClickable = true
        isFocusable = true
        isFocusableInTouchMode = true
    }
}
