/*
 * Carries a request id, its sub-request ids and a force-update flag, compared by value over all
 * three fields. toString prints the type name without the trailing 2.
 */
package com.dalveren.app.util.friends

class UpdateContactsStartEvent2(val requestId: String?, subRequestIds: ArrayList<String>, val forceUpdateRelation: Boolean) {
    /**
     * The field holds the passed ArrayList itself, typed as a read-only List, so later changes the
     * caller makes to that list show through and change equals and hashCode.
     */
    val subRequestIds: List<String> = subRequestIds

    /**
     * Hash is ((hash(requestId) * 31 + hash(subRequestIds)) * 31) + flag, where a null requestId
     * counts as 0 and the flag adds 1 when true.
     */
    override fun hashCode(): Int {
        var result = (requestId?.hashCode() ?: 0) * 31
        result = (result + subRequestIds.hashCode()) * 31
        return result + (if (forceUpdateRelation) 1 else 0)
    }

    override fun toString(): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append("UpdateContactsStartEvent(")
        stringBuilder.append("requestId=")
        stringBuilder.append(requestId)
        stringBuilder.append(", ")
        stringBuilder.append("subRequestIds=")
        stringBuilder.append(subRequestIds)
        stringBuilder.append(", ")
        stringBuilder.append("isForceUpdateRelation=")
        stringBuilder.append(forceUpdateRelation)
        stringBuilder.append(')')
        return stringBuilder.toString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is UpdateContactsStartEvent2) {
            return false
        }
        return ((requestId == other.requestId && subRequestIds == other.subRequestIds) &&
                forceUpdateRelation == other.forceUpdateRelation)
    }
}
