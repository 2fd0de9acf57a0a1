package com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.viewmodel

data class DeliveryStatusViewModel(val images: List<String>) : DeliveryStatusContract {
    /**
     * Declared outside the constructor, so equals, hashCode and copy() ignore it, and copies start
     * empty.
     */
    val imageScores = HashMap<String, Float>()

    override fun toString(): String = "SpxDeliveryStatusImagesViewModel(images=$images)"
}
