package com.dalveren.contactmanager.db

import text.LogHelper

/**
 * Delete all old data by invoking [SQLiteDatabase.delete] on the contact_table_v2 table.
 */
internal suspend fun deleteAllDataV2ForOldDbCoroutine() {
    getV2Database().beginTransaction()
    try {
        try {
            getV2Database().delete("contact_table_v2", null, null)
            getV2Database().setTransactionSuccessful()
        } catch (e: Exception) {
            // A failed delete is only logged; without setTransactionSuccessful, endTransaction
            // rolls it back.
            LogHelper.logError("ContactManager", e.message)
        }
    } finally {
        getV2Database().endTransaction()
    }
}
