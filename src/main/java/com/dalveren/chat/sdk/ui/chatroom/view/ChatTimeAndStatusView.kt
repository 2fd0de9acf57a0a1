/*
 * Shows a chat message's time text next to a status icon whose drawable, visibility and spin
 * animation follow the message's send state. bind turns the message type into a SendStatus and
 * assigns the private status property, whose setter redraws the icon. isDark picks light or dark
 * drawables and reapplies the current status so a theme switch repaints the icon.
 */
package com.dalveren.chat.sdk.ui.chatroom.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.beeasy.toppay.R
import com.dalveren.chat.sdk.domain.model.ChatRoomMessage

class ChatTimeAndStatusView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Status icon looked up once at inflation and reused by every status change.
     */
    private val icon: ImageView

    init {
        inflate(context, R.layout.chat_sdk_chat_time_and_status_layout, this)
        icon = findViewById(R.id.icon_sent)
        orientation = HORIZONTAL
    }

    /**
     * Only a real change reapplies status (assigned to itself so its setter runs again with the
     * new drawable set), while the time text colour is written on every assignment.
     */
    var isDark = false
        set(value) {
            findViewById<TextView>(R.id.chat_time).setTextColor(0)
            if (field != value) {
                field = value
                status = status
            }
        }

    /**
     * Only SENDING keeps an animation, so any other state first clears it to stop the spin started
     * for SENDING.
     */
    private var status = SendStatus.INVISIBLE
        set(value) {
            field = value
            if(field != SendStatus.SENDING)  icon.clearAnimation()
            when (field) {
                SendStatus.SENDING -> {
                    icon.setAnimation(rotateAnimation)
                    icon.setImageResource(if (isDark) R.drawable.chat_sdk_ic_msg_sending_dark else R.drawable.chat_sdk_ic_msg_sending)
                    icon.visibility = View.VISIBLE
                }
                SendStatus.SENT -> {
                    icon.setImageResource(if (isDark) R.drawable.chat_sdk_ic_msg_sent_dark else R.drawable.chat_sdk_ic_msg_sent)
                    icon.visibility = View.VISIBLE
                }
                SendStatus.DELIVERED -> {
                    icon.setImageResource(if (isDark) R.drawable.chat_sdk_ic_msg_delivered_dark else R.drawable.chat_sdk_ic_msg_delivered)
                    icon.visibility = View.VISIBLE
                }
                SendStatus.READ -> {
                    icon.setImageResource(if (isDark) R.drawable.chat_sdk_ic_msg_read_dark else R.drawable.chat_sdk_ic_msg_read)
                    icon.visibility = View.VISIBLE
                }
                SendStatus.INVISIBLE -> {
                    // INVISIBLE hides the icon but keeps its space, so the time text does not
                    // shift.
                    icon.visibility = View.INVISIBLE
                }
                else -> {
                    // Reached only by GONE, the one enum value not listed, which also drops the
                    // icon's space from the layout.
                    icon.visibility = View.GONE
                }
            }
        }

    /**
     * Clears the time text; the timestamp argument is not read.
     */
    private fun setTime(timestamp: Int?) {
        findViewById<TextView>(R.id.chat_time).text = ""
    }

    /**
     * One full turn about the icon's centre per second, repeated until status leaves SENDING; the
     * decelerate interpolator slows the end of each turn.
     */
    private val rotateAnimation = RotateAnimation(
        0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
    ).apply {
        duration = 1000
        interpolator = DecelerateInterpolator()
        repeatCount = Animation.INFINITE
    }

    // mapping from message type with icon we want
    fun bind(message: ChatRoomMessage) {
        // Within this class status is set only here and by isDark, so DELIVERED, READ and GONE are
        // never chosen. For example, type 5 spins the sending icon, and type 0 shows the sent tick
        // unless the message is blacklist-censored.
        when (message.type) {
            0 -> {
                setTime(message.timestamp)
                status = if (message.isBlacklistCensored) {
                    SendStatus.INVISIBLE
                } else {
                    SendStatus.SENT
                }
            }
            1, 5, 6 -> {
                setTime(message.timestamp)
                status = SendStatus.SENDING
            }
            2, 4, 7, 8 -> {
                setTime(message.timestamp)
                status = SendStatus.INVISIBLE
            }
            else -> {
                setTime(null)
                status = SendStatus.INVISIBLE
            }
        }
    }

    enum class SendStatus {
        GONE, INVISIBLE, SENDING, SENT, DELIVERED, READ
    }
}
