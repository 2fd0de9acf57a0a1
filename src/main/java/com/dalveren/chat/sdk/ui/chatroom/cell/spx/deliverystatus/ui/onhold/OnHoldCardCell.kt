/*
 * Renders an on-hold delivery status message as a card. The cell supplies the message class and
 * converts a generic chat model to that message through OnHoldSpxCardData. It then builds a
 * DeliveryStatusItemViewModel for DeliveryStatusCardView to display. The card view reports status
 * changes and action clicks back to this cell, which forwards each one to the handler that
 * ChatRegistry holds for the message's type.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.ui.onhold

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.dalveren.chat.sdk.data.proto.ChatMsgOnHoldSPXCard
import com.dalveren.chat.sdk.domain.model.ChatModelBase
import com.dalveren.chat.sdk.ui.chatroom.cell.CellHost
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.callback.DeliveryStatusCallback
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.data.OnHoldSpxCardData
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.data.TranslatedTextResolver
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.ui.BaseDeliveryStatusView
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.ui.component.DeliveryStatusComponentView
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.ui.component.card.DeliveryStatusCardView
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.viewmodel.DeliveryStatusContract
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.viewmodel.DeliveryStatusItemViewModel
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.viewmodel.ParcelItemViewModel
import com.dalveren.sdk.modules.chat.ChatRegistry

import androidx.cardview.a_2

class OnHoldCardCell(context: Context, parentView: CellHost?, singleThreadEntryPoint: Boolean) :
    BaseDeliveryStatusView<ChatMsgOnHoldSPXCard>(context, parentView),
    DeliveryStatusCallback {
    @JvmField
    val dataSource = OnHoldSpxCardData

    override fun getDataClass(): Class<ChatMsgOnHoldSPXCard> {
        return dataSource.cachedClazz
    }

    override fun convertMessage(message: ChatModelBase): ChatMsgOnHoldSPXCard {
        return dataSource.resolveMessage(message)
    }

    /**
     * Sets this cell as the card's callback, so events raised inside the card arrive at
     * onStatusChanged and onActionClick below instead of going to a handler directly.
     */
    override fun createContentView(): DeliveryStatusComponentView<DeliveryStatusItemViewModel> {
        return DeliveryStatusCardView(context, iChatItemParentView)
            .apply {
                setCallback(this@OnHoldCardCell)
            }
    }

    /**
     * The on-hold card never shows an address, because deliveryAddress is always empty and hidden.
     * The title goes through TranslatedTextResolver. The parcel_info_list and the bound message
     * from the base getMessage go to a_2.f, whose result fills spxParcelItemViewModels.
     */
    override fun createViewModel(messageInfo: ChatMsgOnHoldSPXCard): DeliveryStatusContract {
        return DeliveryStatusItemViewModel(
            titleText = TranslatedTextResolver.getTranslatedText(messageInfo.title),
            spxParcelItemViewModels = a_2.f(messageInfo.parcel_info_list, getMessage()),
            deliveryAddress = "",
            deliveryAddressVisible = false,
        )
    }

    override fun onStatusChanged(
        message: ChatModelBase,
        payloadDarkMode: Boolean,
        status: Int
    ) {
        // The handler is looked up on every call by message type. If none is registered, or it
        // does not implement DeliveryStatusCallback, the status change is dropped without error.
        ChatRegistry.getHandler(message.type)
            ?.let { it as? DeliveryStatusCallback }?.let {
                it.onStatusChanged(message, payloadDarkMode, status)
            }
    }

    override fun onActionClick(
        context: Context,
        message: ChatModelBase,
        spxParcelItemViewModel: ParcelItemViewModel
    ) {
        // Uses the same lookup as onStatusChanged, so an action click with no matching callback
        // handler has no effect.
        ChatRegistry.getHandler(message.type)
            ?.let { it as? DeliveryStatusCallback }?.let {
                it.onActionClick(context, message, spxParcelItemViewModel)
            }
    }

    override fun setCurrentChatRecyclerView(recyclerView: RecyclerView) {
        // NO-OP
    }

}
