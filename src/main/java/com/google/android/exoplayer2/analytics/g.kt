package com.google.android.exoplayer2.analytics

import android.app.Activity
import android.content.Context
import android.view.View
import com.google.android.exoplayer2.o1
import com.huawei.hmf.tasks.OnSuccessListener
import com.huawei.hms.location.LocationSettingsResponse
import com.dalveren.addon.location.impl.HuaweiSettingsChecker
import com.dalveren.chat.sdk.ui.chatroom.ChatRoomAdapterFactory
import com.dalveren.chat.sdk.ui.chatroom.cell.CellHost
import com.dalveren.sdk.modules.chat.internal.ChatInternal
import com.dalveren.sdk.spspdt.SPSSDK
import com.dalveren.shpssdk.SPSResultCallback
import com.dalveren.sz.log.base.Logger
import com.dalveren.sz.log.base.LoggerConsumer

/**
 * Callback holding two values, shared by several call sites; each interface method
 * reads [source] and [extra] in its own way.
 */
class g(val source: Any?, val extra: Any?) :
    com.google.android.exoplayer2.util.o.b_2<Any?>,
    OnSuccessListener<LocationSettingsResponse>,
    ChatRoomAdapterFactory.ViewProvider,
    SPSResultCallback,
    LoggerConsumer {

    override fun createView(context: Context?, cell: CellHost?, isSender: Boolean): View {
        // Each method assumes its call site passed matching types; a mismatched source or extra
        // throws ClassCastException at the cast.
        val holder = source as ChatInternal.ChatMapHolder
        androidx.camera.camera2.internal.u.d(extra)
        // Both variants end in a NullPointerException.
        if (isSender) {
            holder.javaClass
            throw NullPointerException()
        }
        holder.javaClass
        throw NullPointerException()
    }

    override fun onSuccess(response: LocationSettingsResponse?) {
        val checker = source as HuaweiSettingsChecker
        val activity = extra as Activity
        // The settings check succeeded, so the callback always receives true for this activity.
        checker.callback.onSettingsChecked(activity, true)
    }

    override fun a(listener: Any?, flags: com.google.android.exoplayer2.util.j?) {
        val collector = source as q
        val player = extra as o1
        (listener as b_2).d0(player, b_2.b_3(flags, collector.e))
    }

    override fun accept(logger: Logger) {
        // extra is spread as varargs after the source string; a non-array extra fails the cast.
        logger.d(source as String, *(extra as Array<*>))
    }

    override fun result(list: List<Any?>?) {
        // dispatchResult is static, so the SDK instance and the callback are passed in explicitly
        // along with the list.
        SPSSDK.dispatchResult(source as SPSSDK, extra as com.dalveren.sdk.spspdt.SPSResultCallback, list)
    }
}
