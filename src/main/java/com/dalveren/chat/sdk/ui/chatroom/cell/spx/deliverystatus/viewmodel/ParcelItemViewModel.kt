/*
 * One parcel row: product image, name, count, both order ids and its payment tag.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.viewmodel

data class ParcelItemViewModel(
    val image: String,
    val name: String,
    val count: Int,
    val orderId: Long,
    val fOrderId: String,
    val spxPaymentStatusTagViewModel: PaymentStatusTagViewModel
) {
    /**
     * Logged with an Spx prefix; equality still compares all six fields.
     */
    override fun toString(): String =
        "SpxParcelItemViewModel(image=$image, name=$name, count=$count, orderId=$orderId, " +
            "fOrderId=$fOrderId, spxPaymentStatusTagViewModel=$spxPaymentStatusTagViewModel)"
}
