/*
 * Looks up the given phone numbers in contact_table of ContactManagerDB.v1Database with a single
 * IN query. Each matching row's profile columns are copied onto the UserModel that the map holds
 * for that number. The models are changed in place and nothing is returned; read failures are only
 * logged.
 */
package com.dalveren.contactmanager.db

import android.database.Cursor
import android.database.DatabaseUtils
import text.LogHelper
import com.ixbevo.basesdk.api.contactmanager.UserModel

/**
 * get the data of user by phone numbers.
 * @param phoneNumbers, the list of phone numbers to get user data for.
 * @param userModelsByPhone, the map of user data
 * @see [UserModel]
 */
internal suspend fun getByPhonesFromOldDbCoroutine(
    phoneNumbers: List<String>,
    userModelsByPhone: Map<String, UserModel>
) {
    val builder = StringBuilder("SELECT * FROM contact_table where phone_number in (")

    // A comma goes before every literal except the first, so ["123", "45"] gives ... in
    // ('123','45').
    var isFirst = true
    for (i in 0 until phoneNumbers.size) {
        if (!isFirst) {
            builder.append(",")
        }

        // quotes and escapes the phone number as an SQL string literal
        DatabaseUtils.appendEscapedSQLString(builder, phoneNumbers[i])

        isFirst = false
    }

    builder.append(")")
    var cursor: Cursor? = null
    try {
        cursor = ContactManagerDB.v1Database.rawQuery(builder.toString(), null)
        if (cursor != null) {
            while (cursor.moveToNext()) {
                val phoneNumber = cursor.getString(cursor.getColumnIndexOrThrow("phone_number"))
                // Rows whose number is not a key in the map are skipped. If two rows share a
                // number, the values of the later row are the ones kept.
                val userModelFromV1DB = userModelsByPhone[phoneNumber]
                if (userModelFromV1DB != null) {
                    userModelFromV1DB.run {
                        shopeeUserName = cursor.getString(cursor.getColumnIndexOrThrow("shopee_user_name"))
                        shopeepayUserId = cursor.getString(cursor.getColumnIndexOrThrow("shopeepay_user_id"))
                        nickName = cursor.getString(cursor.getColumnIndexOrThrow("nick_name"))
                        shopeepayProfile = cursor.getString(cursor.getColumnIndexOrThrow("shopeepay_profile"))
                        formattedPhoneNumber = cursor.getString(cursor.getColumnIndexOrThrow("formatted_phone_number"))
                        accountStatus = cursor.getInt(cursor.getColumnIndexOrThrow("account_status"))
                    }
                }
            }
        }
    } catch (ex: Exception) {
        // Models updated before the exception keep their new values.
        LogHelper.logError("ContactManagerDB", ex.toString())
    } finally {
        cursor?.close()
    }
}
