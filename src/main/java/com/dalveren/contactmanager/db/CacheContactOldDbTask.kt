/*
 * Reads every row of contact_table_v2 from v2Database into an ordered map of ContactResultModelV2.
 * The contact_names and data_json columns are parsed from JSON for each row. Rows are keyed by the
 * formatted phone number, or by phone_number when that is empty. With deduplicate set, rows
 * sharing a key are merged. Otherwise each row is kept under its cursor position. Errors are
 * logged, the partial map is returned, and the cursor is always closed.
 */
package com.dalveren.contactmanager.db

import android.database.Cursor
import com.google.gson.JsonObject
import com.ixbevo.basesdk.api.contactmanager.ContactResultModelV2
import com.ixbevo.basesdk.util.JsonUtil2
import text.LogHelper
import java.util.LinkedHashMap
import java.util.LinkedHashSet

internal class CacheContactOldDbTask(private val deduplicate: Boolean) {

    fun execute(): LinkedHashMap<String, ContactResultModelV2> {
        val dataMap = LinkedHashMap<String, ContactResultModelV2>()
        // Declared outside try so the finally block can close it even after a failure.
        var cursor: Cursor? = null

        try {
            cursor = ContactManagerDB.v2Database.rawQuery("SELECT * FROM contact_table_v2", null)
            cursor?.run {
                while (moveToNext()) {
                    // getColumnIndexOrThrow throws if a column is missing, and the catch below
                    // then ends the read with the rows gathered so far.
                    val formattedPhoneNumber = getString(getColumnIndexOrThrow("formatted_phone_number"))
                    // When parsing gives null, the names fall back to an empty set and the data to
                    // an empty JsonObject.
                    val contactNames = JsonUtil2.fromJson(getString(getColumnIndexOrThrow("contact_names")), MutableSet::class.java) as MutableSet<String>?
                        ?: LinkedHashSet<String>()
                    val dataJson = JsonUtil2.fromJson(getString(getColumnIndexOrThrow("data_json")), JsonObject::class.java)
                        ?: JsonObject()

                    // The phone_number column is read only when the formatted number is empty.
                    val key = formattedPhoneNumber.ifEmpty { getString(getColumnIndexOrThrow("phone_number")) }
                    if (deduplicate) {
                        // Merge the names of contacts that share a phone number
                        dataMap[key]?.run {
                            // The local contactNames of the current row is added to the stored
                            // entry's set. The stored entry keeps the first row's dataJson.
                            this.contactNames.addAll(contactNames)
                        } ?: run {
                            dataMap[key] = ContactResultModelV2(
                                contactNumber = key,
                                contactNames = contactNames,
                                dataJson = dataJson,
                            )
                        }
                    } else {
                        // Without deduplication every row is kept under its cursor position
                        dataMap[position.toString()] = ContactResultModelV2(
                            contactNumber = key,
                            contactNames = contactNames,
                            dataJson = dataJson,
                        )
                    }
                }
            }
        } catch (e: Exception) {
            // Only Exception is caught here, so an Error still propagates, but the finally block
            // still runs first.
            LogHelper.logError("ContactManager", e.toString())
        } finally {
            LogHelper.logInfo("ContactManager", "[getCacheContactDataJsonV2FromOldDB] dataResult size = ${dataMap.size}")
            // Closing in finally releases the cursor on both the normal and the failing path.
            cursor?.close()
        }

        return dataMap
    }
}
