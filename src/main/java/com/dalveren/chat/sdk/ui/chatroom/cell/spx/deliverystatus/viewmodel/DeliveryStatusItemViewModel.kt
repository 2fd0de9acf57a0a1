/*
 * Open base for status cards holding a title, parcel rows, an address and its visibility flag.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.viewmodel

open class DeliveryStatusItemViewModel(
    open val titleText: CharSequence,
    open val spxParcelItemViewModels: List<ParcelItemViewModel>,
    open val deliveryAddress: CharSequence,
    open val deliveryAddressVisible: Boolean
) : DeliveryStatusContract
