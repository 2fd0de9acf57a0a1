/*
 * Implements ContactsBridge by forwarding each call to the manager singleton returned by get().
 * Results come back through ContactListCallback or ContactListV2Callback, which wrap the SDK lists
 * for the caller's lambda.
 */
package com.dalveren.addons.ssprncontactmanager.react.impl

import android.content.Context
import com.dalveren.addons.ssprncontactmanager.react.ContactsBridge
import com.dalveren.addons.ssprncontactmanager.react.model.ContactsInfo
import com.dalveren.addons.ssprncontactmanager.react.model.ContactsInfoV2
import com.dalveren.dalnezo.ShopeePayManager

class ContactsProviderImpl : ContactsBridge {

    override fun fetchContacts(context: Context, callback: (ContactsInfo) -> Unit) {
        ShopeePayManager.get().getContactList(context, ContactListCallback(callback))
    }

    /**
     * Returns nothing and only asks the manager to update contact data.
     */
    override fun prepare(context: Context) {
        ShopeePayManager.get().triggerUpdateContactData(context)
    }

    /**
     * params is passed to the manager as is; its format is not checked here.
     */
    override fun requestContacts(context: Context, callback: (ContactsInfoV2) -> Unit, params: String) {
        ShopeePayManager.get().getContactListV2(context, params, ContactListV2Callback(callback))
    }
}
