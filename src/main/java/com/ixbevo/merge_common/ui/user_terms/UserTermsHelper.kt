/*
 * Keeps an in-memory map of each term group's latest acceptance status and version, keyed by group
 * id, and asks the gateway for the latest terms. Groups record status 1 (accepted) or 2 (shown but
 * not checked) through saveTermStatus. allRequiredTermsAccepted reads that map to decide whether
 * to continue.
 */
package com.ixbevo.merge_common.ui.user_terms

import com.ixbevo.basesdk.network.GatewayDispatcher
import com.ixbevo.merge_common.ui.user_terms.bean.GetLatestUserTermsResponse
import com.ixbevo.merge_common.ui.user_terms.bean.UserTermGroupLocal
import com.ixbevo.merge_common.ui.user_terms.bean.UserTermOperation
import com.ixbevo.network.gateway.api.GatewayCallback
import com.ixbevo.network.gateway.api.GatewayRequest

object UserTermsHelper {
    @JvmField
    var termStatusMap: HashMap<Int, UserTermOperation>? = HashMap()

    fun <T> fetchLatestTerms(callback: GatewayCallback<T>) {
        val request =
            GatewayRequest.Builder<T>().method("POST")
                .path("/user/v1/terms/latest/get")
                .responseClass(GetLatestUserTermsResponse::class.java)
                .build()
        // The request names GetLatestUserTermsResponse as its response class while the callback is
        // typed by T, so callers must pick a matching T.
        GatewayDispatcher.getInstance().send(callback, request)
    }

    @JvmStatic
    fun allRequiredTermsAccepted(groups: List<UserTermGroupLocal>?): Boolean {
        // No groups at all counts as accepted.
        if (groups == null || groups.isEmpty()) {
            return true
        }

        val statusMap = termStatusMap
        // A null map fails the check, while a non-null empty map passes, because missing entries
        // are not treated as rejections.
        if (statusMap == null) {
            return false
        }

        for (group in groups) {
            val groupId = group.groupId
            if (group.required) {
                val status = statusMap[groupId]
                // status 1 means accepted; groups without a saved status are not rejected
                if (status != null && status.status != 1) {
                    return false
                }
            }
        }
        return true
    }


    /**
     * Saving a group id again overwrites the earlier entry, so only the last status and version
     * are kept.
     */
    fun saveTermStatus(groupId: Int, status: Int, version: Long) {
        if (termStatusMap == null) {
            termStatusMap = HashMap()
        }
        val op = UserTermOperation()
        op.setGroupId(groupId)
        op.setVersion(version)
        op.status = status
        termStatusMap!!.set(groupId, op)
    }
}
