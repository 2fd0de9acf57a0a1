/*
 * Gives callers one static entry point to contact features, forwarding each call to another
 * component: the contact store, the friend manager from FriendInitializer, GetContactService,
 * FriendsStatusProvider or PhoneContactService. It keeps no state of its own. syncContactInfo is
 * the only method that links two components, registering the listener with
 * ContactFriendEventHandler under a fresh UUID and then starting the service with that same UUID.
 */
package com.dalveren.friends.phonecontact

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dalveren.app.sdk.modules.FriendsStatusProvider
import com.dalveren.friendcommon.base.net.BaseDataResponse
import com.dalveren.friendcommon.bridge.bean.AddContactRequest
import com.dalveren.friendcommon.external.module.baseinterface.ContactStore2
import com.dalveren.friendcommon.phonecontact.net.bean.GetUserPhoneRequest
import com.dalveren.friendcommon.phonecontact.net.bean.GetUserPhoneResponse
import com.dalveren.friends.ContactFriendEventHandler
import com.dalveren.friends.base.config.FriendInitializer
import com.dalveren.friends.phonecontact.db.store.ShopeeContactStore
import com.dalveren.friends.phonecontact.net.service.PhoneContactService
import com.dalveren.friends.phonecontact.service.GetContactService
import com.dalveren.sdk.modules.app.contact.ContactListener
import com.dalveren.sdk.modules.app.contact.ContactPref
import java.util.UUID

object PhoneContactHelper {
    fun doEncryptedMigration() {
        ShopeeContactStore.getInstance().doEncryptedMigration()
    }

    fun addContact(
        activity: Activity,
        request: AddContactRequest,
        listener: ContactListener,
    ) {
        FriendInitializer.contactFriendManager.addContact(activity, request, listener)
    }

    fun onAddContactResult(requestCode: Int, resultCode: Int, data: Intent?) {
        FriendInitializer.contactFriendManager.onAddContactResult(requestCode, resultCode, data)
    }

    /**
     * Calls execute with true, whereas syncContactInfo calls it with a listener key.
     */
    fun getContactProcessWithForceUpdateRelation() {
        GetContactService.getInstance().execute(true)
    }

    /**
     * Builds a new store on every call, unlike doEncryptedMigration, which goes through
     * getInstance().
     */
    fun getShopeeContactStore(context: Context): ContactStore2 {
        return ShopeeContactStore(context)
    }

    fun getContactPref(): ContactPref {
        return FriendsStatusProvider.createFriendsStatus()
    }

    fun syncContactInfo(listener: ContactListener?) {
        // The random key pairs this listener with this one service run, so concurrent syncs do not
        // share a listener.
        val uuid = UUID.randomUUID().toString()
        // Registration comes before execute so the listener is already in place under the key when
        // the service starts; a null listener is passed on as is.
        ContactFriendEventHandler.addListener(uuid, listener)
        GetContactService.getInstance().execute(uuid)
    }

    /**
     * Returns the service response unchanged, which may be null; nothing here catches errors.
     */
    fun getUserPhoneRemote(request: GetUserPhoneRequest): BaseDataResponse<GetUserPhoneResponse>? {
        return PhoneContactService.INSTANCE.getUserPhone(request)
    }
}
