/*
 * Offers a smaller open-API view of phone contacts through PhoneContactOpenApi, making the same
 * helper calls as PhoneContactBizImpl for delete, get, add and list. Relation-side operations go
 * to FriendRelationHelper and device-side ones to PhoneContactHelper. The class holds no state.
 */
package com.dalveren.friends.external.impl

import android.app.Activity
import com.dalveren.friendcommon.bridge.bean.AddContactRequest
import com.dalveren.friendcommon.external.open_api.PhoneContactOpenApi
import com.dalveren.friendcommon.phonecontact.db.bean.Contact
import com.dalveren.friendcommon.phonecontact.service.bean.GetContactListRequest
import com.dalveren.friendcommon.phonecontact.service.bean.GetContactRequest
import com.dalveren.friends.phonecontact.PhoneContactHelper
import com.dalveren.friends.relation.FriendRelationHelper
import com.dalveren.sdk.modules.app.contact.ContactListener

class PhoneContactOpenImpl : PhoneContactOpenApi {

    fun deleteContacts(userIds: List<Long>) {
        FriendRelationHelper.deleteContacts(userIds)
    }

    fun getContact(request: GetContactRequest): Contact? {
        return FriendRelationHelper.getContact(request)
    }

    fun addContact(activity: Activity, request: AddContactRequest, listener: ContactListener) {
        PhoneContactHelper.addContact(activity, request, listener)
    }

    fun getContactList(request: GetContactListRequest): List<Contact> {
        return FriendRelationHelper.getContacts(request)
    }

    fun syncContactInfo(listener: ContactListener?) {
        // The listener is optional and is passed to the helper unchanged, null included.
        PhoneContactHelper.syncContactInfo(listener)
    }

}
