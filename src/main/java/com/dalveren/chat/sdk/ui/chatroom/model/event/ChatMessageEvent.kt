/*
 * Models chat-message tracking events as a sealed hierarchy in which every case carries a
 * conversation id and a message id. Each case adds the fields for its own impression or click.
 * Calling post() on an instance hands it to UiEventBus's translationTracking object and posts it
 * from there.
 */
package com.dalveren.chat.sdk.ui.chatroom.model.event

import com.dalveren.chat.sdk.di.ChatComponentHolder
import com.dalveren.chat.sdk.di.eventbus.UiEventBus

/**
 * Subclasses override both ids with constructor properties and pass the same values up to this
 * constructor.
 */
sealed class ChatMessageEvent(
    open val conversationId: Long,
    open val messageId: Long
) {
    data class ImpressionTryAgain(
        override val conversationId: Long,
        override val messageId: Long,
        val messageType: Int,
        val isSender: Boolean
    ) : ChatMessageEvent(conversationId, messageId)

    /**
     * targetLanguage is nullable, while originalLanguage is always given.
     */
    data class ClickTryAgain(
        override val conversationId: Long,
        override val messageId: Long,
        val messageType: Int,
        val isSender: Boolean,
        val originalLanguage: String,
        val targetLanguage: String?
    ) : ChatMessageEvent(conversationId, messageId)

    /**
     * Each has-flag records whether that option appeared in the hold-message menu.
     */
    data class ImpressionHoldMessageOption(
        override val conversationId: Long,
        override val messageId: Long,
        val messageType: Int,
        val hasReportError: Boolean,
        val hasShowOriginal: Boolean,
        val hasHideOriginal: Boolean,
        val hasDelete: Boolean,
        val hasCopyText: Boolean,
        val hasReply: Boolean,
        val hasView: Boolean,
        val hasResend: Boolean,
        val isSender: Boolean
    ) : ChatMessageEvent(conversationId, messageId)

    /**
     * Both ids are 0, and because this is not a data class, two instances are equal only when they
     * are the same object.
     */
    class EmptyMessageEvent : ChatMessageEvent(0L, 0L)

    /**
     * A message shown with its hold-message options, counted by its ids alone.
     */
    data class ImpressionBase(
        override val conversationId: Long,
        override val messageId: Long
    ) : ChatMessageEvent(conversationId, messageId)

    /**
     * The Click events below carry only the two ids and name the menu button that was pressed.
     */
    data class ClickHoldMessageOptionReportErrorButton(
        override val conversationId: Long,
        override val messageId: Long
    ) : ChatMessageEvent(conversationId, messageId)

    data class ClickHoldMessageOptionHideOriginalButton(
        override val conversationId: Long,
        override val messageId: Long
    ) : ChatMessageEvent(conversationId, messageId)

    data class ClickHoldMessageOptionShowOriginalButton(
        override val conversationId: Long,
        override val messageId: Long
    ) : ChatMessageEvent(conversationId, messageId)

    /**
     * The eventBus value fetched here goes unused; the event is written into the b field of
     * UiEventBus.instance.translationTracking, which is then posted.
     */
    fun post() {
        ChatComponentHolder.getInstance().chatComponent.eventBus.also {
            UiEventBus.instance.translationTracking.apply { b = this@ChatMessageEvent }.post()
        }
    }
}
