/*
 * Adapts one pair of stored values, source and extra, to five callback interfaces. Whichever
 * interface method a caller invokes casts the pair to the types that method expects and forwards
 * the call, so a pair built for one interface fails the cast at run time in any other. The methods
 * never change the two values and share nothing else.
 */
package com.google.android.exoplayer2.analytics

import android.app.Activity
import android.content.Context
import android.view.View
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.util.FlagSet
import com.google.android.exoplayer2.util.ListenerSet
import com.huawei.hmf.tasks.OnSuccessListener
import com.huawei.hms.location.LocationSettingsResponse
import com.dalveren.addon.location.impl.HuaweiSettingsChecker
import com.dalveren.chat.sdk.ui.chatroom.ChatRoomAdapterFactory
import com.dalveren.chat.sdk.ui.chatroom.cell.CellHost
import com.dalveren.sdk.modules.chat.internal.ChatMapHolder
import com.dalveren.sdk.spspdt.SPSSDK
import com.dalveren.shpssdk.SPSResultCallback
import com.dalveren.sz.log.base.Logger2
import com.dalveren.sz.log.base.LoggerConsumer

/**
 * Callback holding two values, shared by several call sites; each interface method
 * reads [source] and [extra] in its own way.
 */
class g(val source: Any?, val extra: Any?) :
    ListenerSet.IterationFinishedEvent<Any>,
    OnSuccessListener<LocationSettingsResponse>,
    ChatRoomAdapterFactory.ViewCreator,
    SPSResultCallback,
    LoggerConsumer<Any?> {

    override fun createView(context: Context?, cell: CellHost?, isSender: Boolean): View {
        val holder = source as ChatMapHolder
        androidx.camera.camera2.internal.NullCheck.d(extra)
        // Both variants end in a NullPointerException.
        if (isSender) {
            holder.javaClass
            throw NullPointerException()
        }
        holder.javaClass
        throw NullPointerException()
    }

    /**
     * Runs when the location-settings check succeeds. The response itself is never read; only the
     * checker's provider and the stored activity are used.
     */
    override fun onSuccess(response: LocationSettingsResponse?) {
        val checker = source as HuaweiSettingsChecker
        val activity = extra as Activity
        // The settings are satisfied, so the location is fetched (force=false, as the checker does).
        checker.provider.fetchLocation(activity, false)
    }

    /**
     * Called once a ListenerSet pass finishes. It combines the flags with the collector's field e
     * through b_2.b_3 and hands that result and the player to the listener's d0.
     */
    override fun invoke(listener: Any, flags: FlagSet) {
        val collector = source as q
        val player = extra as Player
        (listener as b_2).d0(player, b_2.b_3(flags, collector.e))
    }

    /**
     * extra is spread as vararg arguments after the source string, so it must be an array;
     * anything else fails the cast before d is called.
     */
    override fun accept(logger: Logger2) {
        logger.d(source as String, *(extra as Array<*>))
    }

    /**
     * Forwards both stored values and the received list, which may be null, to the static
     * SPSSDK.notifyCallback.
     */
    override fun result(list: List<com.dalveren.shpssdk.SPSType>?) {
        SPSSDK.notifyCallback(source as SPSSDK, extra as com.dalveren.sdk.spspdt.SPSResultCallback, list)
    }
}
