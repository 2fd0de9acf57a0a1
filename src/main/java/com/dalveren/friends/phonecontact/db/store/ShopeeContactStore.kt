/*
 * Stores phone contacts for the friends module behind the ContactStore2 interface, handing nearly
 * every call straight to the shopeeContactDao obtained from FriendDatabaseManager. One shared
 * instance is built from ContextHolder.context when the companion is first used, and building any
 * instance initialises FriendsModule if that has not happened yet. Deletions encrypt each account
 * through the security module before matching stored keys. The last sync time lives in an
 * account-scoped preference rather than in the database.
 */
package com.dalveren.friends.phonecontact.db.store

import android.content.Context
import com.ixtefen.android.appkit.tools.helper.CountryDateFormats
import com.dalveren.friendcommon.external.module.ContactAccountBean
import com.dalveren.friendcommon.external.module.ContactMeta
import com.dalveren.friendcommon.external.module.baseinterface.ContactStore2
import com.dalveren.friendcommon.phonecontact.db.bean.DBShopeeContact
import com.dalveren.friends.FriendsModule
import com.dalveren.friends.base.env.env
import com.dalveren.friends.base.sp.Preference
import com.dalveren.friends.bizcommon.ContextHolder
import com.dalveren.friends.relation.shopee_friend_relation.db.FriendDatabaseManager
import com.dalveren.sdk.modules.app.contact.ContactFilter

class ShopeeContactStore(val context: Context) : ContactStore2 {

    companion object {
        /**
         * Created eagerly when the companion is first touched, so ContextHolder.context must
         * already be set by then; every getInstance call returns this same object.
         */
        private val instance: ShopeeContactStore = ShopeeContactStore(ContextHolder.context)

        fun getInstance(): ShopeeContactStore = instance
    }

    init {
        // Runs on construction so the DAO-backed calls below find the module ready; the hasInit
        // check stops a second construction from initialising it again.
        if (!FriendsModule.hasInit()) {
            FriendsModule.initWith(context)
        }
    }

    /**
     * Saved under the key lastContactSyncTime and scoped to the current account; the default 0 is
     * what getLastContactSyncTime treats as unset.
     */
    private var lasSyncTime: Int by Preference(name = "lastContactSyncTime", defaultValue = 0, relatedWithAccount = true)

    /**
     * Looked up again on every call rather than cached, and always through ContextHolder.context
     * instead of the constructor's context.
     */
    private fun getDao() = FriendDatabaseManager.getInstance(ContextHolder.context).shopeeContactDao

    override fun clearPhonebook() {
        // Passes type 0 to the DAO, so rows stored with any other type are kept.
        getDao().deleteAllByType(0)
    }

    override fun contactExists(account: String, accountType: Int, name: String): Boolean {
        return getDao().contactExists(account, accountType, name)
    }

    override fun delete(contactList: List<String>, source: Int) {
        // Stored keys are the encrypted value suffixed with the source
        val resultList = ArrayList<String>(contactList.size)
        for (contact in contactList) {
            // Each element is encrypted on its own, so the cache clearing in getEncryptedValue
            // runs once per contact; for source 2 and contact X the key is encrypt(X) followed by
            // "_2".
            resultList.add(getEncryptedValue(contact) + "_" + source)
        }
        getDao().delete(resultList)
    }

    fun doEncryptedMigration() {
        getDao().doEncryptedMigration()
    }

    override fun getAllContact(): List<DBShopeeContact> {
        return getDao().allContact
    }

    override fun getAccountMapByType(source: Int): Map<String, ContactMeta> {
        // Reads only page 0 of the given source, so contacts on later pages are not in the map.
        val list = getDao().getContacts(source, 0)
        // Capacity never drops below 16, so a list of 3 rows still gets a table of 16.
        val result = LinkedHashMap<String, ContactMeta>(list.size.coerceAtLeast(16))
        list.forEach {
            // Keyed by account: when two rows share an account the later value replaces the
            // earlier one, but the key keeps its first insertion position.
            result[it.account] = it.toContactMeta()
        }
        // toMap hands back a read-only copy, so callers cannot change the working map.
        return result.toMap()
    }

    override fun getContact(account: String): DBShopeeContact? {
        return getDao().getContact(account)
    }

    override fun getContactCountBySource(source: Int): Int {
        return getDao().contactCountBySource(source)
    }

    override fun getContacts(source: Int, page: Int): List<DBShopeeContact> {
        return getDao().getContacts(source, page)
    }

    fun getEncryptedValue(value: String): String {
        // The codec cache is cleared before every encrypt, so callers need no separate setup step.
        env.getSecurityModule().clearCache()
        return env.getSecurityModule().encryptAccount(value)
    }

    override fun getLastContactSyncTime(): Int {
        val syncTime = lasSyncTime
        // An unset value of 0 falls back to the current Unix time, so a fresh account reports now
        // instead of 0; the fallback is not written back, and any stored nonzero value is returned
        // unchanged.
        return if (syncTime == 0) CountryDateFormats.currentUnixTime() else syncTime
    }

    override fun getListContact(contactFilter: ContactFilter?): List<DBShopeeContact> {
        return getDao().getListContact(contactFilter)
    }

    override fun getNotUploadedContacts(limit: Int): List<DBShopeeContact> {
        return getDao().getNotUploadedContacts(limit)
    }

    override fun save(contactList: List<DBShopeeContact>) {
        getDao().save(contactList)
    }

    override fun setLastContactSyncTime(time: Int) {
        lasSyncTime = time
    }

    override fun setUploaded(contactList: List<ContactMeta>, source: Int) {
        getDao().setUploaded(contactList, source)
    }

    override fun updateUserId(accountList: List<ContactAccountBean>): Int {
        return getDao().updateUserId(accountList)
    }
}
