/*
 * One row of a popup menu: a horizontal, clickable LinearLayout holding an icon and a text view,
 * which are found by id after inflation and wrapped in a ChatItemBinding. PopupMenu creates one
 * row per item, calls bind and setDividerVisibility, and then adds it to its container.
 */
package com.dalveren.plugins.chat.common.ui.popupmenu

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import com.beeasy.toppay.R
import com.google.android.play.core.splitinstall.o0
import com.dalveren.plugins.chat.databinding.ChatItemBinding
import com.dalveren.sz.picuploadsdk.Logger2

import util.ViewFinder

internal class PopupMenuItemView(
    context: Context
) : LinearLayout(context, null, 0) {
    val binding: ChatItemBinding
    init {
        // Inflating with this as parent attaches the layout's views to this row, so the id lookups
        // below search within it.
        LayoutInflater.from(context).inflate(R.layout.chat_popup_menu_item_layout, this)

        // Report the id of the first child view that could not be found
        var missingViewId = R.id.action_icon
        val iconView = ViewFinder.findViewInGroup(R.id.action_icon, this) as ImageView?
        var textView: AppCompatTextView? = null
        if (iconView != null) {
            missingViewId = R.id.text
            textView = ViewFinder.findViewInGroup(R.id.text, this) as AppCompatTextView?
        }
        // Reached if either view is missing; missingViewId names the first absent one, which is
        // the icon id when both are missing.
        if (iconView == null || textView == null) {
            throw NullPointerException("Missing required view with ID: " + resources.getResourceName(missingViewId))
        }
        binding = ChatItemBinding(this, iconView, textView)

        orientation = HORIZONTAL
        isClickable = true

        val horizontalPadding = o0.k(R.dimen.chat_popup_menu_item_horizontal_padding)
        setPadding(horizontalPadding, paddingTop, horizontalPadding, paddingBottom)

        // Starts GONE, but setIconVisibility uses INVISIBLE, so once bind or setIcon runs, a
        // hidden icon still takes up space.
        binding.imageView.visibility = View.GONE
        binding.imageView.setColorFilter(o0.j(R.color.black87))
    }

    /**
     * Resets the row: hides the icon, clears the text and applies one colour to both the text and
     * the icon.
     */
    fun bind(popupMenuItem: PopupMenu.PopupMenuItem) {
        binding.imageView.run {
            setIconVisibility(false)
        }
        binding.textView.run {
            text = null
            val tintColor = o0.j(R.color.black87)
            setTextColor(tintColor)
            binding.imageView.setColorFilter(tintColor)
        }
    }

    fun setIcon(iconDrawable: Drawable?) {
        if (iconDrawable != null) {
            binding.imageView.run {
                // Unless the image size hook takes the drawable, it is set on the view directly.
                if (!Logger2.isSameDrawable(iconDrawable, this)) {
                    setImageDrawable(iconDrawable)
                }
                setIconVisibility(true)
            }
        } else {
            setIconVisibility(false)
        }
    }

    private fun setIconVisibility(isVisible: Boolean) {
        binding.imageView.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * PopupMenu passes index < size - 1, so with three items rows 0 and 1 get the divider
     * background and row 2 does not.
     */
    fun setDividerVisibility(isVisible: Boolean) {
        setBackgroundResource(
            if (isVisible) {
                R.drawable.chat_popup_menu_item_bg_with_divider
            } else {
                R.drawable.chat_popup_menu_item_bg_no_divider
            }
        )
    }
}
