/*
 * Gson model for the custom data of a call push: caller identity, channel, an optional missed-call
 * notification and biz data kept as a raw JsonObject. Absent keys leave fields null, including the
 * Int and Long ones. pushRedirect and pnInfo are private with no accessor, so here they only
 * affect toString, equals and hashCode.
 */
package com.dalveren.app.sdk.chat.data

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject

class CallPushCustomData {
    @SerializedName("call_biz_id")
    var callBizID: Int? = null
        private set

    @SerializedName("channel_id")
    var channelID: String? = null
        private set

    @SerializedName("caller_id")
    var callerID: Long? = null
        private set

    @SerializedName("caller_biz_id")
    var callerBizID: Int? = null
        private set

    @SerializedName("caller_username")
    var callerUsername: String? = null
        private set

    @SerializedName("caller_portrait")
    var callerPortrait: String? = null
        private set

    @SerializedName("missed_call_noti")
    var missedCallNoti: MissedCallNoti? = null
        private set

    /**
     * Kept as an unparsed JsonObject, and this class never inspects its keys.
     */
    @SerializedName("biz_data")
    var bizData: JsonObject? = null
        private set

    /**
     * Private with no getter, so code outside this class cannot read the redirect stored here.
     */
    @SerializedName("push_redirect")
    private var pushRedirect: String? = null

    @SerializedName("pn_info")
    private var pnInfo: CallPNInfo? = null

    override fun toString(): String {
        return "CallPushCustomData(callBizID=$callBizID, channelID=$channelID, callerID=$callerID, callerBizID=$callerBizID, callerUsername=$callerUsername, callerPortrait=$callerPortrait, missedCallNoti=$missedCallNoti, bizData=$bizData, pushRedirect=$pushRedirect, pnInfo=$pnInfo)"
    }

    /**
     * Equality depends on the field-wise equals of MissedCallNoti and CallPNInfo and on JsonObject's own
     * equals for bizData.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CallPushCustomData) return false
        if (callBizID != other.callBizID) return false
        if (channelID != other.channelID) return false
        if (callerID != other.callerID) return false
        if (callerBizID != other.callerBizID) return false
        if (callerUsername != other.callerUsername) return false
        if (callerPortrait != other.callerPortrait) return false
        if (missedCallNoti != other.missedCallNoti) return false
        if (bizData != other.bizData) return false
        if (pushRedirect != other.pushRedirect) return false
        if (pnInfo != other.pnInfo) return false
        return true
    }

    /**
     * Field order matters here. With only callBizID = 1 set, the 1 is multiplied by 31 nine times
     * and silently wraps on Int overflow. With only pnInfo set, the result is just pnInfo's hash.
     * It must stay in step with equals, which compares the same ten fields.
     */
    override fun hashCode(): Int {
        var result = callBizID?.hashCode() ?: 0
        result = result * 31 + (channelID?.hashCode() ?: 0)
        result = result * 31 + (callerID?.hashCode() ?: 0)
        result = result * 31 + (callerBizID?.hashCode() ?: 0)
        result = result * 31 + (callerUsername?.hashCode() ?: 0)
        result = result * 31 + (callerPortrait?.hashCode() ?: 0)
        result = result * 31 + (missedCallNoti?.hashCode() ?: 0)
        result = result * 31 + (bizData?.hashCode() ?: 0)
        result = result * 31 + (pushRedirect?.hashCode() ?: 0)
        result = result * 31 + (pnInfo?.hashCode() ?: 0)
        return result
    }
}
