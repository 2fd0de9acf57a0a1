package com.dalveren.friends.status.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.dalveren.friends.status.service.FriendCampaignService

/**
 * Badge label of a coin campaign: the campaign icon on its left and the campaign text beside it.
 */
open class CoinLabelView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER_VERTICAL
    }

    /**
     * Called once the campaign icon has loaded; the text is the last campaign text stored.
     */
    fun initTextView(drawable: Drawable) {
        setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        text = FriendCampaignService.getCampaignText()
    }
}
