/*
 * Stores each UserModel as JSON in mmkvV1, keyed by phoneNumber. It returns one result per model,
 * null when mmkvV1 is null.
 */
package com.dalveren.contactmanager.db

import com.ixbevo.basesdk.api.contactmanager.UserModel
import com.ixbevo.basesdk.util.JsonUtil2

internal class InsertOrUpdateInfoTask(private val userModels: List<UserModel>) {

    fun execute(): List<Boolean?> {
        return userModels.map {
            ContactManagerDB.mmkvV1?.encode(it.phoneNumber, JsonUtil2.toJson(it))
        }
    }
}
