/*
 * The coin-campaign bubble window, which inflates red_bubble_view and auto-dismisses after 5000
 * ms. Its listener keeps FriendCampaignService's showing and need-to-show flags in step with the
 * window.
 */
package com.dalveren.friends.status.ui.window

import android.app.Activity
import com.dalveren.friends.R
import com.dalveren.friends.bizcommon.logger.Logger
import com.dalveren.friends.status.service.FriendCampaignService

class RedBubbleWindow(context: Activity) : BubbleWindow(
    context,
    R.layout.red_bubble_view,
    R.id.bubble_view,
    5000
) {
    companion object {
        const val TAG = "RedBubbleWindow2"
    }
    /**
     * Showing state is read from the service flag set in onPreShow, not from the popup itself.
     */
    override val isCurrentShowing: Boolean
        get() {
            return FriendCampaignService.isCoinBubbleViewShowing
        }

    init {
        setTimedBubbleListener(object : BubbleWindow.TimedBubbleListener {
            override fun onPreShow() {
                FriendCampaignService.isCoinBubbleViewShowing = true
            }

            override fun onPostShow() {
            }

            // If the bubble or the label is still pending, the label is marked as needed and the
            // showing and bubble flags are cleared, so false lets dismiss go ahead. Otherwise true
            // cancels the timed dismiss.
            override fun onPreDismiss(): Boolean {
                val service = FriendCampaignService
                if (service.isNeedShowCoinBubble
                    || service.isNeedShowCoinLabel
                ) {
                    service.isNeedShowCoinLabel = true
                    service.isCoinBubbleViewShowing = false
                    service.isNeedShowCoinBubble = false
                } else {
                    Logger.log("FriendCampaign", "is already click status tab")
                    return true
                }
                return false
            }

            override fun onDismiss() {

            }
        })
    }
}
