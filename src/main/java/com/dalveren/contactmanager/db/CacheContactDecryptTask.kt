/*
 * Loads every stored contact from mmkvV2 into an ordered map of ContactResultModelV2. Each stored
 * string is parsed into a UserModel and keyed by its formatted phone number, or by the raw phone
 * number when that is empty. With deduplicate set, entries sharing a key are merged. Otherwise
 * each entry is kept under its position in the key list. Failures are only logged, and whatever
 * was collected is returned.
 */
package com.dalveren.contactmanager.db

import com.google.gson.JsonObject
import com.ixbevo.basesdk.api.contactmanager.ContactResultModelV2
import com.ixbevo.basesdk.api.contactmanager.UserModel
import com.ixbevo.basesdk.util.JsonUtil2
import text.LogHelper

/**
 * deduplicate picks the map key: the phone number when true, or the entry's index as a string when
 * false.
 */
internal class CacheContactDecryptTask(private val deduplicate: Boolean) {
    fun execute(): LinkedHashMap<String, ContactResultModelV2> {
        val dataMap = LinkedHashMap<String, ContactResultModelV2>()

        try {
            // If mmkvV2 is null, keys is null, the loop is skipped and an empty map is returned.
            val keys = ContactManagerDB.mmkvV2?.allKeys()
            LogHelper.logInfo("ContactManagerDB", "[getCacheContactDataJsonV2Decrypt] total size: ${keys?.size}")

            keys?.mapIndexed { index, storeKey ->
                val encrypted = ContactManagerDB.mmkvV2?.decodeString(storeKey)
                // When parsing gives null, the entry is skipped and adds nothing to the map.
                JsonUtil2.fromJson(encrypted, UserModel::class.java)?.run model@{
                    // For example, formattedPhoneNumber "" with phoneNumber "123" gives key "123".
                    val key = formattedPhoneNumber.ifEmpty { phoneNumber }
                    if (deduplicate) {
                        // Merge the names of contacts that share a phone number
                        dataMap[key]?.run {
                            // The first entry's dataJson is kept and later ones are dropped. For
                            // example, entries with names {A} and {B} under one key become a
                            // single entry with names {A, B}.
                            contactNames.addAll(this@model.contactNames)
                        } ?: run {
                            val dataJson = JsonUtil2.fromJson(dataJson, JsonObject::class.java) ?: JsonObject()
                            dataMap[key] = ContactResultModelV2(
                                contactNumber = key,
                                contactNames = contactNames,
                                dataJson = dataJson,
                            )
                        }
                    } else {
                        // Without deduplication every entry is kept under its index
                        dataMap[index.toString()] = ContactResultModelV2(
                            contactNumber = key,
                            contactNames = contactNames,
                            dataJson = JsonUtil2.fromJson(dataJson, JsonObject::class.java) ?: JsonObject(),
                        )
                    }
                }
            }

            LogHelper.logInfo(
                "ContactManagerDB",
                "[getCacheContactDataJsonV2Decrypt] deduplication: $deduplicate, " +
                    "after filter size: ${dataMap.size}",
            )
        } catch (t: Throwable) {
            // Any Throwable, including one partway through the loop, is caught here, so the
            // entries added before it are still returned.
            LogHelper.logInfo("ContactManager", "[getCacheContactDataJsonV2Decrypt] error: $t")
        }

        return dataMap
    }
}
