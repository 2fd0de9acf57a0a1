/*
 * Builds a gallery card by inflating its layout into this FrameLayout and resolving the count,
 * overlay, play-button and image views by id, once, in init. If any of these views is absent,
 * construction stops with a NullPointerException that names that view's resource.
 */
package com.dalveren.plugins.chat.review.buyergallery

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import text.LogHelper
import com.beeasy.toppay.R
import com.dalveren.plugins.chat.databinding.ChatConstraintBinding
import com.dalveren.plugins.chat.utils.RoundedImageView

class BuyerGalleryCardItemView(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {
    private var baseContext: Context = context

    init {
        // attachToRoot is false, so the inflated root is attached only by the addView call inside
        // apply.
        LayoutInflater.from(context)
            .inflate(R.layout.msg_review_buyer_gallery_card_item_view, this, false)
            .apply {
                addView(this)
                // Reassigned before each lookup so that the catch block reports the id whose
                // lookup failed.
                lateinit var id: Number
                try {
                    id = R.id.more_gallery_count
                    // A null lookup becomes a NullPointerException here; a view of the wrong type
                    // throws ClassCastException instead, which the catch does not rewrap.
                    val moreGalleryCountView = LogHelper.findViewInGroup(R.id.more_gallery_count, this) as TextView?
                        ?: throw NullPointerException("more_gallery_count")
                    id = R.id.overlay_view
                    val overlayView = LogHelper.findViewInGroup(R.id.overlay_view, this) as View?
                        ?: throw NullPointerException("overlay_view")
                    id = R.id.play_button
                    val playButtonView = LogHelper.findViewInGroup(R.id.play_button, this) as ImageView?
                        ?: throw NullPointerException("play_button")
                    id = R.id.product_image
                    val productImageView = LogHelper.findViewInGroup(R.id.product_image, this) as RoundedImageView?
                        ?: throw NullPointerException("product_image")
                    // Requires the inflated root to be a ConstraintLayout, or a ClassCastException
                    // escapes init.
                    ChatConstraintBinding(this as androidx.constraintlayout.widget.ConstraintLayout, moreGalleryCountView, overlayView, productImageView)
                } catch (e: NullPointerException) {
                    throw NullPointerException("Missing required view with ID: ${resources.getResourceName(id.toInt())}")
                }
            }
    }

    fun setProductImage(url: String) {
        // baseContext is assigned at construction, so this access is always safe
        baseContext
    }
}
