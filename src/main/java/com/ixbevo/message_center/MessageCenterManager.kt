package com.ixbevo.message_center

import android.util.SparseArray
import com.dalveren.core.servicerouter.ServiceRouter
import com.ixbevo.merge_common.services.SessionStore
import text.LogHelper
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.merge_common.ccms2.CcmsConfigReader
import com.ixbevo.merge_common.services.message.MessageListener
import com.ixbevo.merge_common.services.message.MessageReceiver
import com.ixbevo.merge_common.services.message.NotiCodeListener
import com.ixbevo.merge_common.services.message.TaskNameListener
import com.renreren.common.thread.MainThreadPoster
import com.ixbevo.merge_common.services.message.PushMessage
import java.util.concurrent.ConcurrentHashMap

/**
 * Sends each push message to at most one handler, looked up by notiCode first and then by
 * taskName. It then passes the message to every registered receiver.
 */
class MessageCenterManager {
    val handlersByCode = SparseArray<MessageListener>()
    private val handlersByTaskName = ConcurrentHashMap<String, MessageListener>()
    val listeners = ArrayList<MessageReceiver?>()

    // 设置，开启或者关闭下发时候允许空内容推送
    private val ccmsConfig: Boolean by lazy {
        CcmsConfigReader.getBoolean("spp_platform-android", "allow_empty_payload", true)
    }

    fun dispatchPushMessage(message: PushMessage) {
        Logger2.logInfo(
            LOG_TAG,
            "[dispatchPushMessage] 开始 --> 分发消息, source:${message.channel}, message = $message"
        )

        // Runs before any handler sees the message. A null result skips the clearing.
        val tokenSession = ServiceRouter.getService(SessionStore::class.java)
        tokenSession?.clearAll()

        // A notiCode handler wins. The taskName lookup happens only when no handler is registered
        // for the code, so a message never reaches both.
        if (handlersByCode[message.notiCode] != null) {
            Logger2.logInfo(
                LOG_TAG,
                "[dispatchPushMessage] 分发消息, handler by notiCode: " + message.notiCode
            )

            handlersByCode[message.notiCode]?.onMessage(message)
        } else {
            handlersByTaskName[message.taskName]?.let {
                Logger2.logInfo(
                    LOG_TAG,
                    "[dispatchPushMessage] 分发消息, handler by taskName: ${message.taskName}"
                )
                it.onMessage(message)
            } ?: Logger2.logError(LOG_TAG, "[dispatchPushMessage] 分发消息, handler not found")

        }
        // Receivers are called whatever the lookup found, even when no handler exists. One
        // throwing receiver ends the loop, so the receivers after it miss this message.
        try {
            listeners.forEach { messageReceiver ->
                messageReceiver?.onReceive(message)
            }
        } catch (e: Exception) {
            LogHelper.logErrorWithCause(LOG_TAG, "dispatchPushMessage, failed", e)
        }

        Logger2.logError(LOG_TAG, "[dispatchPushMessage] 结束 --> 分发消息")
    }

    /**
     * Starts passing every dispatched message to the receiver. The receiver is added on the main
     * thread, so it hears messages dispatched after that post has run.
     */
    fun launch(receiver: MessageReceiver) {
        MainThreadPoster.getInstance().post(androidx.camera.core.c0(18, this, receiver))
    }

    /** Stops passing messages to the receiver; it is removed on the main thread. */
    fun destroy(receiver: MessageReceiver) {
        MainThreadPoster.getInstance().post(androidx.camera.core.g0(15, this, receiver))
    }

    /** Handles the messages of the listener's notiCode (a NotiCodeListener) or taskName (a TaskNameListener). */
    fun registerHandler(listener: MessageListener) {
        if (listener is NotiCodeListener) {
            handlersByCode.put(listener.notiCode, listener)
        }
        if (listener is TaskNameListener) {
            handlersByTaskName[listener.taskName] = listener
        }
    }

    /** Each listener handles the messages of its notiCode; a later listener for a code replaces an earlier one. */
    fun addNotiCodeListeners(handlers: List<NotiCodeListener>) {
        handlers.forEach { registerHandler(it) }
    }

    /** Each listener handles the messages of its taskName; a later listener for a name replaces an earlier one. */
    fun addTaskNameListeners(handlers: List<TaskNameListener>) {
        handlers.forEach { registerHandler(it) }
    }

    companion object {
        private const val LOG_TAG = "MessageCenterManager"

        /**
         * A default lazy is synchronized, so every thread gets the same instance.
         */
        val instance: MessageCenterManager by lazy {
            MessageCenterManager()
        }
    }
}
