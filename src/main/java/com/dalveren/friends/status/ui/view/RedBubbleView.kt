/*
 * A bubble view whose styling comes from redBubbleViewBuilder. customInit then asks
 * FriendCampaignService for the campaign text and icon.
 */
package com.dalveren.friends.status.ui.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import com.dalveren.friends.status.service.FriendCampaignService

class RedBubbleView : BaseBubbleView {
    constructor(context: Context) : super(context, redBubbleViewBuilder(context))
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs, redBubbleViewBuilder(context))
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle, redBubbleViewBuilder(context))

    /**
     * Each service value replaces what is shown only when present: empty text and a null drawable
     * are both skipped.
     */
    override fun customInit() {
        val displayText = FriendCampaignService.getCampaignText()
        text = text
        if (!TextUtils.isEmpty(displayText)) {
            updateView(displayText)
        }
        val drawable = FriendCampaignService.getCampaignDrawable(context)
        if (drawable != null) {
            updateView(drawable)
        }
    }
}
