/*
 * Stores each UserModel as JSON in mmkvV2, keyed by phoneNumber, which is the store that
 * CacheContactDecryptTask reads. A later model with the same phone number overwrites an earlier
 * one.
 */
package com.dalveren.contactmanager.db

import com.ixbevo.basesdk.api.contactmanager.UserModel
import com.ixbevo.basesdk.util.JsonUtil2
import text.LogHelper

internal class InsertOrUpdateInfoV2Task(private val userModels: List<UserModel>) {

    fun execute(): List<Boolean?> {
        LogHelper.logInfo("ContactManager", "[insertOrUpdateInfoV2] data size: ${userModels.size}")
        return userModels.map {
            // The result is null when mmkvV2 is null.
            ContactManagerDB.mmkvV2?.encode(it.phoneNumber, JsonUtil2.toJson(it))
        }
    }
}
