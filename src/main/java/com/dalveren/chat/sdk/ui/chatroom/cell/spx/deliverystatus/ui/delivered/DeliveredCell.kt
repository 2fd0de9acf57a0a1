/*
 * Renders a delivered-status message as a parcel card and forwards the card's callbacks to the
 * handler registered for the message's bizId. The base view uses convertMessage to type the raw
 * message, createViewModel to build the card's data and createContentView to make the card itself.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.ui.delivered

import android.content.Context
import androidx.cardview.a_2
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.chat.sdk.data.proto.ChatMsgDeliveredSPXCard
import com.dalveren.chat.sdk.domain.model.ChatModelBase
import com.dalveren.chat.sdk.ui.chatroom.cell.CellHost
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.callback.DeliveryStatusCallback
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.data.DeliveryStatusRepository
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.data.TranslatedTextResolver
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.ui.BaseDeliveryStatusView
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.ui.component.DeliveryStatusComponentView
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.ui.component.card.DeliveryStatusCardView
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.viewmodel.DeliveryStatusContract
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.viewmodel.DeliveryStatusItemViewModel
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.viewmodel.ParcelItemViewModel
import com.dalveren.sdk.modules.chat.ChatRegistry

/**
 * DeliveredCell - 已送达状态聊天卡片
 *
 * 以包裹信息卡片展示内容，回调事件转交给按 bizId 注册的处理者。
 */
class DeliveredCell(
    context: Context,
    parentView: CellHost?,
    isLeftDirection: Boolean
) : BaseDeliveryStatusView<ChatMsgDeliveredSPXCard>(context, parentView), DeliveryStatusCallback {

    private val repository = DeliveryStatusRepository
    override fun onStatusChanged(
        message: ChatModelBase,
        isSuccess: Boolean,
        updateCount: Int
    ) {
        // Only a handler that implements DeliveryStatusCallback receives the event; a missing
        // handler or one of another type drops it silently.
        ChatRegistry.getHandler(message.bizId)?.let {
            if (it is DeliveryStatusCallback) {
                it.onStatusChanged( message, isSuccess, updateCount)
            }
        }
    }

    override fun onActionClick(context: Context, message: ChatModelBase, spxParcelItemViewModel: ParcelItemViewModel) {
        // The handler is looked up on every click, so a handler registered or replaced later is
        // still reached.
        val findBizId = ChatRegistry.getHandler(message.bizId)
        findBizId?.let {
            if (it is DeliveryStatusCallback) {
                it.onActionClick(context, message, spxParcelItemViewModel)
            }
        }
    }

    /**
     * The card holds this cell as its callback, which links card events to the registry lookups in
     * this class.
     */
    override fun createContentView(): DeliveryStatusComponentView<DeliveryStatusItemViewModel> {
        return DeliveryStatusCardView(context, iChatItemParentView).also { view ->
            view.setCallback(this)
        }
    }

    /**
     * The status text is resolved through the translation resolver. The address is always empty
     * and its row hidden for this card.
     */
    override fun createViewModel(messageInfo: ChatMsgDeliveredSPXCard): DeliveryStatusContract {
        // The current message is read here and passed along with the parcel list to build the
        // parcel view models.
        val messageData = getMessage()
        return DeliveryStatusItemViewModel(
            titleText = TranslatedTextResolver.getTranslatedText(messageInfo.title),
            spxParcelItemViewModels = a_2.f(messageInfo.parcel_info_list, messageData),
            deliveryAddress = "",
            deliveryAddressVisible = false
        )
    }

    override fun convertMessage(msg: ChatModelBase): ChatMsgDeliveredSPXCard {
        // The unchecked cast throws ClassCastException if the resolver returns another message
        // type.
        return TranslatedTextResolver.resolveMessage(msg) as ChatMsgDeliveredSPXCard
    }

    override fun getDataClass(): Class<ChatMsgDeliveredSPXCard> {
        return ChatMsgDeliveredSPXCard::class.java
    }

    /**
     * Does nothing with the given RecyclerView and keeps no reference to it.
     */
    override fun setCurrentChatRecyclerView(recyclerView: RecyclerView) {
        // 空实现
    }
}
