/*
 * Forwards a view click to the owner's onImageClickListener, passing the view and image id
 * captured when the listener was created.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.ui.component.image

import android.view.View
import androidx.appcompat.widget.AppCompatImageView

internal class ImageClickListener(
        private val owner: DeliveryProofImageView,
        private val view: AppCompatImageView,
        private val image: String) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.onImageClickListener?.invoke(view, image)
    }
}
