/*
 * Two-slot grid for delivery-proof images that loads the first two ids side by side and routes
 * taps on either to onImageClickListener.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.ui.component.image

import android.annotation.SuppressLint
import android.content.Context
import com.beeasy.toppay.R
import com.dalveren.chat.sdk.databinding.ChatImageRowBinding
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.viewmodel.DeliveryStatusViewModel

@SuppressLint("ViewConstructor")
internal class TwoImagesView(context: Context): DeliveryProofImageView(context) {

    override fun getContentType(): ImageLayout {
        return ImageLayout.TWO_IMAGES
    }

    /**
     * This must come before the binding initializer, because declaration order decides which runs
     * first.
     */
    init {
        inflate(context, R.layout.chat_sdk_spx_delivery_status_two_images_view, this)
    }

    private val binding = ChatImageRowBinding.bind(this)

    override fun bind(viewModel: DeliveryStatusViewModel) {
        super.bind(viewModel)

        // If only one image is present, neither slot is updated.
        if (viewModel.images.size < 2) {
            return
        }
        val image1 = viewModel.images[0]
        val image2 = viewModel.images[1]

        loadImage(binding.firstImage, image1, false)
        loadImage(binding.secondImage, image2, false)

        // Each slot's click carries its own image id, so the handler can tell the two images
        // apart.
        setImageClickAction(binding.firstImage, image1)
        setImageClickAction(binding.secondImage, image2)
    }

}
