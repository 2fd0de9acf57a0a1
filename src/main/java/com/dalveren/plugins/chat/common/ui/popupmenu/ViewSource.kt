/*
 * Bounds for placing a menu: a view's bottom edge, or the screen.
 */
package com.dalveren.plugins.chat.common.ui.popupmenu

import android.view.View

internal sealed class ViewSource {
    object Empty : ViewSource()
    data class BoundingView(val view: View) : ViewSource()
}
