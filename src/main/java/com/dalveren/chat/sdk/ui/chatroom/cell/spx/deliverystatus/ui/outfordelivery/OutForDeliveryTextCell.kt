/*
 * Renders an out-for-delivery message as plain text. It converts the chat model with
 * OutForDeliverySpxCardData, which it shares with OutForDeliveryCardCell. It then builds a
 * DeliveryStatusTextViewModel from the message's translated text for DeliveryTextView to show. It
 * sets no callback on its view and forwards no events.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.ui.outfordelivery

import android.content.Context

import com.dalveren.chat.sdk.data.proto.ChatMsgOutForDeliverySPXCard
import com.dalveren.chat.sdk.domain.model.ChatModelBase
import com.dalveren.chat.sdk.ui.chatroom.cell.CellHost
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.data.OutForDeliverySpxCardData
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.data.TranslatedTextResolver
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.ui.BaseDeliveryStatusView
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.ui.component.DeliveryStatusComponentView
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.ui.component.text.DeliveryTextView
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.viewmodel.DeliveryStatusContract
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.viewmodel.DeliveryStatusTextViewModel

class OutForDeliveryTextCell(context: Context, parentView: CellHost?, singleThreadEntryPoint: Boolean) :
    BaseDeliveryStatusView<ChatMsgOutForDeliverySPXCard>(context, parentView) {

    @JvmField
    val dataSource = OutForDeliverySpxCardData

    override fun convertMessage(message: ChatModelBase): ChatMsgOutForDeliverySPXCard {
        return dataSource.resolveMessage(message)
    }

    override fun createContentView(): DeliveryStatusComponentView<DeliveryStatusTextViewModel> {
        return DeliveryTextView(context, iChatItemParentView)
    }

    /**
     * Only the text field is read, through TranslatedTextResolver. The title, parcel_info_list and
     * delivery_address that the card cell uses play no part here.
     */
    override fun createViewModel(messageInfo: ChatMsgOutForDeliverySPXCard): DeliveryStatusContract {
        return DeliveryStatusTextViewModel(
            text = TranslatedTextResolver.getTranslatedText(messageInfo.text)
        )
    }

    override fun getDataClass(): Class<ChatMsgOutForDeliverySPXCard> {
        return dataSource.cachedClazz
    }
}
