package com.dalveren.contactmanager.db

/**
 * Clears the data of MMKV by invoking [MMKV.clearAll].
 */
internal suspend fun deleteAllDataV2Coroutine() {
    // A null mmkvV2 value makes this call do nothing.
    ContactManagerDB.mmkvV2?.clearAll()
}
