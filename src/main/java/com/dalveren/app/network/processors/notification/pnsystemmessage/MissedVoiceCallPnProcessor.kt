/*
 * Turns a missed-voice-call push into a hand-off. process parses custom_data into ChatCallPayload
 * and builds one server-sourced NotiInfo from the notification's own fields. It passes that
 * record, with the caller name, portrait, channel and bizData, to onMissedCall on whatever a_2.d()
 * returns. Unlike the incoming-call path, no CallNotification or LOCAL record is built. Failures
 * are logged and reported, never thrown.
 */
package com.dalveren.app.network.processors.notification.pnsystemmessage

import androidx.drawerlayout.a_2
import com.google.gson.JsonObject
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.sdk.chat.data.ChatCallPayload
import com.dalveren.app.sdk.chat.data.ChatDataSource
import com.dalveren.plugins.callinterface.host.data.NotiInfo
import com.dalveren.protocol.action.Notification
import com.dalveren.sdk.util.GsonHolder
import com.ixtefen.android.appkit.tools.helper.CountryDateFormats
import text.LogHelper

/** The component hands out instances; the work is the static process. */
class MissedVoiceCallPnProcessor {
    companion object {

    private const val TAG = "MissedVoiceCallPnProcessor"

    @JvmStatic
    fun process(notification: Notification) {
        val customData = notification.custom_data
        // Without custom_data the push is ignored and nothing is logged.
        if (customData == null) {
            return
        }

        try {
            // Gson errors from bad JSON are caught below, and then the handler is not called.
            val data: ChatCallPayload = GsonHolder.gson.fromJson(customData, ChatCallPayload::class.java)
            LogHelper.logInfo(TAG, "data: $data")

            // Missing caller fields become "", so onMissedCall never gets null strings.
            val channelId = data.channelId?: ""
            val callerUsername = data.callerUsername?: ""
            val callerPortrait = data.callerPortrait?: ""

            //通知渠道
            val notiInfo = NotiInfo(
                sourceType = ChatDataSource.SERVER.value,
                noticode = notification.noticode ?: 0,
                type = notification.pn_info?.type ?: 0,
                taskId = notification.taskid ?: 0,          //task id
                uCommitTime = CountryDateFormats.currentUnixTime(),     //客户端接收到消息的时间
                actionId = notification.action_id ?: 0,
                id = notification.id?.toString() ?: "",
                traceId = notification.trace_context?.trace_id ?: "", //traceid
                ctime = notification.ctime?.toString() ?: "",
                notiTriggerId = notification.noti_trigger_id ?: "", //trigger id
                pnDedupeId = notification.pn_info?.pn_dedupe_id ?: "",
                groupId = notification.pn_info?.group_id?:"",
                pushRedirect = notification.push_redirect ?: "",
                bizLogId = "",
                title = notification.push_title ?: "",
                content = notification.push_content ?: ""
            )

            // When the payload has no bizData, a default-constructed JsonObject is passed instead of null.
            val bizData: JsonObject = data.bizData?:JsonObject()

            // Hand the missed call to the chat call handler, if one is registered
            a_2.d()?.onMissedCall(channelId, callerUsername, callerPortrait, notiInfo, bizData)
        } catch (e: Exception) {
            // Any exception, from parsing or from onMissedCall, is logged and reported to the
            // non-fatal tracker; process then returns normally.
            LogHelper.logErrorWithCause(TAG, "error", e)
            LuBanMgr.getNonFatalTracker().report(e)
        }
    }
}
}
