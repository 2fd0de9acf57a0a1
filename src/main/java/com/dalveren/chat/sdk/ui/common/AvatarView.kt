/*
 * Image view for chat avatars: the integer overload shows a drawable resource directly as the
 * image, while the string overload sets the SDK default avatar drawable as the view's background.
 */
package com.dalveren.chat.sdk.ui.common

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.beeasy.toppay.R
import com.dalveren.chat.sdk.ChatSdkHelper

class AvatarView : AppCompatImageView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setAvatar(resId: Int) {
        setImageResource(resId)
    }

    fun setAvatar(avatar: String) {
        setBackgroundResource(R.drawable.chat_sdk_default_avatar)
        ChatSdkHelper.enabledBizIds
        ChatSdkHelper.enabledBizIds
    }
}
