/*
 * Cell for a single delivery-proof image that shows and makes clickable the first id in the view
 * model.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.ui.component.image

import android.annotation.SuppressLint
import android.content.Context
import com.beeasy.toppay.R
import com.dalveren.chat.sdk.databinding.ChatIconBinding
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.viewmodel.DeliveryStatusViewModel

@SuppressLint("ViewConstructor")
internal class SingleImageView(context: Context): DeliveryProofImageView(context) {

    override fun getContentType(): ImageLayout {
        return ImageLayout.SINGLE_IMAGE
    }

    /**
     * This runs before the binding initializer below, so the inflated children exist when it
     * binds.
     */
    init {
        inflate(context, R.layout.chat_sdk_spx_delivery_status_single_image_message_view, this)
    }

    private val binding = ChatIconBinding.bind(this)

    override fun bind(viewModel: DeliveryStatusViewModel) {
        super.bind(viewModel)

        // With an empty list, nothing is loaded and earlier state stays.
        if (viewModel.images.isEmpty()) {
            return
        }
        // Only index 0 is used; any further images are ignored.
        val image = viewModel.images[0]
        loadImage(binding.iconView, image, false)
        setImageClickAction(binding.iconView, image)
    }
}
