package com.ixbevo.notification

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.dalveren.sdk.event.JsonEventListener
import com.ixbevo.message_center.model.UnreadCountModel
import text.LogHelper
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Carries the unread notification count that pages send as an app event (eventKey, through the
 * SDK event emitter) to its listeners, UnreadMessageManager first of all.
 */
class NotificationManager2 private constructor() {

    /**
     * Told of every unread count a page reports.
     */
    fun interface UnreadCountListener {
        fun onUnreadCountChanged(model: UnreadCountModel)
    }

    /** The app event name the unread count comes under. */
    val eventKey: String = EVENT_UNREAD_COUNT

    /** Listeners may be added from any thread, while an event is being handed out. */
    val listeners: MutableList<UnreadCountListener> = CopyOnWriteArrayList()

    /**
     * Reads the event's payload as the unread count model ("unread"; 0 when absent) and hands it to
     * every listener. A payload that does not parse is logged and dropped.
     */
    val eventHandler: JsonEventListener = object : JsonEventListener() {
        override fun handleJson(host: JsonObject) {
            val model = try {
                Gson().fromJson(host, UnreadCountModel::class.java)
            } catch (e: Exception) {
                LogHelper.logErrorWithCause(TAG, "[$eventKey] bad payload: $host", e)
                return
            }
            LogHelper.logInfo(TAG, "[$eventKey] unread: ${model.unreadCount}")
            for (listener in listeners) {
                listener.onUnreadCountChanged(model)
            }
        }
    }

    companion object {
        private const val TAG = "NotificationManager"
        const val EVENT_UNREAD_COUNT = "notifyDidUpdateNotiUnreadCount"

        private val instance = lazy { NotificationManager2() }

        @JvmStatic
        fun getInstance(): NotificationManager2 = instance.value
    }
}
