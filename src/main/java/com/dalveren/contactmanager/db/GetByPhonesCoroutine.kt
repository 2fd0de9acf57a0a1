/*
 * Fills profile fields of the caller's UserModel objects, which are keyed by phone number, in two
 * passes: first from JSON stored in mmkvV1, then from contact_table in the old v1 database. It
 * then reads every row of contact_table, passes the rows to InsertOrUpdateInfoTask and calls
 * DeleteAllDataForOldDbContinuation, each on the given dispatcher. The models are changed in
 * place, so the caller sees the results without a return value.
 */
package com.dalveren.contactmanager.db

import android.database.Cursor
import text.LogHelper
import com.ixbevo.basesdk.api.contactmanager.UserModel
import com.ixbevo.basesdk.util.JsonUtil2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Fills the contacts from MMKV and the old database, then migrates the old data to MMKV.
 * @param phoneNumbers, the phone numbers to look up in MMKV
 * @param userModelsByPhone, the contacts that are assigned the found values.
 * @param dispatcher, the dispatcher used for [withContext]
 * @see [UserModel]
 */
internal suspend fun getByPhonesCoroutine(
    phoneNumbers: List<String>,
    userModelsByPhone: Map<String, UserModel>,
    dispatcher: CoroutineDispatcher
) {
    // Each list entry is the MMKV key, but the map is indexed by the decoded model's own
    // phoneNumber. A number is skipped when its decoded model is null or its phoneNumber is not a
    // key in the map.
    phoneNumbers.forEach { phoneNumber ->
        val userModel = JsonUtil2.fromJson(ContactManagerDB.mmkvV1?.decodeString(phoneNumber), UserModel::class.java)

        if (userModel != null) {
            val userModelFromV1DB = userModelsByPhone[userModel.phoneNumber]
            if (userModelFromV1DB != null) {
                userModelFromV1DB.run {
                    shopeeUserName = userModel.shopeeUserName
                    shopeepayUserId = userModel.shopeepayUserId
                    nickName = userModel.nickName
                    shopeepayProfile = userModel.shopeepayProfile
                    formattedPhoneNumber = userModel.formattedPhoneNumber
                    accountStatus = userModel.accountStatus
                }
            }
        }
    }

    // An empty map ends the call here, so the old-database steps run only for a non-empty
    // map.
    if (userModelsByPhone.isEmpty()) return

    // This runs after the MMKV pass, so a number found in both sources ends with the old
    // database's values.
    withContext(dispatcher) {
        getByPhonesFromOldDbCoroutine(phoneNumbers, userModelsByPhone)
    }

    val isFinished = userModelsByPhone.isEmpty()
    if (isFinished) return

    // Collects every row of contact_table, not only the requested numbers, so that all of them can
    // be passed to InsertOrUpdateInfoTask.
    val dataResult = ArrayList<UserModel>()

    var cursor: Cursor? = null
    try {
        cursor = ContactManagerDB.v1Database.rawQuery("SELECT * FROM contact_table", null)
        if (cursor != null) {
            while (cursor.moveToNext()) {
                val phoneNumber =
                    cursor.getString(cursor.getColumnIndexOrThrow("phone_number"))
                val shopeeUserName =
                    cursor.getString(cursor.getColumnIndexOrThrow("shopee_user_name"))
                val shopeepayUserId =
                    cursor.getString(cursor.getColumnIndexOrThrow("shopeepay_user_id"))
                val nickName = cursor.getString(cursor.getColumnIndexOrThrow("nick_name"))
                val shopeepayProfile =
                    cursor.getString(cursor.getColumnIndexOrThrow("shopeepay_profile"))
                val formattedPhoneNumber =
                    cursor.getString(cursor.getColumnIndexOrThrow("formatted_phone_number"))
                val accountStatus: Int =
                    cursor.getInt(cursor.getColumnIndexOrThrow("account_status"))

                UserModel(
                    phoneNumber = phoneNumber,
                    shopeeUserName = shopeeUserName,
                    shopeepayUserId = shopeepayUserId,
                    nickName = nickName,
                    shopeepayProfile = shopeepayProfile,
                    formattedPhoneNumber = formattedPhoneNumber,
                    accountStatus = accountStatus
                ).also { userModel ->
                    dataResult.add(userModel)
                }
            }
        }
    } catch (ex: Exception) {
        // A failure stops the read. Rows added before it stay in dataResult and are still passed
        // on below.
        LogHelper.logError("ContactManager", ex.toString())
    } finally {
        LogHelper.logInfo(
            "ContactManager",
            "[migrateToMMKV] dataResult size = ${
                dataResult.size
            }"
        )

        cursor?.close()
    }

    if (dataResult.isNotEmpty()) {
        withContext(dispatcher) {
            InsertOrUpdateInfoTask(dataResult).execute()
        }
    }

    // This call runs even when dataResult is empty or the read above failed.
    withContext(dispatcher) {
        DeleteAllDataForOldDbContinuation()
    }
}
