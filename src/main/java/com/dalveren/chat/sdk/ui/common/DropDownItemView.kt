/*
 * One clickable horizontal row of a drop-down menu, which inflates its item layout into itself.
 * The action icon starts hidden. setDividerVisibility switches the background between a divider
 * drawable and a no-divider drawable.
 */
package com.dalveren.chat.sdk.ui.common

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.core.view.isVisible

import com.beeasy.toppay.R
import com.dalveren.chat.sdk.databinding.ChatSdkDropDownItemLayoutBinding
import com.dalveren.chat.sdk.ui.util.DimenConstants

class DropDownItemView(context: Context) : LinearLayout(context, null, 0) {
    val binding: ChatSdkDropDownItemLayoutBinding

    init {
        binding = ChatSdkDropDownItemLayoutBinding.inflate(LayoutInflater.from(context), this)
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        orientation = HORIZONTAL
        // Marks the row clickable so it takes touches and pressed states from its background.
        isClickable = true
        // Only the start edge is padded, by DimenConstants.dp16.
        setPadding(DimenConstants.dp16, 0,0,0)
        binding.actionIcon.isVisible = false
        binding.actionIcon.setColorFilter(0)
    }

    fun setDividerVisibility(isVisible: Boolean){
        if(isVisible){
            setBackgroundResource(R.drawable.chat_sdk_dropdown_item_bg_with_divider)
        } else setBackgroundResource(R.drawable.chat_sdk_dropdown_item_bg_no_divider)
    }
}
