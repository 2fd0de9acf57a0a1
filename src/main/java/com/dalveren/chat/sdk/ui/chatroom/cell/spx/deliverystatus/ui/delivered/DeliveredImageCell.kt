/*
 * Renders a delivered-status message as a delivery proof image and forwards status, action and
 * image click events to the handler registered for the message's bizId. createContentView builds a
 * DeliveryImagesView whose callback is this cell, so an image click reaches onItemAction here and
 * then the registry. createViewModel keeps at most one image, so the images view always holds zero
 * or one entries.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.ui.delivered

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.chat.sdk.data.proto.ChatMsgDeliveredSPXCard
import com.dalveren.chat.sdk.domain.model.ChatModelBase
import com.dalveren.chat.sdk.ui.chatroom.cell.CellHost
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.callback.DeliveryStatusItemCallback
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.data.DeliveryStatusRepository
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.data.TranslatedTextResolver
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.ui.BaseDeliveryStatusView
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.ui.component.DeliveryStatusComponentView
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.ui.component.image.DeliveryImagesView
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.viewmodel.DeliveryStatusContract
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.viewmodel.DeliveryStatusViewModel
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.viewmodel.ParcelItemViewModel
import com.dalveren.sdk.modules.chat.ChatRegistry

class DeliveredImageCell(
    context: Context,
    parentView: CellHost?,
    isLeftDirection: Boolean
) : BaseDeliveryStatusView<ChatMsgDeliveredSPXCard>(context, parentView), DeliveryStatusItemCallback {

    private val repository = DeliveryStatusRepository
    override fun onStatusChanged(
        message: ChatModelBase,
        isSuccess: Boolean,
        updateCount: Int
    ) {
        // Each forwarder checks the registered handler for DeliveryStatusItemCallback; without a
        // match the event is dropped.
        ChatRegistry.getHandler(message.bizId)?.let {
            if (it is DeliveryStatusItemCallback) {
                it.onStatusChanged( message, isSuccess, updateCount)
            }
        }
    }

    override fun onActionClick(
        context: Context,
        message: ChatModelBase,
        spxParcelItemViewModel: ParcelItemViewModel
    ) {
        val findBizId = ChatRegistry.getHandler(message.bizId)
        findBizId?.let {
            if (it is DeliveryStatusItemCallback) {
                it.onActionClick(context, message, spxParcelItemViewModel)
            }
        }
    }

    override fun onItemAction(imageView: View, message: ChatModelBase, clickedImage: String, viewModel: DeliveryStatusViewModel) {
        // The clicked image string and the view model from DeliveryImagesView are passed through
        // unchanged.
        ChatRegistry.getHandler(message.bizId)?.let {
            if (it is DeliveryStatusItemCallback) {
                it.onItemAction(imageView, message, clickedImage, viewModel)
            }
        }
    }

    override fun createContentView(): DeliveryStatusComponentView<DeliveryStatusViewModel> {
        return DeliveryImagesView(context, iChatItemParentView).also { view ->
            view.callback = this
        }
    }

    override fun createViewModel(messageInfo: ChatMsgDeliveredSPXCard): DeliveryStatusContract {
        // Only the first entry of delivery_proof_image_list is kept. For example, [a, b] gives
        // [a], while ["", b], an empty list or a null list give an empty list, which makes
        // DeliveryImagesView skip binding. With at most one image, its onViewClicked always takes
        // the Cancelled and DARK branch.
        return DeliveryStatusViewModel(
            images = messageInfo.delivery_proof_image_list?.firstOrNull()
                ?.takeIf { it.isNotEmpty() }?.let {
                listOf(it)
            } ?: emptyList()
        )
    }

    override fun convertMessage(msg: ChatModelBase): ChatMsgDeliveredSPXCard {
        // Throws ClassCastException if the resolver returns another message type.
        return TranslatedTextResolver.resolveMessage(msg) as ChatMsgDeliveredSPXCard
    }

    override fun getDataClass(): Class<ChatMsgDeliveredSPXCard> {
        return ChatMsgDeliveredSPXCard::class.java
    }

    /**
     * Does nothing with the given RecyclerView.
     */
    override fun setCurrentChatRecyclerView(recyclerView: RecyclerView) {
        // 空实现
    }
}
