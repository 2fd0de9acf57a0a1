/*
 * Adapts the SDK's V2 contact-result callback to a Kotlin lambda. Each result list is wrapped in a
 * ContactsInfoV2 and handed to the caller unchanged.
 */
package com.dalveren.addons.ssprncontactmanager.react.impl

import com.dalveren.addons.ssprncontactmanager.react.model.ContactsInfoV2
import com.ixbevo.basesdk.api.contactmanager.ContactResultModelV2

class ContactListV2Callback(private val callback: (ContactsInfoV2) -> Unit) :
    com.ixbevo.basesdk.api.contactmanager.ContactResultCallback {
    override fun onContactsResult(userContactInfoList: MutableList<ContactResultModelV2>) {
        callback(ContactsInfoV2(userContactInfoList))
    }
}
