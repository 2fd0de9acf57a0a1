/*
 * Smooth scroller that prefers to align the target item's top with the list's top when vertical
 * scrolling stops.
 */
package com.dalveren.chat.sdk.ui.chatroom.sdk.recyclerview

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

internal class TopSmoothScroller(context: Context) : LinearSmoothScroller(context) {
    override fun getVerticalSnapPreference(): Int = SNAP_TO_START
}
