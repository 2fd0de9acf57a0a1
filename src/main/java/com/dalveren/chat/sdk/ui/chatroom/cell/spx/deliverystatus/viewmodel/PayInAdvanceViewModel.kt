/*
 * Card variant that adds a pay-in-advance button and a view-order-details button to the base card
 * fields. As a data class it gets equals, hashCode and copy over all six constructor values, while
 * the base class compares by identity.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.viewmodel

data class PayInAdvanceViewModel(
    override val titleText: CharSequence,
    override val spxParcelItemViewModels: List<ParcelItemViewModel>,
    override val deliveryAddress: CharSequence,
    override val deliveryAddressVisible: Boolean,
    val spxPayInAdvanceButtonViewModel: PayInAdvanceStatus,
    val spxViewOrderDetailsButtonViewModel: ViewOrderDetailsButtonViewModel
) : DeliveryStatusItemViewModel(titleText, spxParcelItemViewModels, deliveryAddress, deliveryAddressVisible) {
    /**
     * Printed under the out-for-delivery card name, so search logs for that label.
     */
    override fun toString(): String =
        "SpxOutForDeliveryCardViewModel(titleText=$titleText, spxParcelItemViewModels=$spxParcelItemViewModels, " +
            "deliveryAddress=$deliveryAddress, deliveryAddressVisible=$deliveryAddressVisible, " +
            "spxPayInAdvanceButtonViewModel=$spxPayInAdvanceButtonViewModel, " +
            "spxViewOrderDetailsButtonViewModel=$spxViewOrderDetailsButtonViewModel)"
}
