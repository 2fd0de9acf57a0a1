package com.dalveren.contactmanager

import android.content.Context
import com.dalveren.contactmanager.bean.ContactV2Request
import com.ixbevo.basesdk.api.contactmanager.ContactListCallback
import com.ixbevo.basesdk.api.contactmanager.ContactManager as ContactManagerBaseApi
import com.ixbevo.basesdk.api.contactmanager.ContactResultCallback
import com.ixbevo.network.gateway.util.GsonUtils2
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import text.LogHelper

/**
 * Each entry point launches in GlobalScope and returns before any result arrives. The work is tied
 * to no caller's lifecycle.
 */
class ContactManagerApiImpl : ContactManagerBaseApi {
    override fun init(context: Context) {
        GlobalScope.launch {
            ContactManager.getContactsByType(context, ContactApiVersion.TYPE_V2)
        }
    }

    override fun loadContacts(context: Context, callback: ContactListCallback) {
        GlobalScope.launch {
            getContactListContinuation(context, callback)
        }
    }

    override fun searchContacts(context: Context, params: String, callback: ContactResultCallback) {
        // The list is guarded by its own monitor. The callback is listed before the search starts,
        // so it is present when results come back.
        synchronized(ContactManager.pendingListeners) {
            ContactManager.pendingListeners.add(callback)
        }

        var contactV2Request: ContactV2Request? = null
        try {
            contactV2Request = GsonUtils2.getGson().fromJson(params, ContactV2Request::class.java)
        } catch (e: Exception) {
            LogHelper.logError("ContactManager", "[getContactListV2] json pares error.")
        }
        contactV2Request?.let {
            GlobalScope.launch {
                getContactListV2Continuation(contactV2Request, context)
            }
        }
    }
}
