/*
 * Implements FriendContactApi, bridging contact features to the friends module. Contact reads,
 * deletes and lists go to FriendRelationHelper, while adding contacts, activity results, encrypted
 * migration and the contact store go to PhoneContactHelper. One click-tracking call goes to
 * FriendStatusHelper. Nothing is cached here, so each call reaches the helpers directly.
 */
package com.dalveren.friends.external.impl

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dalveren.friendcommon.bridge.bean.AddContactRequest
import com.dalveren.friendcommon.external.decouple_api.FriendContactApi
import com.dalveren.friendcommon.external.module.baseinterface.ContactStore2
import com.dalveren.friendcommon.phonecontact.db.bean.Contact
import com.dalveren.friendcommon.phonecontact.service.bean.GetContactListRequest
import com.dalveren.friendcommon.phonecontact.service.bean.GetContactRequest
import com.dalveren.friends.phonecontact.PhoneContactHelper
import com.dalveren.friends.relation.FriendRelationHelper
import com.dalveren.friends.status.FriendStatusHelper
import com.dalveren.sdk.modules.app.contact.ContactListener
import com.dalveren.sdk.modules.app.contact.ContactPref

class PhoneContactBizImpl : FriendContactApi {

    override fun getContact(request: GetContactRequest): Contact? {
        return FriendRelationHelper.getContact(request)
    }

    fun onAddContactResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Takes the activity-result triple. data may be null and is forwarded unchanged, and the
        // helper decides what the request and result codes mean.
        PhoneContactHelper.onAddContactResult(requestCode, resultCode, data)
    }

    fun isAutoAddContactFriendEnabled(): Boolean {
        return FriendRelationHelper.isAutoAddContactFriendEnabled()
    }

    override fun deleteContacts(userIds: List<Long>) {
        // Deletes go through the relation helper rather than PhoneContactHelper, the same path
        // PhoneContactOpenImpl uses.
        FriendRelationHelper.deleteContacts(userIds)
    }

    override fun doEncryptedMigration() {
        PhoneContactHelper.doEncryptedMigration()
    }

    fun getContactPref(): ContactPref {
        return PhoneContactHelper.getContactPref()
    }

    override fun getShopeeContactStore(context: Context): ContactStore2 {
        // Returns whatever store the helper builds for the given context, typed non-null.
        return PhoneContactHelper.getShopeeContactStore(context)
    }

    override fun getContactProcessWithForceUpdateRelation() {
        PhoneContactHelper.getContactProcessWithForceUpdateRelation()
    }

    fun addContact(activity: Activity, request: AddContactRequest, listener: ContactListener) {
        PhoneContactHelper.addContact(activity, request, listener)
    }

    fun clearContacts() {
        FriendRelationHelper.clearContacts()
    }

    fun getContactList(request: GetContactListRequest): List<Contact> {
        // Forwards to the helper's getContacts and returns a non-null list.
        return FriendRelationHelper.getContacts(request)
    }

    fun clickOfChatContactList() {
        // Only records the click, and no contact data is read or changed in this method.
        FriendStatusHelper.trackClickOfChatContactList()
    }

}
