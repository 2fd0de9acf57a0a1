/*
 * Builds a focusable popup list with one row per item, each row showing the item's icon and text.
 * Tapping a row closes the popup and then reports that item's key to itemListener. The popup and
 * all rows are built once in the constructor, so later changes to the items have no effect.
 * itemListener can be assigned at any time before a tap, and show places the list below the given
 * view.
 */
package com.dalveren.chat.sdk.ui.common

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.dalveren.chat.sdk.databinding.ChatSdkActionDropDownLayoutBinding
import com.dalveren.chat.sdk.ui.util.DimenConstants

class ActionDropDown(context: Context, private val items: List<DropDownItem>) {

    data class DropDownItem(val key: String, val text: String, val drawableRes: Int)

    interface DropDownItemListener {
        fun onItemClick(key: String)
    }

    var popupWindow: PopupWindow? = null
    var itemListener: DropDownItemListener? = null

    init {
        val binding = ChatSdkActionDropDownLayoutBinding.inflate(LayoutInflater.from(context))
        popupWindow = PopupWindow(context).apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            contentView = binding.root
            isFocusable = true
            // A non-null background is set together with isFocusable, which lets touches outside
            // the popup dismiss it.
            setBackgroundDrawable(BitmapDrawable())
        }
        items.forEachIndexed { index, item ->
            val itemView = DropDownItemView(context).apply {
                this.binding.actionIcon.setVisibility(View.VISIBLE)
                this.binding.actionIcon.setImageResource(item.drawableRes)
                this.binding.title.setText(item.text)
                // Only the last row has no divider: with three items, rows 0 and 1 show one and
                // row 2 does not.
                setDividerVisibility(index < items.size - 1)
                setOnClickListener {
                    // The popup closes before the listener runs, so a listener that opens another
                    // popup or screen does not find this one still showing.
                    popupWindow?.dismiss()
                    itemListener?.onItemClick(item.key)
                }
            }
            // Each row fills the popup's width and has a fixed height of twice dp24.
            binding.container.addView(itemView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenConstants.dp24 * 2))
        }
    }

    /**
     * Opens the list below the anchor (the action bar button that was tapped).
     */
    fun show(anchor: View) {
        popupWindow?.showAsDropDown(anchor)
    }
}
