package com.dalveren.contactmanager

import android.content.Context
import androidx.core.content.edit
import com.dalveren.contactmanager.bean.GetUserInfoByPhonesRequest
import com.dalveren.contactmanager.db.deleteAllDataV2Coroutine
import com.ixbevo.basesdk.api.contactmanager.UserModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import text.LogHelper

/**
 * Fetches server data for every device contact in batches and returns contactMap itself. An empty
 * map returns at once without touching the flags or preferences.
 */
internal suspend fun CoroutineScope.newestDataRequest(
    contactMap: Map<String, UserModel>,
    context: Context,
    requestType: ContactApiVersion
): Map<String, UserModel> {
    if (contactMap.isEmpty()) {
        return emptyMap()
    }
    // contactsChanged marks a request in flight, and lastRequestLimit starts the 30-second window
    // that requestUpdateData checks for TYPE_V2.
    ContactManager.contactsChanged = true
    ContactManager.lastRequestLimit = System.currentTimeMillis()

    val phoneList = contactMap.keys.toList()
    val contactSP = context.getSharedPreferences("SSPRNContactManager", Context.MODE_PRIVATE)
    var limit = contactSP.getInt("contact_request_limit", 100)
    LogHelper.logInfo("ContactManager", "original limit = $limit")
    // The flag is read before it is cleared, so every batch in this run still sees true.
    val isFirstRequest = contactSP.getBoolean("contact_first_request", true)
    if (isFirstRequest) {
        contactSP.edit { putBoolean("contact_first_request", false) }
    }

    val deferredList: ArrayList<Deferred<Unit>> = ArrayList()

    if (requestType == ContactApiVersion.TYPE_V2) {
        // V2 data is cleared before any batch starts.
        withContext(Dispatchers.IO) { deleteAllDataV2Coroutine() }
    }

    // One request per batch of `limit` phone numbers, all running concurrently
    for (i in 0..phoneList.size - 1 step limit) {
        // For example, 250 numbers with limit 100 give the ranges 0-100, 100-200 and 200-250.
        // limit must be positive for step.
        val mRequest = GetUserInfoByPhonesRequest(phoneList.subList(i, if (i + limit > phoneList.size) {
            phoneList.size
        } else {
            i + limit
        }))
        val deferred = async {
            ContactManager.dealWithRequestAndSaveData(
                mRequest,
                contactMap,
                contactSP,
                if (isFirstRequest) 1 else 0,
                limit,
                requestType
            )
        }
        deferredList.add(deferred)
    }

    LogHelper.logInfo("ContactManager", "deferredList size = ${deferredList.size}")
    // contactsChanged is reset only after all batches finish. If one fails, awaitAll throws and
    // the flag stays true.
    deferredList.awaitAll()

    LogHelper.logInfo("ContactManager", "server request end contactMap = ${contactMap.size}")
    ContactManager.contactsChanged = false
    return contactMap
}
