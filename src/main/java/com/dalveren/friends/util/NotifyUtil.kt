/*
 * Sends app events through a new RnNotifier on each call, packing eventType and eventData as the
 * "type" and "data" properties of a Gson JSON object posted under the event name
 * didReceiveAppEvent.
 */
package com.dalveren.friends.util

import com.google.gson.JsonObject
import com.dalveren.friends.bizcommon.logger.Logger
import com.dalveren.friends.bizcommon.rn.notify.RnNotifier

object NotifyUtil {

    const val TAG = "NotifyUtil"
    var DID_RECEIVE_FRIEND_STATUS_UPDATE = "didReceiveFriendStatusUpdate"

    fun notifyRNAppEvent(eventType: String?, eventData: String?) {
        val notifier = RnNotifier()
        val jsonObject = JsonObject()
        Logger.log(TAG, "didReceiveAppEvent eventType:$eventType and eventData:$eventData")
        jsonObject.addProperty("type", eventType)
        jsonObject.addProperty("data", eventData)
        notifier.notify("didReceiveAppEvent", jsonObject.toString())

    }
}
