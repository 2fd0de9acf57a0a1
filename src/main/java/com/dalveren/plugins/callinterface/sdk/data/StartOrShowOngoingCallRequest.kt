/*
 * Parameters to start or show a call: ids, receiver, fallbacks and raw JSON business data; both
 * behaviour flags default to false.
 */
package com.dalveren.plugins.callinterface.sdk.data

import com.google.gson.JsonObject

data class StartOrShowOngoingCallRequest(
    val callBizID: Int,
    val callerUserID: Long,
    val receiverUserData: CallOppositeUserData,
    val callAlternativeData: CallAlternativeData,
    val bizData: JsonObject,
    val tryCallAlternativeWhenCallNotAllowed: Boolean = false,
    val checkCallPermissionPermanentlyDenied: Boolean = false
)
