package androidx.core.content.res

/**
 * The chat module that the chat SDK's notification channels are built with (VoiceCallChannel,
 * ForegroundServiceChannel through BaseChatChannel); the channels read nothing from it.
 */
class ChatChannelModule
