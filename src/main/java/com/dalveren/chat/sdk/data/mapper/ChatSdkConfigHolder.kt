package com.dalveren.chat.sdk.data.mapper

import com.dalveren.chat.sdk.ChatConnection

/**
 * Holds one chat SDK config (the ChatConnection), fixed at construction; the reference is never reassigned.
 */
class ChatSdkConfigHolder(val chatSdkConfig: ChatConnection)
