/*
 * Empties contact_table_v2 in ContactManagerDB.v2Database inside a transaction; a failed delete is
 * only logged, and the transaction ends without being marked successful.
 */
package com.dalveren.contactmanager.db

import text.LogHelper

/**
 * Delete all old data by invoking [SQLiteDatabase.delete] on the contact_table_v2 table.
 */
internal suspend fun deleteAllDataV2ForOldDbCoroutine() {
    ContactManagerDB.v2Database.beginTransaction()
    try {
        try {
            ContactManagerDB.v2Database.delete("contact_table_v2", null, null)
            // Reached only when the delete returned without throwing.
            ContactManagerDB.v2Database.setTransactionSuccessful()
        } catch (e: Exception) {
            LogHelper.logError("ContactManager", e.message)
        }
    } finally {
        ContactManagerDB.v2Database.endTransaction()
    }
}
