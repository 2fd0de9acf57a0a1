/*
 * Three-slot grid for delivery-proof images. Each of the first three ids is loaded into its own
 * icon and wired to the shared click path.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.ui.component.image

import android.annotation.SuppressLint
import android.content.Context
import com.beeasy.toppay.R
import com.dalveren.chat.sdk.databinding.ChatActionPanelBinding
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.viewmodel.DeliveryStatusViewModel

@SuppressLint("ViewConstructor")
internal class ThreeImagesView(context: Context): DeliveryProofImageView(context) {

    override fun getContentType(): ImageLayout {
        return ImageLayout.THREE_IMAGES
    }

    /**
     * Inflating in init, ahead of the binding property, lets that binding find the three icons.
     */
    init {
        inflate(context, R.layout.chat_sdk_spx_delivery_status_three_images_view, this)
    }

    private val binding = ChatActionPanelBinding.bind(this)

    override fun bind(viewModel: DeliveryStatusViewModel) {
        super.bind(viewModel)

        // With fewer than three images, the method returns after the base clear and leaves the
        // slots untouched. Images beyond the third are never shown.
        if (viewModel.images.size < 3) {
            return
        }
        val image1 = viewModel.images[0]
        val image2 = viewModel.images[1]
        val image3 = viewModel.images[2]

        // Every slot is loaded with confidential false.
        loadImage(binding.iconOne, image1, false)
        loadImage(binding.iconTwo, image2, false)
        loadImage(binding.iconThree, image3, false)

        setImageClickAction(binding.iconOne, image1)
        setImageClickAction(binding.iconTwo, image2)
        setImageClickAction(binding.iconThree, image3)
    }

}
