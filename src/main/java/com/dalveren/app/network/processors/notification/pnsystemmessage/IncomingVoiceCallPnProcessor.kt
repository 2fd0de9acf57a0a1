/*
 * Turns an incoming-voice-call push into a call hand-off. process parses the notification's
 * custom_data JSON into CallPushCustomData and builds two NotiInfo records and a CallNotification.
 * It passes them, with the caller fields, to onReceiveCall on whatever a_2.d() returns. The
 * server-side NotiInfo describes the push itself, while the LOCAL one carries the missed-call
 * template from the same payload. Failures during parsing or delivery are logged and reported, not
 * thrown.
 */
package com.dalveren.app.network.processors.notification.pnsystemmessage

import androidx.drawerlayout.a_2
import com.google.gson.JsonObject
import com.ixtefen.android.appkit.tools.helper.CountryDateFormats
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.sdk.chat.data.CallPushCustomData
import com.dalveren.app.sdk.chat.data.ChatDataSource
import com.dalveren.protocol.action.Notification
import com.dalveren.protocol.action.PnType
import com.dalveren.sdk.util.GsonHolder
import text.LogHelper

/** The component hands out instances; the work is the static process. */
class IncomingVoiceCallPnProcessor {
    companion object {

    private const val TAG = "IncomingVoiceCallPnProcessor"

    @JvmStatic
    fun process(notification: Notification) {
        val customData = notification.custom_data
        // A push without custom_data is dropped silently, with no log or report.
        if (customData == null) {
            return
        }

        try {
            // A JSON syntax error thrown here is caught below, so nothing reaches the handler.
            val data: CallPushCustomData = GsonHolder.gson.fromJson(customData, CallPushCustomData::class.java)
            LogHelper.logInfo(TAG, "data: $data")

            // missedCallNoti may be null; every read of it below is null-safe.
            val missedCallNoti = data.missedCallNoti
            // Absent payload fields become "" or a default-constructed JsonObject, so the handler never
            // receives null for these arguments.
            val channelId = data.channelID?: ""
            val callerUsername = data.callerUsername?: ""
            val callerPortrait = data.callerPortrait?: ""
            val bizData = data.bizData?:JsonObject()

            //通知渠道
            val notiInfo = com.dalveren.plugins.callinterface.host.data.NotiInfo(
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

            // This record uses LOCAL as source and CHAT_PN as type. If missedCallNoti is absent,
            // each field set here falls back to "", and unset fields take NotiInfo's own defaults.
            val missedNotiInfo = com.dalveren.plugins.callinterface.host.data.NotiInfo(
                sourceType = ChatDataSource.LOCAL.value,
                type = PnType.CHAT_PN.value,
                pnDedupeId = missedCallNoti?.pnInfo?.pnDedupeID ?: "",
                groupId = missedCallNoti?.pnInfo?.groupID?:"",
                pushRedirect = missedCallNoti?.pushRedirect ?: "",
                title = missedCallNoti?.missedCallPNTemplate?.pnTitle ?: "",
                content = missedCallNoti?.missedCallPNTemplate?.pnContent ?: ""
            )

            // Repeats the caller fields with the same fallbacks as the locals above. It embeds the
            // LOCAL record, while the server record goes to onReceiveCall as its own argument.
            val callNotification = com.dalveren.plugins.callinterface.host.data.CallNotification(
                callBizId = data.callBizID ?: 0,
                callerBizId = data.callerBizID ?: 0,
                callerId = data.callerID ?: 0,
                channelId = data.channelID ?: "",
                callerUsername = data.callerUsername ?: "",
                callerPortrait = data.callerPortrait ?: "",
                notiInfo = missedNotiInfo,
                bizData = data.bizData ?: JsonObject()
            )
            // Hand the incoming call to the chat call handler, if one is registered
            a_2.d()?.onReceiveCall(channelId, callerUsername, callerPortrait, bizData, notiInfo, callNotification)
        } catch (e: Exception) {
            // Catching Exception covers Gson parse errors and anything thrown by the handler; both
            // are logged with the cause and sent to the non-fatal tracker, and process then
            // returns normally.
            LogHelper.logErrorWithCause(TAG, "error", e)
            LuBanMgr.getNonFatalTracker().report(e)
        }
    }
}
}
