package com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.data

/**
 * The delivery-status cards keep this shared instance; like the other DeliveryStatusSingleton
 * holders beside it, it has no state of its own.
 */
object DeliveryStatusRepository
