/*
 * Passes every contact query and change straight to the store returned by
 * FacebookStore.getInstance(), adding no logic, caching or error handling of its own. Callers
 * normally reach it through the instance held in the companion object.
 */
package com.dalveren.friends.fbcontact.service

import com.dalveren.friends.bridge.bean.GetFBContactListRequest
import com.dalveren.friends.fbcontact.db.bean.FBContact
import com.dalveren.friends.fbcontact.db.store.FacebookStore

class FbContactRepository: FacebookModule {
    private var repository: FacebookStore = FacebookStore.getInstance()

    override fun getFBContactList(): List<FBContact>? {
        return repository.getFBContactList()
    }

    override fun getFBContactList(list: List<Long>?): List<FBContact>? {
        return repository.getFBContacts(list)
    }

    /**
     * This overload is not one of the FacebookModule overrides; it hands the whole request object
     * to the store and returns a mutable list.
     */
    fun getFBContactList(request: GetFBContactListRequest): MutableList<FBContact>? {
        return repository.getFBContactList(request)
    }

    override fun clearFBContacts() {
        repository.clearFBContacts()
    }

    override fun deleteFBContacts(ids: MutableList<Long>) {
        repository.deleteFBContacts(ids)
    }

    override fun getFBContact(id: Long): FBContact? {
        return repository.getFBContact(id)
    }

    override fun getFBContactIds(): List<Long>? {
        return repository.getFBContactIds()
    }

    /**
     * Answers the interface's guide red-dot question with the store's isRedDotVisible.
     */
    override fun isRedDotVisibleForFBGuide(): Boolean {
        return repository.isRedDotVisible()
    }

    companion object {
        const val TAG = "FbContactRepository"
        /**
         * Built eagerly with the companion object, although the public constructor still allows
         * other instances.
         */
        private val instance: FbContactRepository = FbContactRepository()

        fun getInstance(): FbContactRepository = instance
    }
}
