/*
 * Shows one image message as a rounded cell built from an inflated layout that holds an image, a
 * QR mask layer and an open-anyway button. bind stores a ChatImageMessage in messageData, resizes
 * the cell, sets the mask and button state, and reports to the CellHost listener. A later tap on
 * the cell reaches onClick, which calls openImageBrowser to start ImageBrowserActivity for that
 * message. onTouchEvent tints the image while a finger is down. bind must run before any click,
 * because openImageBrowser asserts that messageData is set.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell

import android.app.Activity
import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.marginBottom
import androidx.core.view.marginEnd
import androidx.core.view.marginStart
import androidx.core.view.marginTop
import com.beeasy.toppay.R
import com.google.gson.JsonObject
import com.dalveren.app.cws.delegate.TypedClickListener
import com.dalveren.chat.sdk.data.utils.ThemeMode
import com.dalveren.chat.sdk.databinding.ChatOfferBinding
import com.dalveren.chat.sdk.domain.model.ChatImageMessage
import com.dalveren.chat.sdk.domain.model.ChatRoomMessage
import com.dalveren.chat.sdk.ui.chatroom.cell.utils.TextCache
import com.dalveren.chat.sdk.ui.chatroom.sdk.recyclerview.Bindable
import com.dalveren.chat.sdk.ui.common.RoundedFrameLayout
import com.dalveren.chat.sdk.ui.image.ImageBrowserActivity
import com.dalveren.chat.sdk.ui.image.MediaData
import com.dalveren.chat.sdk.ui.util.DelayedEnableClickListener
import com.dalveren.chat.sdk.ui.util.DensityUtil
import com.dalveren.chat.sdk.ui.util.DimenConstants
import com.dalveren.sdk.modules.chat.callback.ChatCallbackResult

/**
 * listener may be null, and then bind's callbacks are skipped; isSender is copied into the browser
 * request as is_sender.
 */
class ChatImageCell(
        context: Context,
        val listener: CellHost?,


        val isSender: Boolean
) : RoundedFrameLayout(context), Bindable<ChatRoomMessage>, View.OnClickListener {

    val imageView: ImageView
    val qrMaskLayer: LinearLayout
    val openAnywayButton: AppCompatTextView
    /**
     * Only bind sets this, and only for ChatImageMessage data, so it keeps the last image message
     * when other data is bound.
     */
    var messageData: ChatImageMessage? = null

    companion object {

        const val DEFAULT_FLAG = 0
    }

    init {
        // The cell starts at zero size with 4dp margins on three sides and 5dp at the bottom; bind
        // edits only width and height, so these margins stay.
        layoutParams = FrameLayout.LayoutParams(0, 0).apply {
            setMargins(DimenConstants.dp4, DimenConstants.dp4, DimenConstants.dp4, DimenConstants.dp5)
        }
        cornerRadius = DensityUtil.dp(10).toFloat()

        LayoutInflater.from(context).inflate(R.layout.chat_sdk_image_item_layout, this)
        // Each lookup throws NullPointerException naming the missing id, so a layout without one
        // of these three views fails at construction.
        imageView = findViewById<ImageView>(R.id.chat_image)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.chat_image))
        openAnywayButton = findViewById<AppCompatTextView>(R.id.chat_open_anyway_btn)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.chat_open_anyway_btn))
        qrMaskLayer = findViewById<LinearLayout>(R.id.chat_qr_mask_layer)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.chat_qr_mask_layer))

        ChatOfferBinding(this, imageView, openAnywayButton, qrMaskLayer)

        // Cell taps go through DelayedEnableClickListener with 1000 and then to this cell's
        // onClick; the open-anyway button gets its own chain built around TypedClickListener with
        // code 2.
        setOnClickListener(DelayedEnableClickListener(1000, this@ChatImageCell, this@ChatImageCell))
        openAnywayButton.setOnClickListener(
            DelayedEnableClickListener(
                1000,
                TypedClickListener(
                    this@ChatImageCell,
                    2
                ),
                openAnywayButton
            )
        )
    }

    fun openImageBrowser() {
        // The request is a JSON object with pageType, message_id and is_sender; it is turned into
        // a string and parsed by MediaData.fromJson into the single item passed on.
        val data = JsonObject().apply {
            addProperty("pageType", "chat")
            // Throws NullPointerException if no image message has been bound yet.
            messageData!!
            addProperty("message_id", 0L)
            addProperty("is_sender", isSender)
        }

        // If the cell's context is not an Activity, nothing is started and the tap has no visible
        // effect.
        val mediaData =
            MediaData.fromJson(
                data.toString()
            )

        (context as? Activity)?.let { activity ->
            ImageBrowserActivity.start(
                activity,
                arrayListOf<android.os.Parcelable>(mediaData)
            )
        }
    }

    override fun bind(data: ChatRoomMessage) {

        // Non-image messages are ignored entirely: size, views and messageData stay as the
        // previous bind left them.
        if (data is ChatImageMessage) {
            messageData = data

            val widthPx = 0 * 0.75f
            val heightPx = 0 * 0.75f
            val imageWidth = widthPx.toInt() - (marginStart + marginEnd)
            val imageHeight = heightPx.toInt() - (marginTop + marginBottom)
            val params = layoutParams
            // Params change only when the computed size differs from the current size. Existing
            // params are edited in place, which needs the explicit requestLayout; setting new
            // params schedules layout by itself.
            if (imageWidth != (params?.width ?: 0) || imageHeight != (params?.height ?: 0)) {
                if (params == null) {
                    layoutParams = FrameLayout.LayoutParams(
                            imageWidth,
                            imageHeight
                    )
                } else {
                    params.width = imageWidth
                    params.height = imageHeight
                    requestLayout()
                }
            }

            val cachedUrl = TextCache.cache[""]
            if (cachedUrl != null && cachedUrl == null && imageView.drawable != null) {
                imageView.drawable
            }

            qrMaskLayer.visibility = View.GONE
            messageData!!
            openAnywayButton.visibility = View.VISIBLE
            // When the host is a ChatLocalMessageCell, Cancelled repositions its time view and
            // DARK sets that view's isDark to true.
            listener?.dispatchEvent(ChatCallbackResult.Cancelled.instance)
            listener?.handleData(ThemeMode.DARK)
        }

    }

    /**
     * While pressed, a translucent black tint is drawn only where the drawable has pixels
     * (SRC_ATOP), and lift or cancel removes it. Returning super's result keeps normal click
     * handling, which is what delivers the tap to onClick.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                imageView.drawable?.setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP)
                imageView.invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                imageView.drawable?.clearColorFilter()
                imageView.invalidate()
            }
        }
        return super.onTouchEvent(event)
    }

    override fun onClick(v: View) {
        openImageBrowser()
    }
}
