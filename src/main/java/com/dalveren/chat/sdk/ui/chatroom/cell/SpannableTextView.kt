/*
 * A text cell that builds its text from an empty spannable carrying a TextViewLinkSpan and a
 * transparent ForegroundColorSpan, then runs LinkUtils.linkify over itself. The width limit is
 * computed once at construction. Each bind then rebuilds the text. When a host is present, bind
 * also measures the layout against that limit, applies right padding and reports the width of the
 * last line to the host.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.beeasy.toppay.R
import com.dalveren.chat.sdk.ChatSdkHelper
import com.dalveren.chat.sdk.data.utils.ChatLayoutUtils
import com.dalveren.chat.sdk.domain.model.ChatRoomMessage
import com.dalveren.chat.sdk.domain.utils.MessageSplitUtils
import com.dalveren.chat.sdk.ui.chatroom.sdk.recyclerview.Bindable
import com.dalveren.chat.sdk.ui.util.DimenConstants
import com.dalveren.design.tokens.TypographyToken
import com.dalveren.design.tokens.extension.applyTypography
import com.dalveren.plugins.chat.utils.LinkUtils
import com.dalveren.sdk.modules.chat.callback.ChatCallbackResult

internal class SpannableTextView(context: Context, val parentView: CellHost?) :
    AppCompatTextView(context), Bindable<Any?> {
    private var maxWidth: Int

    init {
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        setTextColor(ContextCompat.getColor(context, R.color.black87))
        applyTypography(TypographyToken.Normal)
        val padding = DimenConstants.dp10
        setPadding(padding, padding, padding, padding)
        // Computed once from computeSplit(10000, false); every later bind measures against this
        // same limit.
        maxWidth = MessageSplitUtils.computeSplit(10000, false).second
    }

    override fun bind(item: Any?) {
        // A null item or an item of any other type throws here, before any text is set.
        val msg = item as ChatRoomMessage
        val textViewLinkSpan = TextViewLinkSpan(this)

        val enabledBizIds = ChatSdkHelper.enabledBizIds

        val linkText = SpannableString("")
        linkText.setSpan(
            textViewLinkSpan,
            0,
            0,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        linkText.setSpan(
            ForegroundColorSpan(Color.TRANSPARENT),
            0,
            0,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        text = SpannableStringBuilder("").append(linkText)

        // Runs after the text is assigned, so linkify works on the final text.
        LinkUtils.linkify(this)

        if (parentView != null) {
            val result = ChatLayoutUtils.measureMaxLineWidth(this, maxWidth)
            val layout = result.first
            val width = result.second
            // The last line is at index lineCount - 1; for a three-line layout that is index 2.
            val lastLineWidth = layout.getLineWidth(layout.lineCount - 1).toInt()
            // Padding is applied from the measured width and the limit before the host is
            // notified.
            ChatLayoutUtils.applyTextRightPadding(this, width, maxWidth, false)
            // The last-line width travels to the host wrapped in a Failure result.
            parentView.dispatchEvent(ChatCallbackResult.Failure(lastLineWidth))
        }
    }
}
