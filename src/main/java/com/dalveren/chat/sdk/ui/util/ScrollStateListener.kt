/*
 * Shows the sticky header from the start of a drag until the RecyclerView comes to rest, and keeps
 * it hidden otherwise. It does this by passing scroll-state changes to the owning
 * StickyHeaderDecoration.
 */
package com.dalveren.chat.sdk.ui.util

import androidx.recyclerview.widget.RecyclerView

class ScrollStateListener(private val owner: StickyHeaderDecoration) :
        RecyclerView.OnScrollListener() {
        /**
         * Leaves IDLE only on the first non-idle state; later DRAGGING or SETTLING changes are
         * ignored until IDLE resets it.
         */
        private var scrollState: Int = RecyclerView.SCROLL_STATE_IDLE

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    scrollState = newState
                    owner.setHeaderVisible(false)
                }
                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                        scrollState = newState
                        owner.setHeaderVisible(true)
                    }
                }
                RecyclerView.SCROLL_STATE_SETTLING -> {
                    // A fling that follows a drag keeps the header visible, because scrollState is
                    // already DRAGGING. For example, IDLE→DRAGGING→SETTLING→IDLE shows the header
                    // on the drag and hides it only at IDLE.
                    if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                        scrollState = newState
                        owner.setHeaderVisible(false)
                    }
                }
            }
        }
    }
