package com.dalveren.livechat.chatcommon.interfaces

import com.dalveren.livechat.chatcommon.proto.ApplicationInfo

/**
 * What the host app tells live chat about itself: its info, the chat region id, the csat page
 * address and the chat domain.
 */
interface ChatAppInfoProvider2 {
    val applicationInfo: ApplicationInfo

    fun getAppId(): String

    fun getAppName(): String

    fun getAppToken(): String
}
