/*
 * Exposes a "syncContacts" call to web pages. It passes the request to the contact friend manager
 * and maps the manager's callback to a bridge response: an empty result on success, or a failure
 * carrying the error message. The class is open, so it can be subclassed.
 */
package com.dalveren.friends.bridge.web

import android.content.Context
import com.dalveren.friends.FriendsModule
import com.dalveren.friends.base.config.FriendInitializer
import com.dalveren.friends.bridge.bean.SyncContactRequest
import com.dalveren.navigator.JsonModel
import com.dalveren.sdk.modules.app.contact.SyncContactCallback
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.BridgeResult2

open class SyncContactsModule(context: Context) : BridgeModule<SyncContactRequest, BridgeResult2<JsonModel>>(context, SyncContactRequest::class.java, BridgeResult2::class.java as Class<BridgeResult2<JsonModel>>) {
    override fun onBridgeCalled(request: SyncContactRequest?) {
        // A null request returns before the initialization check and sends no response.
        request ?: return

        if (!FriendsModule.hasInit()) {
            sendResponse(BridgeResult2.failure("FriendsModule has not been created yet"))
            return
        }

        FriendInitializer.contactFriendManager.syncContacts(request, object : SyncContactCallback {
            override fun onSyncContactSuccess() {
                sendResponse(BridgeResult2.empty())
            }

            override fun onSyncContactError(message: String?) {
                // A null message is sent as an empty string so the failure always carries a
                // String.
                sendResponse(BridgeResult2.failure(message ?: ""))
            }
        })
    }

    override fun getModuleName(): String {
        return "syncContacts"
    }

}
