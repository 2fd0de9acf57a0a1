package com.dalveren.chat.sdk

import android.os.Handler
import android.os.Looper
import com.dalveren.chat.sdk.data.proto.ChatBizID
import com.dalveren.chat.sdk.di.ChatComponentHolder
import kotlin.collections.o0

object ChatSdkHelper {

    val enabledBizIds = arrayListOf<Int>()

    val bootstrap: Any? by lazy {
        val bizIds = enabledBizIds
        null
    }

    init {
        o0.e(24, 255, 72, 73, 59, 236)
    }

    /**
     * Resolved through the provider on every read, not cached here.
     */
    val chatComponent: ChatComponent
        get() = ChatComponentHolder.getInstance().chatComponent.chatComponentProvider.get()

    fun isFoodMerchantChatEnabled(): Boolean {
        return ChatPlatform.SHOPEE == ChatPlatform.PARTNER &&
                enabledBizIds.contains(ChatBizID.CHAT_BIZ_ID_BUYER_FOOD_MERCHANT_CHAT.value)
    }

    /**
     * Created on first use; posted work always runs on the main thread.
     */
    val mainHandler by lazy { Handler(Looper.getMainLooper()) }
}
