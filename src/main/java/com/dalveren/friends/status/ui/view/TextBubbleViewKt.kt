/*
 * Builds the init block for TextBubbleView. It takes the status text from StatusBubbleService,
 * colours from resources and wider paddings than the red bubble.
 */
@file:JvmName("TextBubbleViewKt")

package com.dalveren.friends.status.ui.view

import android.content.Context
import android.text.TextUtils
import com.dalveren.friends.R
import com.dalveren.friends.status.service.StatusBubbleService
import com.dalveren.friends.status.ui.view.BaseBubbleView.InitScope
import com.dalveren.friends.status.ui.view.BaseBubbleView.Paddings
import com.dalveren.friends.util.UiUtils

internal fun textBubbleViewBuilder(context: Context): InitScope.() -> Unit {
    return {
        setDisplayText(StatusBubbleService.getDisplayText())
        setTextColorId(context.resources.getColor(R.color.friends_status_bubble_text))
        setBackgroundColorId(context.resources.getColor(R.color.friends_status_bubble_background))
        // Caps the single ellipsized line at 179 dp, converted to pixels by UiUtils.dpToPx, rather
        // than at a fraction of the screen width.
        setMaxLinesWithEllipsize(
            1,
            TextUtils.TruncateAt.END,
            UiUtils.dpToPx(179f).toInt()
        )
        setBubbleViewPadding(Paddings(12f, 7f, 12f, 7f))
    }
}
