/*
 * A long-pressable frame that inflates the text sub item layout and opens a context menu for the
 * bound message. The init block injects this view through the context's Supplier, inflates and
 * binds the layout, and registers a CellLongClickListener. bind stores the message and tells a
 * host that is a ToggleListener. showContextMenu builds options from that stored message and hands
 * them to contextMenu with the long-press-on-bubble source.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.beeasy.toppay.R
import com.dalveren.chat.sdk.ChatSdkHelper
import com.dalveren.chat.sdk.databinding.ChatTextSubItemBinding
import com.dalveren.chat.sdk.di.ChatSdkInjector
import com.dalveren.chat.sdk.di.Supplier
import com.dalveren.chat.sdk.domain.model.ChatRoomMessage
import com.dalveren.chat.sdk.ui.chatroom.contextmenu.ContextMenuController
import com.dalveren.chat.sdk.ui.chatroom.sdk.recyclerview.Bindable
import com.dalveren.chat.sdk.ui.common.LongPressFrameLayout

/**
 * A text sub item that provides the long-click context menu on the text.
 */
internal class TextSubItemView(context: Context, private val parentView: CellHost?) :
    LongPressFrameLayout(context, null), Bindable<Any?>, View.OnLongClickListener {
    /**
     * Lateinit: showContextMenu throws if it is still unassigned when a long press arrives.
     */
    lateinit var contextMenu: ContextMenuController
    private lateinit var message: ChatRoomMessage

    /**
     * The context must implement Supplier and its get() must return a ChatSdkInjector, otherwise
     * this cast throws during construction.
     */
    init {
        ((context as Supplier<*>).get() as ChatSdkInjector).injectCellUnit(this)
        LayoutInflater.from(context).inflate(R.layout.chat_sdk_text_sub_item_layout, this)
        ChatTextSubItemBinding.bind(this)
        // CellLongClickListener is the listener registered here, not this view's own onLongClick.
        setOnLongClickListener(CellLongClickListener(this))
        ChatSdkHelper.enabledBizIds
        background = null
    }

    override fun showContextMenu(): Boolean {
        // Marks the long click as consumed before the menu is shown.
        setLongClickEventConsumed(this)
        // hasLocalId below is true exactly when
        // displayContent is non-null.
        val hasLocalId = message.displayContent != null
        // Copy is offered only when the message has display content; show-original is always on,
        // and hide-original and report-error are always off.
        val options =
            com.dalveren.chat.sdk.ui.chatroom.contextmenu.ContextMenuOptions()
                .apply {
                    copyTextEnabled = hasLocalId
                    showOriginalEnabled = true
                    hideOriginalEnabled = false
                    reportErrorEnabled = false
                }
        contextMenu.displayMenu(
            context,
            message,
            options,
            ContextMenuController.ContextMenuSource.LONG_PRESS_ON_BUBBLE
        )
        return true
    }

    /**
     * Must run before any long press, since message is lateinit; item must be a ChatRoomMessage.
     */
    override fun bind(item: Any?) {
        message = item as ChatRoomMessage
        if (parentView is ToggleListener) {
            // The host is always told false on bind.
            parentView.onToggle(false)
        }
    }

    /**
     * Always returns true, so the long click is consumed whether or not a menu appears.
     */
    override fun onLongClick(v: View?): Boolean {
        showContextMenu()
        return true
    }
}
