/*
 * Tracks contact-sync requests grouped under a group key and reports each group to its
 * SyncContactCallback once. groupByKey maps a request id to its group, pendingByGroup maps a group
 * to its outstanding request ids, and callbacksByKey maps a group to its callback. pendingSyncKeys
 * is a separate list of group keys. The event registrar is registered at construction and
 * unregistered once both callbacksByKey and pendingSyncKeys are empty.
 */
package com.dalveren.app.sdk.modules

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.sdk.modules.app.contact.SyncContactCallback

class ContactSyncManager {
    @JvmField
    var callbacksByKey: HashMap<String, SyncContactCallback> = HashMap()
    @JvmField
    var pendingByGroup: HashMap<String, MutableList<String>> = HashMap()
    @JvmField
    var groupByKey: HashMap<String, String> = HashMap()
    val syncReceiver: ContactSyncEventRegistrar = ContactSyncEventRegistrar(this)
    @JvmField
    val pendingSyncKeys: ArrayList<String> = ArrayList()

    init {
        // Registration happens during construction, so events can arrive as soon as the manager
        // exists.
        syncReceiver.register()
    }

    fun removePending(groupKey: String?) {
        if (groupKey == null) {
            return
        }
        // Without this early return, removing a key after the list is already empty would call
        // onSyncFinished again. The `!!` below throws if userComponent is null.
        if (pendingSyncKeys.isEmpty()) {
            return
        }
        pendingSyncKeys.remove(groupKey)
        if (pendingSyncKeys.isEmpty()) {
            ShopeeApplication.getInstance().userComponent!!.contactSyncTracker().onSyncFinished()
        }
        if (callbacksByKey.isEmpty() && pendingSyncKeys.isEmpty()) {
            syncReceiver.unregister()
        }
    }

    /**
     * An unknown or null request id is ignored. The first failure in a group fires the error
     * callback and unmaps the group's remaining request ids, so their later results find no group
     * and are dropped.
     */
    fun onSyncContactFailed(requestId: String?, error: String?) {
        groupByKey.remove(requestId)?.also { groupKey ->
            removeCallback(groupKey)?.onSyncContactError(error)
            pendingByGroup.remove(groupKey)?.also { keys ->
                for (key in keys) {
                    groupByKey.remove(key)
                }
            }
        }
    }

    fun onSyncContactSucceeded(requestId: String) {
        // removeCallback takes the callback out of the map, so it is reached once, when the last
        // pending request in a group succeeds.
        groupByKey.remove(requestId)?.also { groupKey ->
            pendingByGroup[groupKey]?.run {
                // Example: a group with pending [a, b]. Success of a leaves [b]. Success of b
                // empties the list, which removes the group and fires its callback.
                remove(requestId)
                if (isEmpty()) {
                    pendingByGroup.remove(groupKey)
                    removeCallback(groupKey)?.onSyncContactSuccess()
                }
            }
        }
    }

    fun removeCallback(groupKey: String?): SyncContactCallback? {
        if (groupKey == null) {
            return null
        }
        val callback = callbacksByKey.remove(groupKey)
        // Unregistering here means the last callback removed through success or failure also stops
        // the receiver when no pending keys remain.
        if (callbacksByKey.isEmpty() && pendingSyncKeys.isEmpty()) {
            syncReceiver.unregister()
        }
        return callback
    }

}
