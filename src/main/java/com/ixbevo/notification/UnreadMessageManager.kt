package com.ixbevo.notification

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.camera.core.w1
import com.dalveren.app.data.viewmodel.noti.NotiBadgeInfo
import com.dalveren.app.util.EventBusHelper
import com.facebook.shopee.react.DispatchRunnable
import com.ixbevo.basesdk.network.GatewayDispatcher
import com.ixbevo.message_center.model.UnreadCountModel
import com.ixbevo.network.gateway.api.GatewayCallback
import com.ixbevo.network.gateway.api.GatewayRequest
import com.renreren.common.thread.MainThreadPoster
import com.tencent.mmkv.MMKV
import text.LogHelper
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The unread notification count of the SPP noti service: kept in memory and in MMKV (so a restart
 * shows the last count), read from the server after login and whenever the app comes to the
 * foreground, and updated by the counts pages report through NotificationManager2. Every change
 * reaches the home screen as the noti badge event, marked as coming from SPP noti.
 */
class UnreadMessageManager private constructor() : NotificationManager2.UnreadCountListener {

    /** The count shown; changed on the main thread only (dispatchChange). */
    @Volatile
    var unreadCount: Int = 0

    val mmkv: Lazy<MMKV> = lazy { MMKV.defaultMMKV() }

    private val requesting = AtomicBoolean(false)

    /**
     * Reads the count from the server each time the app comes to the foreground (its first
     * activity started).
     */
    val activityCallbacks: Application.ActivityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        private var started = 0

        override fun onActivityStarted(activity: Activity) {
            started++
            if (started == 1) {
                updateCountFromServer(false)
            }
        }

        override fun onActivityStopped(activity: Activity) {
            if (started > 0) {
                started--
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    /**
     * Asks the server for the count; the answer is applied on the main thread. Without force, no
     * second request starts while one is on its way; force (after login) always sends one.
     */
    fun updateCountFromServer(force: Boolean) {
        if (requesting.getAndSet(true) && !force) {
            return
        }
        LogHelper.logInfo(TAG, "updateCountFromServer, force: $force")
        val request = GatewayRequest.Builder<UnreadCountModel>()
            .method("GET")
            .path(UNREAD_COUNT_PATH)
            .responseClass(UnreadCountModel::class.java)
            .build()
        GatewayDispatcher.getInstance().send(object : GatewayCallback<UnreadCountModel> {
            override fun onSuccess(response: UnreadCountModel?) {
                requesting.set(false)
                if (response == null) {
                    LogHelper.logError(TAG, "updateCountFromServer, empty response")
                    return
                }
                MainThreadPoster.getInstance().post(w1(13, this@UnreadMessageManager, response))
            }

            override fun onError(code: Int, message: String?, debugMessage: String?) {
                requesting.set(false)
                LogHelper.logError(TAG, "updateCountFromServer, error, code: $code, message: $message")
            }
        }, request)
    }

    /**
     * A page reported the count (NotificationManager2's app event): applied on the main thread.
     */
    override fun onUnreadCountChanged(model: UnreadCountModel) {
        MainThreadPoster.getInstance().post(DispatchRunnable(this, model.unreadCount))
    }

    /**
     * Takes count as the unread count: stores it and sends the noti badge event with it as the
     * total, marked as coming from SPP noti.
     */
    fun dispatchChange(count: Int) {
        unreadCount = count
        mmkv.value.edit().putInt(KEY_UNREAD_COUNT, count).apply()
        val badgeInfo = NotiBadgeInfo(-1, count, count, null)
        badgeInfo.setFromSppNoti(true)
        val event = EventBusHelper.getBus().notiBadgeEvent
        event.data = badgeInfo
        event.send()
    }

    companion object {
        private const val TAG = "NotificationManager"
        const val KEY_UNREAD_COUNT = "__notimsg__unread_count"
        const val UNREAD_COUNT_PATH = "/message/v2/unread/count"

        val instance: Lazy<UnreadMessageManager> = lazy { UnreadMessageManager() }

        @JvmStatic
        fun ins(): UnreadMessageManager = instance.value
    }
}
