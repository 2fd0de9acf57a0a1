/*
 * A base view for delivery status cells, parameterised by a Wire message type M. Subclasses supply
 * the content view, the data class and a view-model factory. On bind, a ChatModelBase item is
 * stored and converted to M through TranslatedTextResolver. A non-null result is passed to the
 * content view together with the message and a new view model, and then onViewClicked is called.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.ui

import android.content.Context
import android.widget.LinearLayout
import com.dalveren.chat.sdk.domain.model.ChatRoomMessage
import com.dalveren.chat.sdk.domain.model.ChatModelBase
import com.dalveren.chat.sdk.ui.chatroom.cell.CellHost
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.data.TranslatedTextResolver
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.ui.component.DeliveryStatusComponentView
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.viewmodel.DeliveryStatusContract
import com.dalveren.chat.sdk.ui.chatroom.sdk.recyclerview.Bindable
import com.squareup.wire.Message

abstract class BaseDeliveryStatusView<M : Message>(
    context: Context,
    val iChatItemParentView: CellHost?
) : LinearLayout(context), Bindable<ChatRoomMessage> {

    private var message: ChatModelBase? = null
    var messageInfo: M? = null
    /**
     * createContentView runs during base construction, before subclass properties are initialised,
     * so an override must not depend on them.
     */
    val contentView: DeliveryStatusComponentView<*> = createContentView()

    init {
        addView(contentView)
    }

    abstract fun createViewModel(messageInfo: M): DeliveryStatusContract

    abstract fun createContentView(): DeliveryStatusComponentView<*>

    abstract fun getDataClass(): Class<M>

    open fun getMessage(): ChatModelBase? = message

    override fun bind(item: ChatRoomMessage) {
        val msg = item as ChatRoomMessage
        // An item that is not a ChatModelBase leaves the stored message and messageInfo unchanged.
        if (msg is ChatModelBase) {
            message = msg
            // messageInfo is overwritten even when conversion yields null; a null result then
            // skips all content binding.
            convertMessage(msg).also { messageInfo = it }?.let { messageData ->
                message?.let { chatMessage ->
                    contentView.setMessage(chatMessage)
                    @Suppress("UNCHECKED_CAST")
                    (contentView as DeliveryStatusComponentView<DeliveryStatusContract>).bindViewModel(
                        createViewModel(messageData),
                    )
                    // Called on every bind that reaches this point, not only after a user click.
                    contentView.onViewClicked()
                }
            }
        }
    }

    /**
     * The cast to M is unchecked, so a resolver result of another type is not caught here and
     * fails later, where it is used as M.
     */
    @Suppress("UNCHECKED_CAST")
    open fun convertMessage(chatModel: ChatModelBase): M? = TranslatedTextResolver.resolveMessage(chatModel) as M?
}
