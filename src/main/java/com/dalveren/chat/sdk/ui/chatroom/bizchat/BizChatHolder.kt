/*
 * Holds the biz chat callback given at construction as a read-only property.
 */
package com.dalveren.chat.sdk.ui.chatroom.bizchat

import com.dalveren.plugins.chatinterface.bizchat.BizChatCallback

class BizChatHolder(val bizChatProvider: BizChatCallback)
