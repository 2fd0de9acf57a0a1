package com.dalveren.friendcommon.external.decouple_api

import android.content.Context
import com.dalveren.friendcommon.external.module.baseinterface.ContactStore2
import com.dalveren.friendcommon.phonecontact.db.bean.Contact
import com.dalveren.friendcommon.phonecontact.service.bean.GetContactRequest

/**
 * Phone contacts of the friend SDK, looked up through ServiceRouter by this interface.
 */
interface FriendContactApi {
    fun getContact(request: GetContactRequest): Contact?

    fun deleteContacts(userIds: List<Long>)

    fun doEncryptedMigration()

    fun getShopeeContactStore(context: Context): ContactStore2

    fun getContactProcessWithForceUpdateRelation()
}
