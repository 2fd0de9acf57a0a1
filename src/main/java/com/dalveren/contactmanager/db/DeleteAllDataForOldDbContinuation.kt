/*
 * Deletes every contact_table row in the V1 database in one transaction, and logs and swallows any
 * error.
 */
package com.dalveren.contactmanager.db

import text.LogHelper

internal object DeleteAllDataForOldDbContinuation {
    suspend operator fun invoke() {
        ContactManagerDB.v1Database.beginTransaction()
        try {
            ContactManagerDB.v1Database.delete("contact_table", null, null)
            ContactManagerDB.v1Database.setTransactionSuccessful()
        } catch (e: Exception) {
            LogHelper.logError("ContactManager", e.message)
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran, so after an exception
            // the delete rolls back.
            ContactManagerDB.v1Database.endTransaction()
        }
    }
}
