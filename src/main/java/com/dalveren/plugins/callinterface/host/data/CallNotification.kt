package com.dalveren.plugins.callinterface.host.data

import com.google.gson.JsonObject

/**
 * An incoming call as the call plugin receives it from a push: the call and caller ids, the
 * channel to join, the caller's name and portrait, the record to show if the call is missed
 * (notiInfo) and the business data passed through unchanged.
 */
data class CallNotification(
    val callBizId: Int = 0,
    val callerBizId: Int = 0,
    val callerId: Long = 0,
    val channelId: String = "",
    val callerUsername: String = "",
    val callerPortrait: String = "",
    val notiInfo: NotiInfo = NotiInfo(),
    val bizData: JsonObject = JsonObject()
)
