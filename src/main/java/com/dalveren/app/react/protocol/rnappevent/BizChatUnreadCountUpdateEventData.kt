/*
 * Holds the bot ID, conversation ID and unread chat count for one update.
 */
package com.dalveren.app.react.protocol.rnappevent

data class BizChatUnreadCountUpdateEventData(
  val bizID: Int,
  val conversationID: String,
  val unreadChatCount: Int
)
