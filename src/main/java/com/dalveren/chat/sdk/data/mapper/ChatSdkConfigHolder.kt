package com.dalveren.chat.sdk.data.mapper

import com.dalveren.chat.sdk.ChatSdkConfig

/**
 * Holds one ChatSdkConfig, fixed at construction; the reference is never reassigned.
 */
class ChatSdkConfigHolder(val chatSdkConfig: ChatSdkConfig)
