/*
 * Shows a chat message as a card rendered through a DRE container and records the card's measured
 * size on the stored message. bind accepts only messages that provide DRE card data. It compares a
 * hash of the message JSON with the hash recorded at the last successful bind. A mismatch marks a
 * refresh as pending, and a match is treated as a property update. It then gets the container once
 * per view, binds through it and reuses the current child when possible. onMessageSizeChanged
 * writes the size back to the message store by message id.
 */
package com.dalveren.app.ui.chat.cell

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import com.dalveren.app.dre.container.DREChatCardManager
import com.dalveren.app.dre.container.DREChatConfigManager
import com.dalveren.chat.sdk.ChatSdkHelper
import com.dalveren.chat.sdk.domain.model.ChatRoomMessage
import com.dalveren.chat.sdk.dre.DreCardDataProvider
import com.dalveren.chat.sdk.ui.chatroom.sdk.recyclerview.Bindable
import com.dalveren.leego.dre.base.log.Logs
import com.dalveren.leego.render.v3.DREFrameLayout
import com.dalveren.leego.render.v3.DRETemplateView

@SuppressLint("ViewConstructor")
class DreChatCardItemView(context: Context) : DreChatCardItem(context), Bindable<Any> {

    /**
     * Used only for the non-provider log line. The other log lines use the inherited logTag.
     */
    val logTag2 = "ChatDRESdkCardItemView"

    /**
     * An id with no stored message does nothing. Otherwise width and height are set and the
     * message is saved again.
     */
    override fun onMessageSizeChanged(width: Int, height: Int, id: Long) {
        val message = ChatSdkHelper.chatComponent.getMessageById(id)
        message?.run {
            setViewWidth(width)
            setViewHeight(height)
            ChatSdkHelper.chatComponent.saveMessage(this)
        }
    }

    /**
     * Messages that are not DreCardDataProvider are logged and left unbound. Data that is not
     * ChatRoomMessage throws on the cast.
     */
    override fun bind(data: Any) {
        val message = data as ChatRoomMessage
        if (message !is DreCardDataProvider) {
            Logs.d(logTag2, "data is not impl IChatDREMessage interface")
            return
        }
        val dreMessage = message as DreCardDataProvider
        // Runs only when rebinding to a different message object, compared by identity. A first
        // bind or the same instance skips the size check.
        if (chatMessage != null && chatMessage !== dreMessage) {
            val currSize = cachedSize
            // The "size" is the JSON hashCode, and null JSON gives 0. For example, a cached 123
            // and a new hash of 123 give a property update, while a null cache always marks a
            // refresh pending.
            val newSize = dreMessage.getDREChatMsgJson()?.hashCode() ?: 0
            if (currSize == null || currSize != newSize) {
                refreshPending = true
            } else {
                DREChatCardManager.onCardPropertyUpdate(context, dreMessage)
            }
        }
        chatMessage = dreMessage
        this.messageId = dreMessage.getDREMessageId()
        // The container is fetched once and reused for every later bind of this view.
        if (dreContainer == null) {
            dreContainer = DREChatCardManager.getDREContainer(context)
        }
        DREChatCardManager.onCardBindView(dreContainer, dreMessage)
        val messageId = dreMessage.getDREMessageId().toString()
        // The existing first child is offered to the container for reuse.
        val oldView = if (childCount > 0) {
            getChildAt(0)
        } else {
            null
        }

        // the last parameter is left at its default value
        val itemView = dreContainer?.bindView(
            oldView,
            messageId,
            dreMessage.getDREChatMsgJson(),
            dreMessage.getDRERenderCacheData(),
            dreMessage.getDRERenderNodeId(),
            dreMessage.getDRENativeData(),
            this
        )

        // On a null view, the cached hash, the stored view and the children are all left
        // unchanged.
        if (itemView == null) {
            Logs.d(logTag, " dre get null itemView!!!")
        } else {
            cachedSize = dreMessage.getDREChatMsgJson()?.hashCode() ?: 0
            this.dreView = itemView
            // The card's template view keeps the message, which its native-data updates change.
            ((itemView as? DREFrameLayout)?.getVirtualView() as? DRETemplateView)?.dataObject = dreMessage
            if (DREChatConfigManager.enableCacheMessageSize) {
                Logs.i(logTag, "itemview bind: ${dreMessage.getDREMessageId()} cache: w${dreMessage.getDREViewWidth()} h${dreMessage.getDREViewHeight()}")
                if (itemView is DREFrameLayout)
                    itemView.setHintSize(dreMessage.getDREViewWidth(), dreMessage.getDREViewHeight())
            }

            // keep the current view when it already renders the same message
            val itemRef = ((oldView as? DREFrameLayout)?.getVirtualView() as? DRETemplateView)?.itemRef
            // The old view is kept when it already shows the same message id and either is the
            // returned view or the returned view has no virtual node.
            if (oldView != null
                && oldView is DREFrameLayout
                && itemRef == dreMessage.getDREMessageId().toString()
            ) {
                if (oldView == itemView) {
                    return
                }
                if (((itemView as? DREFrameLayout)?.getVirtualView() as? DRETemplateView)?.getVirtualNode() == null) {
                    return
                }
            }

            // Android's addView throws for a child that already has a parent, so the view is
            // detached first.
            if (itemView.parent != null && itemView.parent is ViewGroup) {
                (itemView.parent as ViewGroup).removeView(itemView)
            }

            // Leaves the returned view as this layout's only child.
            removeAllViews()
            addView(itemView)
        }
    }
}
