/*
 * Shows a notice banner with an optional start icon and a dismiss cross. The constructor inflates
 * the binding into itself, seeds default colors, overrides them from styleable attributes, then
 * applies the result to the views once. Afterwards setNotice, setLeftIcon and setOnDismissListener
 * change the inflated views directly, and the private fields are read only during construction.
 */
package com.dalveren.chat.sdk.ui.common

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.beeasy.toppay.R
import com.ixtefen.android.appkit.tools.AppTools
import com.google.android.play.core.splitinstall.ResourceStrings
import com.dalveren.chat.sdk.databinding.ChatSdkNoticeViewBinding

class NoticeView : FrameLayout {

    /**
     * Exposed so callers can reach the text and cross views directly.
     */
    val binding: ChatSdkNoticeViewBinding

    @ColorInt
    private var backgroundColor = 0

    @ColorInt
    private var textColor = 0

    private var noticeText: String? = null
    private var leftIcon: Drawable? = null
    private var hideCross: Boolean = false

    @ColorInt
    private var crossTintColor = 0

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        // Inflated without attaching, then added by addView so the layout root becomes a child of
        // this view.
        binding = ChatSdkNoticeViewBinding.inflate(
            LayoutInflater.from(getContext()),
            this,
            false
        )
        addView(binding.root)
        // Seeded before the attribute loop so XML that omits the background or text color still
        // gets green_banner and white.
        backgroundColor = ContextCompat.getColor(getContext(), R.color.green_banner)
        textColor = ContextCompat.getColor(getContext(), R.color.white)

        val attributes = context.obtainStyledAttributes(attrs, R.styleable.CplNoticeView)
        // Only attributes present in the XML are visited, so an absent one leaves its field
        // unchanged: hideCross stays false and crossTintColor stays 0.
        for (i in 0 until attributes.indexCount) {
            val attribute = attributes.getIndex(i)
            // Styleable indices: 0 background, 1 cross tint, 2 hide cross, 3 left icon, 4 text, 5 text color
            if (attribute == 0) {
                backgroundColor = attributes.getColor(
                    attribute,
                    ContextCompat.getColor(context, R.color.green_banner)
                )
            } else if (attribute == 5) {
                textColor = attributes.getColor(
                    attribute,
                    ContextCompat.getColor(context, R.color.white)
                )
            } else if (attribute == 4) {
                noticeText = attributes.getString(attribute)
            } else if (attribute == 3) {
                leftIcon = attributes.getDrawable(attribute)
            } else if (attribute == 2) {
                hideCross = attributes.getBoolean(attribute, false)
            } else if (attribute == 1) {
                crossTintColor =
                    attributes.getColor(
                        attribute,
                        ContextCompat.getColor(context, R.color.white)
                    )
            }
        }
        attributes.recycle()

        setBackgroundColor(backgroundColor)
        binding.noticeText.setTextColor(textColor)
        leftIcon?.let { setLeftIcon(it) }
        // A null or empty text attribute leaves the text already in the inflated layout.
        if (!TextUtils.isEmpty(noticeText)) {
            binding.noticeText.text = noticeText
        }
        binding.noticeCross.visibility = if (hideCross) GONE else VISIBLE
        binding.noticeCross.setColorFilter(crossTintColor)
    }

    fun setLeftIcon(drawable: Drawable) {
        val height = AppTools.dpToPx(20)
        // setCompoundDrawablesRelative uses the drawable's existing bounds, hence the fixed 20dp
        // square; the icon sits at the start edge, which is the right side in right-to-left
        // layouts.
        drawable.setBounds(0, 0, height, height)
        binding.noticeText.setCompoundDrawablesRelative(drawable, null, null, null)
    }

    fun setLeftIcon(@DrawableRes drawableId: Int) {
        // The !! throws NullPointerException if the resource does not resolve to a drawable.
        setLeftIcon(ContextCompat.getDrawable(context, drawableId)!!)
    }

    fun setNotice(text: String) {
        binding.noticeText.text = text
    }

    fun setOnDismissListener(dismissListener: OnClickListener) {
        binding.noticeCross.setOnClickListener(dismissListener)
    }
}
