/*
 * A long-pressable frame that hosts a chat message bubble and keeps the message it shows. It caps
 * its measured size at optional maximum width and height values. At construction it asks the
 * hosting context's injector to fill its dependencies and installs a BubbleLongClickListener on
 * itself.
 */
package com.dalveren.chat.sdk.ui.chatroom

import android.content.Context
import android.util.AttributeSet
import com.dalveren.chat.sdk.di.ChatSdkInjector
import com.dalveren.chat.sdk.di.Supplier
import com.dalveren.chat.sdk.domain.model.ChatRoomMessage
import com.dalveren.chat.sdk.ui.chatroom.contextmenu.ContextMenuController
import com.dalveren.chat.sdk.ui.common.LongPressFrameLayout

class ChatContentContainer(
    context: Context,
    attrs: AttributeSet?
) : LongPressFrameLayout(context, attrs) {
    /**
     * Written by setData and read directly from Java as a field.
     */
    @JvmField var data: ChatRoomMessage? = null

    /**
     * UNSET (0) means no cap. Only a changed value triggers requestLayout, so repeated identical
     * assignments cost nothing.
     */
    var maximumWidth = Companion.UNSET
        set(value) {
            if (field == value) return
            field = value
            requestLayout()
        }

    var maximumHeight = Companion.UNSET
        set(value) {
            if (field == value) return
            field = value
            requestLayout()
        }

    /**
     * Lateinit: reading it before a value has been assigned throws.
     */
    lateinit var contextMenu: ContextMenuController

    /**
     * The context must implement Supplier<ChatSdkInjector>; any other context makes construction
     * fail with a ClassCastException.
     */
    init {
        (context as Supplier<ChatSdkInjector>)
            .get()
            .injectContentContainer(this)

        setOnLongClickListener(BubbleLongClickListener(this))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var newWidthSpec = widthMeasureSpec
        var newHeightSpec = heightMeasureSpec

        // override width if max width is defined and given max width is smaller
        val size = MeasureSpec.getSize(widthMeasureSpec)
        // The spec mode is kept and only its size is shrunk. For example, a max of 300 with a spec
        // size of 500 gives 300; a spec size of 200, or a max of 0, leaves the spec unchanged.
        if (1 <= maximumWidth && maximumWidth < size) {
            val mode = MeasureSpec.getMode(widthMeasureSpec)
            newWidthSpec = MeasureSpec.makeMeasureSpec(maximumWidth, mode)
        }

        // override height if max height is defined and given max height is smaller
        val h = MeasureSpec.getSize(heightMeasureSpec)
        if (1 <= maximumHeight && maximumHeight < h) {
            val mode = MeasureSpec.getMode(heightMeasureSpec)
            newHeightSpec = MeasureSpec.makeMeasureSpec(maximumHeight, mode)
        }

        super.onMeasure(newWidthSpec, newHeightSpec)
    }

    // Only forwards to the framework when the value changes
    override fun setMinimumHeight(minHeight: Int) {
        if (getMinimumHeight() == minHeight) {
            return
        }

        super.setMinimumHeight(minHeight)
    }

    // Only forwards to the framework when the value changes
    override fun setMinimumWidth(minWidth: Int) {
        if (getMinimumWidth() == minWidth) {
            return
        }

        super.setMinimumWidth(minWidth)
    }

    /**
     * Has the same effect as assigning data directly.
     */
    fun setData(message: ChatRoomMessage) {
        data = message
    }

    companion object {
        const val UNSET = 0
    }
}
