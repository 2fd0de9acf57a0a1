package com.dalveren.friendcommon.external.module.baseinterface

import com.dalveren.friendcommon.external.module.ContactAccountBean
import com.dalveren.friendcommon.external.module.ContactMeta
import com.dalveren.friendcommon.phonecontact.db.bean.DBShopeeContact
import com.dalveren.sdk.modules.app.contact.ContactFilter

/**
 * Store of the phone-book contacts, shared by the friends module and the app.
 */
interface ContactStore2 {

    fun clearPhonebook()

    fun contactExists(account: String, accountType: Int, name: String): Boolean

    fun delete(contactList: List<String>, source: Int)

    fun getAllContact(): List<DBShopeeContact>

    fun getAccountMapByType(source: Int): Map<String, ContactMeta>

    fun getContact(account: String): DBShopeeContact?

    fun getContactCountBySource(source: Int): Int

    fun getContacts(source: Int, page: Int): List<DBShopeeContact>

    fun getLastContactSyncTime(): Int

    fun getListContact(contactFilter: ContactFilter?): List<DBShopeeContact>

    fun getNotUploadedContacts(limit: Int): List<DBShopeeContact>

    fun save(contactList: List<DBShopeeContact>)

    fun setLastContactSyncTime(time: Int)

    fun setUploaded(contactList: List<ContactMeta>, source: Int)

    fun updateUserId(accountList: List<ContactAccountBean>): Int
}
