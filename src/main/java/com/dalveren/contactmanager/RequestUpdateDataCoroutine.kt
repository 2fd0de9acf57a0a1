package com.dalveren.contactmanager

import android.content.Context
import com.ixbevo.basesdk.api.contactmanager.UserModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import text.LogHelper

/**
 * Only TYPE_V2 requests are throttled. Other types always read the device contacts and request
 * them.
 */
internal suspend fun CoroutineScope.requestUpdateData(requestType: ContactApiVersion, context: Context): Map<String, UserModel> {
    if (requestType == ContactApiVersion.TYPE_V2) {
        fun isRequestTimestampInvalid(): Boolean {
            // True when the last request started at most 30 seconds ago. For example, 29,999 ms
            // elapsed blocks and 30,001 ms passes.
            val requestInterval = (System.currentTimeMillis() - ContactManager.lastRequestLimit) <= 30 * 1000L
            LogHelper.logDebug(
                "ContactManager",
                "[isRequestTimestampInvalid] isRequesting = ${ContactManager.contactsChanged} or requestTimestamp is limited period = $requestInterval"
            )
            return ContactManager.contactsChanged || requestInterval
        }

        if (isRequestTimestampInvalid()) {
            LogHelper.logInfo("ContactManager", "request invalid")
            // cancel does not return from here. The next withContext sees the cancelled job and
            // throws CancellationException.
            coroutineContext.cancel()
        }
    }

    val contactMap = withContext(Dispatchers.IO) {
        ContactsUtil.queryNativeContacts(context)
    }
    LogHelper.logInfo("ContactManager", "device contacts size = ${contactMap.size}")
    return withContext(Dispatchers.IO) { newestDataRequest(contactMap, context, requestType) }
}
