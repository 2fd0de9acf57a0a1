/*
 * Grid for four or more delivery-proof images. It shows the first four ids and, when more exist, a
 * "+N" label over the fourth slot.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.ui.component.image

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.beeasy.toppay.R
import com.dalveren.chat.sdk.databinding.ChatMenuBinding
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.viewmodel.DeliveryStatusViewModel

@SuppressLint("ViewConstructor")
internal class FourImagesView(context: Context): DeliveryProofImageView(context) {

    override fun getContentType(): ImageLayout {
        return ImageLayout.FOUR_PLUS_IMAGES
    }

    /**
     * Initializers run in declaration order, so the layout is inflated here before binding looks
     * up its children.
     */
    init {
        inflate(context, R.layout.chat_sdk_spx_delivery_status_four_images_view, this)
    }

    private val binding = ChatMenuBinding.bind(this)

    override fun bind(viewModel: DeliveryStatusViewModel) {
        super.bind(viewModel)

        // With fewer than four images, the method returns and the views keep whatever an earlier
        // bind set.
        if (viewModel.images.size < 4) {
            return
        }
        val image1 = viewModel.images[0]
        val image2 = viewModel.images[1]
        val image3 = viewModel.images[2]
        val image4 = viewModel.images[3]

        loadImage(binding.iconOne, image1, false)
        loadImage(binding.iconTwo, image2, false)
        loadImage(binding.iconThree, image3, false)
        // For example, with 6 images, more is 2 and the label reads "+3".
        val more = viewModel.images.size - 4
        if (more > 0) {
            // The fourth image sits under the label, so it counts as hidden too
            binding.labelText.text = StringBuilder().append('+').append(more + 1).toString()
            binding.labelText.visibility = View.VISIBLE
            // Only the fourth slot is loaded with confidential set to true, and only when the
            // label covers it.
            loadImage(binding.iconFour, image4, true)
        } else  {
            binding.labelText.visibility = View.GONE
            loadImage(binding.iconFour, image4, false)
        }

        // All four slots get click actions, including the one under the label. Images past the
        // fourth have no view of their own.
        setImageClickAction(binding.iconOne, image1)
        setImageClickAction(binding.iconTwo, image2)
        setImageClickAction(binding.iconThree, image3)
        setImageClickAction(binding.iconFour, image4)
    }

}
