/*
 * One-shot layout listener that, after the next layout of the view it is attached to, scrolls the
 * list so that the item after a given position sits at an offset. The offset is derived from the
 * anchor's parent height and the height of a second view.
 */
package com.dalveren.chat.sdk.ui.chatroom.sdk.recyclerview

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalveren.chat.sdk.ui.chatroom.sdk.ScrollConfig

class OffsetLayoutChangeListener(
    private val position: Int,
    private val itemCount: Int,
    private val anchor: View,
    private val layout: View,
    private val manager: LinearLayoutManager,
    private val alignment: ScrollConfig.Alignment
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // The listener removes itself first, so the scroll runs only once even though scrolling
        // causes further layouts.
        v.removeOnLayoutChangeListener(this)
        val container = (anchor.parent) as View

        val target = when (alignment) {
            // For Top, the offset is the container height minus the layout height, for example
            // 1000 - 200 = 800; Center halves that to 400.
            ScrollConfig.Alignment.Top -> container.height - layout.height
            ScrollConfig.Alignment.Center -> (container.height - layout.height) / 2
        }
        // The position + 1 is clamped to the last index; for example, position 9 with itemCount 10
        // scrolls to 9.
        manager.scrollToPositionWithOffset(
            if (position + 1 > itemCount - 1) itemCount - 1 else position + 1,
            target
        )
    }
}
