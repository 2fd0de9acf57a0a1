/*
 * A card cell that inflates the turn-on-notification layout and binds it through
 * ChatTextRowBinding. The card's button gets a MultiActionClickListener2. bind acts only on an
 * UnsupportedMessage: it clears the host's content background, dispatches Loading to the host and
 * empties the title, subtitle and time texts. As a Pageable it always reports more pages.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import com.renreren.login.v2.ui.widget.MultiActionClickListener2
import com.beeasy.toppay.R
import com.dalveren.chat.sdk.domain.model.ChatRoomMessage
import com.dalveren.chat.sdk.domain.model.UnsupportedMessage
import com.dalveren.chat.sdk.ui.chatroom.sdk.recyclerview.Bindable
import com.dalveren.chat.sdk.ui.chatroom.sdk.recyclerview.Pageable
import com.dalveren.chat.sdk.ui.util.DimenConstants
import com.dalveren.sdk.modules.chat.callback.ChatCallbackResult

/**
 * The constructor takes a host besides the context, rather than the standard view constructors
 * that layout tools expect.
 */
@SuppressLint("ViewConstructor")
internal class TurnOnNotiItemView(context: Context, private val parentView: CellHost?) :
    CardView(context, null), Bindable<Any?>, Pageable {

    val binding: com.dalveren.chat.sdk.databinding.ChatTextRowBinding

    companion object {
        const val TYPE_DEFAULT = 0
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.chat_sdk_turn_on_noti_item_layout, this)
        binding = com.dalveren.chat.sdk.databinding.ChatTextRowBinding.bind(this)
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        radius = DimenConstants.dp4.toFloat()
        elevation = DimenConstants.dp1.toFloat()
        // Compat padding reserves room inside the card for the elevation shadow set above.
        useCompatPadding = true
        binding.button.setOnClickListener(MultiActionClickListener2(context, 3))
    }

    override fun bind(item: Any?) {
        val msg = item as ChatRoomMessage
        // Any other message returns at once, leaving the texts from a previous bind in place.
        if (msg !is UnsupportedMessage) return

        // With no host, the background reset and the Loading event are skipped.
        parentView?.apply {
            setContentBackground(0)
            dispatchEvent(ChatCallbackResult.Loading.instance)
        }

        binding.timeText.text = null
        binding.subtitleText.text = null
        binding.titleText.text = null
    }

    override fun hasMore(): Boolean {
        return true
    }

}
