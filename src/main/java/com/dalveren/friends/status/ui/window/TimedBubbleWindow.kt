/*
 * The status bubble window, which inflates image_text_bubble_view with a dismiss delay the caller
 * can set. Its listener mirrors showing state into StatusBubbleService.
 */
package com.dalveren.friends.status.ui.window

import android.app.Activity
import com.dalveren.friends.R
import com.dalveren.friends.status.service.StatusBubbleService

class TimedBubbleWindow(
    context: Activity,
    dismissTimeMillis: Long = 5000
) : BubbleWindow(
    context,
    R.layout.image_text_bubble_view,
    R.id.bubble_view,
    dismissTimeMillis
) {
    /**
     * Read from the service flag that onPreShow sets and onPreDismiss clears.
     */
    override val isCurrentShowing: Boolean
        get() = StatusBubbleService.isStatusBubbleShowing()

    init {
        setTimedBubbleListener(object : BubbleWindow.TimedBubbleListener {
            override fun onPreShow() {
                StatusBubbleService.setStatusBubbleShowing(true)
            }

            override fun onPostShow() {
            }

            // Clears the flag and never vetoes, so the timer always reaches dismiss unless the
            // activity is finishing.
            override fun onPreDismiss(): Boolean {
                StatusBubbleService.setStatusBubbleShowing(false)
                return false
            }

            override fun onDismiss() {
            }
        })
    }

    companion object {
        const val TAG = "TimedBubbleWindow"
    }
}
