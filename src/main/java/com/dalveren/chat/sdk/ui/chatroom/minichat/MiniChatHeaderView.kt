package com.dalveren.chat.sdk.ui.chatroom.minichat

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dalveren.chat.sdk.ui.common.AvatarView
import com.ixtefen.android.appkit.tools.AppTools

/**
 * Header of the mini chat sheet: the other party's avatar, display name and username, and a button
 * that hides the sheet to its waiting bar. Tapping the avatar or the names reports
 * onTargetInfoTapped to the click callback.
 */
class MiniChatHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val avatarView = AvatarView(context, null)
    private val displayNameText = TextView(context)
    private val usernameText = TextView(context)
    private val hideButton = ImageView(context)
    var clickCallback: MiniChatHeaderClickCallback? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = AppTools.dpToPx(12)
        setPadding(padding, padding, padding, padding)

        val avatarSize = AppTools.dpToPx(32)
        addView(avatarView, LayoutParams(avatarSize, avatarSize))

        val names = LinearLayout(context)
        names.orientation = VERTICAL
        names.setPadding(padding, 0, padding, 0)
        displayNameText.maxLines = 1
        displayNameText.ellipsize = TextUtils.TruncateAt.END
        usernameText.maxLines = 1
        usernameText.ellipsize = TextUtils.TruncateAt.END
        names.addView(displayNameText)
        names.addView(usernameText)
        addView(names, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))

        hideButton.setImageResource(android.R.drawable.arrow_down_float)
        addView(hideButton, LayoutParams(avatarSize, avatarSize))

        val targetInfoClick = OnClickListener { clickCallback?.onTargetInfoTapped() }
        avatarView.setOnClickListener(targetInfoClick)
        names.setOnClickListener(targetInfoClick)
        hideButton.setOnClickListener { clickCallback?.onHideToWaitingBar() }
    }

    fun setMiniChatHeaderClickCallback(callback: MiniChatHeaderClickCallback) {
        clickCallback = callback
    }

    fun updateTargetAvatarImage(avatarUrl: String) {
        avatarView.setAvatar(avatarUrl)
    }

    fun updateTargetUesrNameText(displayName: String) {
        setDisplayName(displayName)
    }

    fun setDisplayName(displayName: String) {
        displayNameText.text = displayName
    }

    fun setUsername(username: String) {
        usernameText.text = username
    }

    companion object {
        /**
         * Read by MiniChatHeaderClickListener only so that this class is initialized.
         */
        @JvmField
        val clinitTrigger = 0
    }
}
