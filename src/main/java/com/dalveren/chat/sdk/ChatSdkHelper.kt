package com.dalveren.chat.sdk

import android.os.Handler
import android.os.Looper
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.chat.sdk.data.job.SendMessageJob
import com.dalveren.chat.sdk.data.proto.ChatBizID
import com.dalveren.chat.sdk.data.store.MessageStore
import com.dalveren.chat.sdk.di.ChatComponent
import com.dalveren.chat.sdk.di.ChatComponentHolder
import java.util.Currency
import java.util.Locale

object ChatSdkHelper {

    val enabledBizIds = arrayListOf<Int>()

    /**
     * The platform this host runs the chat SDK on.
     */
    val platform: ChatPlatform = ChatPlatform.SHOPEE

    /**
     * The region code (e.g. "ID", "MY") that country-specific texts and formats follow.
     */
    var country: String = Locale.getDefault().country

    /**
     * The display symbol of an ISO 4217 currency code; the code itself when it is not a known one.
     */
    fun getCurrencyStringFromId(currencyId: String): String =
        runCatching { Currency.getInstance(currencyId).symbol }.getOrDefault(currencyId)

    val bootstrap: Any? by lazy {
        val bizIds = enabledBizIds
        null
    }

    init {
        setOf(24, 255, 72, 73, 59, 236)
    }

    /**
     * The holder's ChatComponent (its uiComponent), read on every access, not cached here.
     */
    val chatComponent: ChatComponent
        get() = ChatComponentHolder.getInstance().uiComponent

    fun isFoodMerchantChatEnabled(): Boolean {
        return ChatPlatform.SHOPEE == ChatPlatform.PARTNER &&
                enabledBizIds.contains(ChatBizID.CHAT_BIZ_ID_BUYER_FOOD_MERCHANT_CHAT.value)
    }

    /**
     * Queues the send of the stored message with this request id on the app's job queue. The sends
     * share one job group, so they go out in the order they were queued.
     */
    fun startMessageJob(store: MessageStore, requestId: String) {
        val job = SendMessageJob(SEND_MESSAGE_GROUP, requestId)
        job.bizChatMessageStore = store
        ShopeeApplication.getInstance().component.jobManager.addJobInBackground(job)
    }

    /**
     * Drops the image work still waiting on the main thread under this token (a recycled view's tag),
     * so a late result does not land on the reused view.
     */
    fun cancelImageLoad(tag: Any) {
        mainHandler.removeCallbacksAndMessages(tag)
    }

    private const val SEND_MESSAGE_GROUP = "chat_sdk_send_message"

    /**
     * Created on first use; posted work always runs on the main thread.
     */
    @JvmStatic
    val mainHandler by lazy { Handler(Looper.getMainLooper()) }
}
