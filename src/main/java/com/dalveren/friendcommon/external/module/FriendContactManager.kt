package com.dalveren.friendcommon.external.module

import android.content.Context

/**
 * The app side of phone contact sync: permission, number rules and the upload to the server.
 */
interface FriendContactManager {
    fun hasContactPermission(): Boolean

    fun formatPhoneNumber(context: Context, inputString: String?): String

    fun normalizePhoneNumber(number: String?): String

    fun isValidPhoneNumber(number: String?): Boolean

    fun isValidEmail(email: String): Boolean

    /**
     * Sends the added and removed phones and emails; returns the tags of the requests sent.
     */
    fun uploadContacts(
        newPhoneList: ArrayList<ContactMeta>,
        newEmailList: ArrayList<ContactMeta>,
        oldPhoneList: ArrayList<ContactMeta>,
        oldEmailList: ArrayList<ContactMeta>,
        requestId: String?,
        isForceUpdateRelation: Boolean,
        lastSyncTime: Int
    ): ArrayList<String>

    fun deleteRemoteContacts()

    fun onContactSyncSuccess(requestId: String?, isForceUpdateRelation: Boolean)

    fun notifySyncContactError(msg: String?, requestId: String?)

    fun getExcludedUserIds(): List<Long>

    fun onFriendInfoUpdated(requestId: String?)
}
