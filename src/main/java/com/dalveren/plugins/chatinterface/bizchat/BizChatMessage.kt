package com.dalveren.plugins.chatinterface.bizchat

/**
 * The generated equals and hashCode compare the ByteArray fields by reference, so two messages
 * with the same byte contents are not equal.
 */
data class BizChatMessage(
    val bizId: Int,
    val convId: Long,
    val msgId: Long,
    val fromUser: Long,
    val timestamp: Int,
    val type: Int,
    val status: Int,
    val requestId: String?,
    val opt: Int,
    val scamOption: Int,
    val customPreviewText: ByteArray?,
    val errorContent: String?,
    val content: ByteArray?,
    val unsupportedInfo: ByteArray?,
    val isSystemMessage: Boolean = false,
    val data: Any? = null,
    val generatedId: String = "",
    val time: Int = 0,
    val text: String? = null,
    val warningTipType: Long,
    val entryPoint: Int,
    val chatLabelType: Int
)
