/*
 * Computes a chat's message expiry cutoff, which is nonzero only for buyer–food-merchant chats
 * with a positive msgDuration and is 0 otherwise.
 */
package com.dalveren.chat.sdk.data.repository

import androidx.core.a_2
import com.dalveren.chat.sdk.data.db.entities.BizChatEntity
import com.dalveren.chat.sdk.data.proto.ChatBizID
import kotlin.math.min

// msgDuration is counted in days; the cutoff is in seconds
fun BizChatEntity.getExpiryCutoff(): Int =
    if (bizId == ChatBizID.CHAT_BIZ_ID_BUYER_FOOD_MERCHANT_CHAT.value && msgDuration > 0) {
        val maxExpireCutoff = (System.currentTimeMillis() / 1000L).toInt() - msgDuration * 24 * 60 * 60
        // Writable chats take the earlier of the duration cutoff and lastStartTimestamp; read-only
        // chats use the duration cutoff alone.
        if (isReadOnly) maxExpireCutoff else min(maxExpireCutoff, lastStartTimestamp)
    } else {
        0
    }
