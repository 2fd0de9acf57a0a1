/*
 * Plain-text entry in a delivery status card; equality compares the text only.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.viewmodel

data class DeliveryStatusTextViewModel(val text: CharSequence) : DeliveryStatusContract {
    override fun toString(): String = "SpxDeliveryStatusTextViewModel(text=$text)"
}
