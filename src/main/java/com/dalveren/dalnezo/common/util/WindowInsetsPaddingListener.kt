/*
 * Sets a view's padding from the system bar insets on the chosen sides and keeps the view's
 * current padding on the other sides.
 */
package com.dalveren.dalnezo.common.util

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

class WindowInsetsPaddingListener(
    val padLeft: Boolean,
    val padTop: Boolean,
    val padRight: Boolean,
    val padBottom: Boolean
) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val sys = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Insets replace existing padding rather than adding to it: with padTop true and a top
        // inset of 24, paddingTop becomes 24 whatever it was before.
        view.setPadding(
            if (padLeft) sys.left else view.paddingLeft,
            if (padTop) sys.top else view.paddingTop,
            if (padRight) sys.right else view.paddingRight,
            if (padBottom) sys.bottom else view.paddingBottom
        )
        // The insets are returned unconsumed, so child views still receive them.
        return insets
    }
}
