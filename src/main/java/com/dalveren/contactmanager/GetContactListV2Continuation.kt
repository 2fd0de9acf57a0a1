package com.dalveren.contactmanager

import android.content.Context
import text.LogHelper
import com.google.gson.JsonObject
import com.dalveren.contactmanager.bean.ContactV2Request
import com.dalveren.contactmanager.db.getCacheContactDataJsonV2Coroutine
import com.ixbevo.basesdk.api.contactmanager.ContactResultModelV2
import com.ixbevo.basesdk.util.JsonUtil2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend inline fun getContactListV2Continuation(
    contactV2Request: ContactV2Request,
    context: Context
) {
    val deduplication = contactV2Request.deduplication
    // A code that matches no strategy notifies nobody, so pending listeners stay queued.
    when (contactV2Request.requestStrategy) {
        ContactRequestStrategy.USE_CACHE_OR_SERVER_DATA.code -> {
            val cacheData = getCacheContactDataJsonV2Coroutine(deduplication, Dispatchers.IO)
            LogHelper.logInfo(ContactManager.TAG, "cacheData size = ${cacheData.size}")
            // With a cache, listeners get it at once. The server refresh that follows updates
            // storage only, since the queue is already empty.
            if (cacheData.isNotEmpty()) {
                ContactManager.notifyListeners(cacheData.values.toList())
                ContactManager.getContactsByType(context, ContactApiVersion.TYPE_V2)
            } else {
                // With no cache, listeners wait for the whole server round trip.
                val serverData = ContactManager.getContactsByType(context, ContactApiVersion.TYPE_V2)
                ContactManager.notifyListeners(
                    ContactManager.filterServerDuplicateContactV2(serverData, deduplication).values.toList()
                )
            }
        }
        ContactRequestStrategy.USE_CACHE_OR_NATIVE_DATA.code -> {
            val cacheData = getCacheContactDataJsonV2Coroutine(deduplication, Dispatchers.IO)
            if (cacheData.isNotEmpty()) {
                ContactManager.notifyListeners(cacheData.values.toList())
            } else {
                val nativeContacts = withContext(Dispatchers.IO) {
                    ContactsUtil.queryNativeContacts(context)
                }
                // Native contacts are keyed by raw phone and empty numbers are skipped; the
                // deduplication flag does not apply here.
                val result = LinkedHashMap<String, ContactResultModelV2>()
                nativeContacts.values.forEach { userModel ->
                    if (userModel.phoneNumber.isNotEmpty()) {
                        result[userModel.phoneNumber] = ContactResultModelV2(
                            userModel.phoneNumber,
                            userModel.contactNames,
                            (JsonUtil2.fromJson(userModel.dataJson, JsonObject::class.java) ?: JsonObject())
                        )
                    }
                }
                ContactManager.notifyListeners(result.values.toList())
            }
            // Local data is delivered first; server data is refreshed afterwards in both cases
            ContactManager.getContactsByType(context, ContactApiVersion.TYPE_V2)
        }
        ContactRequestStrategy.USE_CACHE_DATA_ONLY.code -> {
            // This notifies even when the cache is empty, so listeners may receive an empty list.
            val cacheData = getCacheContactDataJsonV2Coroutine(deduplication, Dispatchers.IO)
            ContactManager.notifyListeners(cacheData.values.toList())
        }
        ContactRequestStrategy.FORCE_SERVER_DATA.code -> {
            val serverData = ContactManager.getContactsByType(context, ContactApiVersion.TYPE_V2)
            ContactManager.notifyListeners(
                ContactManager.filterServerDuplicateContactV2(serverData, deduplication).values.toList()
            )
        }
    }
}
