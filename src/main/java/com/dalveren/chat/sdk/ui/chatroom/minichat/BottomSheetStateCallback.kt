package com.dalveren.chat.sdk.ui.chatroom.minichat

import android.app.Activity
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Watches the mini chat's sheet once it is expanded: a sheet pushed back down (collapsed to its
 * zero peek height, or hidden) closes the mini chat's activity. Equal for the same view, so the
 * sheet holds one per view.
 */
data class BottomSheetStateCallback(val view: MiniChatView) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN) {
            (view.context as? Activity)?.finish()
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }
}
