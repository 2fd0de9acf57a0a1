/*
 * Tracks contact-sync requests so that each caller's SyncContactListener fires once, and starts a
 * friend relation update once a forced batch finishes. A parent id maps to its listener and its
 * sub ids, and a reverse map leads each sub id back to its parent. Sub-request results arrive by
 * sub id and are rolled up to the parent. The sub ids of the latest forced update sit in a
 * separate list, and FriendRelationUpdateService.process runs when that list drains.
 */
package com.dalveren.friends

import com.dalveren.friendcommon.external.module.FriendModules
import com.dalveren.friends.bizcommon.logger.Logger
import com.dalveren.friends.relation.phone_contact_relation.service.FriendRelationUpdateService
import com.dalveren.sdk.modules.app.contact.SyncContactListener

object ContactFriendEventHandler {
    private val listenerMap: MutableMap<String, SyncContactListener?> = HashMap()
    private val requestMap: MutableMap<String, MutableList<String>> = HashMap()
    private val reverseRequestMap: MutableMap<String, String> = HashMap()
    private val requestForceUpdateRelation = mutableListOf<String>()

    /**
     * Each forcing event replaces the pending list instead of adding to it. A forcing event with
     * no sub ids leaves the previous list in place.
     */
    fun onStartUpdatingContacts(event: UpdateContactsStartEvent) {
        if (event.isForceUpdateRelation && event.subRequestIds.isNotEmpty()) {
            requestForceUpdateRelation.run {
                clear()
                addAll(event.subRequestIds)
            }
        }
        if (event.requestId == null) {
            return
        }
        // Sub ids are recorded only for a parent that already has a listener, so addListener has
        // to be called before this event.
        if (listenerMap.containsKey(event.requestId)) {
            requestMap[event.requestId!!] = event.subRequestIds.toMutableList()
            event.subRequestIds.forEach {
                reverseRequestMap[it] = event.requestId!!
            }
        }
    }

    /**
     * A parent id with a listener fires success at once. Any other id is treated as a sub-request.
     */
    fun onUpdateFriendsSuccess(requestId: String?) {
        val listener = removeListener(requestId)
        if (listener != null) {
            listener.onSyncContactSuccess()
        } else {
            onSubRequestSuccess(requestId)
        }
    }

    fun onGetContactInteractorDone(requestId: String?) {
        val listener = removeListener(requestId)
        if (listener != null) {
            Logger.log(
                "DecoupleFriend",
                "onGetContactInteractorDone listener is not null, call onSyncContactSuccess, and requestId:$requestId"
            )
        }
        listener?.onSyncContactSuccess()
    }


    fun onGetContactInteractorError(requestId: String?, msg: String) {
        val listener = removeListener(requestId)
        if (listener != null) {
            Logger.log(
                "DecoupleFriend",
                "onGetContactInteractorDone listener is not null, call onSyncContactError, and requestId:$requestId"
            )
        }
        listener?.onSyncContactError(msg)
        // The contact module is told of the error even when no listener was registered.
        FriendModules.sdkRegistry.contactModule.notifySyncContactError(msg, requestId)
    }


    fun onResponseContactSuccess(requestId: String?) {
        handleForceUpdateRelation(requestId)

    }

    fun onResponseContactNoFriends(requestId: String?) {
        onSubRequestSuccess(requestId)
    }


    /**
     * A failed batch still leaves the forced list, so an error does not hold back the relation
     * update.
     */
    fun onUpdateContactsBatchError(requestId: String?, msg: String?) {
        onSubRequestError(requestId, msg)
        handleForceUpdateRelation(requestId)
    }


    /**
     * For example, with pending [a, b], a leaves [b], and b empties the list and calls process. An
     * unknown id changes nothing, and an already empty list returns early.
     */
    fun handleForceUpdateRelation(requestId: String?) {
        if (requestId == null) {
            return
        }
        if (requestForceUpdateRelation.isEmpty()) {
            return
        }
        requestForceUpdateRelation.remove(requestId)
        if (requestForceUpdateRelation.isEmpty()) {
            FriendRelationUpdateService.process()
        }
    }

    private fun onSubRequestSuccess(subRequestId: String?) {
        val requestId: String = reverseRequestMap.remove(subRequestId) ?: return
        val list = requestMap[requestId]
        if (list != null) {
            list.remove(subRequestId)
            // The listener fires once every sub-request of the parent has succeeded.
            if (list.isEmpty()) {
                requestMap.remove(requestId)
                val listener = removeListener(requestId)
                if (listener != null) {
                    listener.onSyncContactSuccess()
                }
            }
        }
    }

    /**
     * 子请求失败回调
     */
    private fun onSubRequestError(subRequestId: String?, msg: String?) {
        // The first failing sub-request reports the error and clears its whole group. Later
        // results from its siblings then find no parent and return early.
        val requestId: String = reverseRequestMap.remove(subRequestId) ?: return
        val listener = removeListener(requestId)
        listener?.onSyncContactError(msg)
        val subRequestIds = requestMap.remove(requestId)
        if (subRequestIds != null) {
            for (id in subRequestIds) {
                reverseRequestMap.remove(id)
            }
        }
    }

    /**
     * Every listener call in this object gets its listener through this removal, so a registered
     * listener is invoked at most once.
     */
    private fun removeListener(requestId: String?): SyncContactListener? {
        return if (requestId == null) null else listenerMap.remove(requestId)
    }

    /**
     * A null listener is ignored and leaves any existing entry in place. A second add for the same
     * id replaces the earlier listener.
     */
    fun addListener(requestId: String, listener: SyncContactListener?) {
        if (listener == null) {
            return
        }
        listenerMap[requestId] = listener
    }

}
