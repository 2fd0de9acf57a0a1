package com.dalveren.contactmanager.db

import com.ixbevo.basesdk.api.contactmanager.ContactResultModelV2
import text.LogHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Get the cached contact data.
 * @param isValid, the flag passed to the cache readers.
 * @param dispatcher, the dispatcher that will use.
 * @return the map of cached contact data.
 */
internal suspend fun getCacheContactDataJsonV2Coroutine(
    isValid: Boolean,
    dispatcher: CoroutineDispatcher
): Map<String, ContactResultModelV2> {
    var wrappedPhoneAndJsonData: Map<String, ContactResultModelV2> = mutableMapOf()

    try {
        wrappedPhoneAndJsonData = withContext(dispatcher) {
            CacheContactDecryptTask(isValid).execute()
        }

        // Data found in the decrypted cache skips the old database and the migration.
        if (wrappedPhoneAndJsonData.isNotEmpty()) return wrappedPhoneAndJsonData

        wrappedPhoneAndJsonData = withContext(dispatcher) {
            CacheContactOldDbTask(isValid).execute()
        }

        // The old table is cleared only after migrateV2ToMmkv returns without throwing.
        if (wrappedPhoneAndJsonData.isNotEmpty()) {
            // migrate the old data, then clear the old table
            ContactManagerDB.migrateV2ToMmkv(dispatcher)
            withContext(dispatcher) {
                deleteAllDataV2ForOldDbCoroutine()
            }
        }
    } catch (ex: Throwable) {
        // Errors are caught; whatever was last assigned, possibly old-table data, is still
        // returned.
        LogHelper.logInfo("ContactManager", "[getCacheContactDataJsonV2] error: $ex")
    }

    return wrappedPhoneAndJsonData
}
