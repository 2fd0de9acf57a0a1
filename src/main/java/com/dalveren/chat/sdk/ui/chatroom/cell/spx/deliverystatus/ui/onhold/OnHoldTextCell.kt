/*
 * Renders an on-hold delivery status message as plain text rather than a card. It shares
 * OnHoldSpxCardData with OnHoldCardCell for the message class and conversion, and builds a
 * DeliveryStatusTextViewModel that DeliveryTextView shows. Unlike the card cell, it sets no
 * callback on its view and forwards nothing to ChatRegistry handlers.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.ui.onhold

import android.content.Context

import com.dalveren.chat.sdk.data.proto.ChatMsgOnHoldSPXCard
import com.dalveren.chat.sdk.domain.model.ChatModelBase
import com.dalveren.chat.sdk.ui.chatroom.cell.CellHost
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.data.OnHoldSpxCardData
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.data.TranslatedTextResolver
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.ui.BaseDeliveryStatusView
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.ui.component.DeliveryStatusComponentView
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.ui.component.text.DeliveryTextView
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.viewmodel.DeliveryStatusContract
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.viewmodel.DeliveryStatusTextViewModel

class OnHoldTextCell(context: Context, parentView: CellHost?, singleThreadEntryPoint: Boolean) :
    BaseDeliveryStatusView<ChatMsgOnHoldSPXCard>(context, parentView) {

    @JvmField
    val dataSource = OnHoldSpxCardData

    override fun getDataClass(): Class<ChatMsgOnHoldSPXCard> {
        return dataSource.cachedClazz
    }

    override fun convertMessage(message: ChatModelBase): ChatMsgOnHoldSPXCard {
        return dataSource.resolveMessage(message)
    }

    override fun createContentView(): DeliveryStatusComponentView<DeliveryStatusTextViewModel> {
        return DeliveryTextView(context, iChatItemParentView)
    }

    /**
     * Only the message's text field is read, translated through TranslatedTextResolver. The title
     * and parcel_info_list that the card cell uses play no part here.
     */
    override fun createViewModel(messageInfo: ChatMsgOnHoldSPXCard): DeliveryStatusContract {
        return DeliveryStatusTextViewModel(
            text = TranslatedTextResolver.getTranslatedText(messageInfo.text)
        )
    }
}
