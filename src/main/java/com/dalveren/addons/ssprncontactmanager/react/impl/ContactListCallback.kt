/*
 * Adapts the SDK's contact-list callback to a Kotlin lambda. Each loaded UserModel list is wrapped
 * in a ContactsInfo and passed straight on.
 */
package com.dalveren.addons.ssprncontactmanager.react.impl

import com.dalveren.addons.ssprncontactmanager.react.model.ContactsInfo
import com.ixbevo.basesdk.api.contactmanager.UserModel

class ContactListCallback(private val callback: (ContactsInfo) -> Unit) : com.ixbevo.basesdk.api.contactmanager.ContactListCallback {

    override fun onContactsLoaded(userModelList: MutableList<UserModel>) = callback(ContactsInfo(userModelList))
}
