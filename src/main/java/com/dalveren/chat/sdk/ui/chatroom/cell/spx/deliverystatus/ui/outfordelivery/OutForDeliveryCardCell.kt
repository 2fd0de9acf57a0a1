/*
 * Renders an out-for-delivery message as a pay-in-advance style card. The message is converted
 * from the generic chat model through OutForDeliverySpxCardData. createViewModel then builds a
 * PayInAdvanceViewModel for PayInAdvanceCardView, which shows the delivery address only when the
 * message carries a non-blank one. The card takes this cell as its DeliveryStatusActionCallback.
 * The cell forwards each status change, action click, detail click and read click to the handler
 * that ChatRegistry holds for the message's type, and drops the event when there is none.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.ui.outfordelivery

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.dalveren.chat.sdk.data.proto.ChatMsgOutForDeliverySPXCard
import com.dalveren.chat.sdk.domain.model.ChatModelBase
import com.dalveren.chat.sdk.domain.model.ChatModelImpl
import com.dalveren.chat.sdk.ui.chatroom.cell.CellHost
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.callback.DeliveryStatusActionCallback
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.data.OutForDeliverySpxCardData
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.data.TranslatedTextResolver
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.ui.BaseDeliveryStatusView
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.ui.component.DeliveryStatusComponentView
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.ui.component.card.PayInAdvanceCardView
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.viewmodel.ViewOrderDetailsButtonViewModel
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.viewmodel.DeliveryStatusContract
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.viewmodel.DeliveryStatusItemViewModel
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.viewmodel.ParcelItemViewModel
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.viewmodel.PayInAdvanceStatus
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.viewmodel.PayInAdvanceViewModel
import com.dalveren.sdk.modules.chat.ChatRegistry

import androidx.cardview.a_2

class OutForDeliveryCardCell(
    context: Context,
    parentView: CellHost?,
    singleThreadEntryPoint: Boolean
) : BaseDeliveryStatusView<ChatMsgOutForDeliverySPXCard>(context, parentView),
    DeliveryStatusActionCallback {

    @JvmField
    val dataSource = OutForDeliverySpxCardData

    override fun getDataClass(): Class<ChatMsgOutForDeliverySPXCard> {
        return dataSource.cachedClazz
    }

    override fun convertMessage(message: ChatModelBase): ChatMsgOutForDeliverySPXCard {
        return dataSource.resolveMessage(message)
    }

    /**
     * Narrows the bound message to ChatModelImpl. Any other model type gives null, and that null
     * is what createViewModel passes to the parcel item mapper (a_2.f).
     */
    override fun getMessage(): ChatModelImpl? {
        val msg = super.getMessage()
        return if (msg is ChatModelImpl) msg else null
    }

    override fun setCurrentChatRecyclerView(recyclerView: RecyclerView) {
        // NO-OP
    }

    /**
     * Hands this cell to the card as its callback, so the card's events arrive at the forwarding
     * methods below rather than at a handler directly.
     */
    override fun createContentView(): DeliveryStatusComponentView<DeliveryStatusItemViewModel> {
        return PayInAdvanceCardView(context, iChatItemParentView)
            .apply {
                setCallback(this@OutForDeliveryCardCell)
            }
    }

    override fun createViewModel(messageInfo: ChatMsgOutForDeliverySPXCard): DeliveryStatusContract {
        // A null delivery_address becomes an empty string, which isNotBlank then treats as absent.
        // For example, null, "" and "   " all leave the address hidden, while any text with a
        // non-space character shows it.
        val deliveryAddress = messageInfo.delivery_address ?: ""

        // The pay-in-advance block and the view-order-details button are always built hidden
        // here. Only the top-level deliveryAddress and deliveryAddressVisible vary with the message.
        return PayInAdvanceViewModel(
            titleText = TranslatedTextResolver.getTranslatedText(messageInfo.title),
            spxParcelItemViewModels = a_2.f(messageInfo.parcel_info_list, getMessage()),
            deliveryAddress = deliveryAddress,
            deliveryAddressVisible = deliveryAddress.isNotBlank(),
            spxPayInAdvanceButtonViewModel = PayInAdvanceStatus(
                isVisible = false,
                payInAdvancePrice = null,
                payInAdvanceAppRl = null
            ),
            spxViewOrderDetailsButtonViewModel = ViewOrderDetailsButtonViewModel(
                isVisible = false,
                viewOrderDetailsAppRl = null
            )
        )
    }

    /**
     * Looks up the handler for the message type on every call and forwards only if it implements
     * DeliveryStatusActionCallback. Otherwise the status change is silently dropped.
     */
    override fun onStatusChanged(message: ChatModelBase, isok: Boolean, value: Int) {
        ChatRegistry.getHandler(message.type)
            ?.let { it as? DeliveryStatusActionCallback }?.let {
                it.onStatusChanged(message, isok, value)
            }
    }

    /**
     * Uses the same lookup-and-forward as onStatusChanged, with the clicked ParcelItemViewModel
     * passed through unchanged.
     */
    override fun onActionClick(
        context: Context,
        message: ChatModelBase,
        spxParcelItemViewModel: ParcelItemViewModel
    ) {
        ChatRegistry.getHandler(message.type)
            ?.let { it as? DeliveryStatusActionCallback }?.let {
                it.onActionClick(context, message, spxParcelItemViewModel)
            }
    }

    /**
     * Detail clicks take a ChatModelImpl rather than a ChatModelBase. message.type still selects
     * the handler exactly as for the other events, and a missing or non-matching handler means
     * nothing happens.
     */
    override fun onDetailClick(context: Context, message: ChatModelImpl) {
        ChatRegistry.getHandler(message.type)
            ?.let { it as? DeliveryStatusActionCallback }?.let {
                it.onDetailClick(context, message)
            }
    }

    /**
     * Read clicks follow the same path as detail clicks and are dropped when no
     * DeliveryStatusActionCallback handler is registered for the type.
     */
    override fun onReadClick(context: Context, message: ChatModelImpl) {
        ChatRegistry.getHandler(message.type)
            ?.let { it as? DeliveryStatusActionCallback }?.let {
                it.onReadClick(context, message)
            }
    }
}
