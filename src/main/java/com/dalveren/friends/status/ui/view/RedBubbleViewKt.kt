/*
 * Builds the init block for RedBubbleView. It takes the coin badge text, icon, text colour and
 * background colour from resources, and sets paddings and a single ellipsized line.
 */
@file:JvmName("RedBubbleViewKt")

package com.dalveren.friends.status.ui.view

import android.content.Context
import android.text.TextUtils
import com.dalveren.friends.R
import com.dalveren.friends.status.ui.view.BaseBubbleView.InitScope
import com.dalveren.friends.status.ui.view.BaseBubbleView.Paddings

/**
 * A fresh lambda is returned on each call, so the resources are read again for every view built
 * with it.
 */
internal fun redBubbleViewBuilder(context: Context): InitScope.() -> Unit {
    return {
        setDisplayText(context.resources.getString(R.string.friends_campaign_coin_badge))
        setDrawable(context.resources.getDrawable(R.drawable.friends_campaign_coin_icon))
        setTextColorId(context.resources.getColor(R.color.friends_campaign_badge_text))
        setBackgroundColorId(context.resources.getColor(R.color.friends_campaign_badge_background))
        setBubbleViewPadding(Paddings(8f, 6f, 6f, 6f))
        // Half the screen width in pixels, for example 540 on a display 1080 pixels wide, passed
        // as the limit for the one ellipsized line.
        val s = context.resources.displayMetrics.widthPixels / 2
        setMaxLinesWithEllipsize(1, TextUtils.TruncateAt.END, s)
    }
}
