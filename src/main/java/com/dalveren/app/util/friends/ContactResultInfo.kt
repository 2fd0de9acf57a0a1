/*
 * Holds a request id, a batch size and a force-update flag as a value: equals and hashCode both
 * use all three fields, and toString prints them with the flag labelled "isForceUpdateRelation".
 */
package com.dalveren.app.util.friends

class ContactResultInfo(val requestId: String?, val batchSize: Int, val forceUpdateRelation: Boolean) {

    override fun toString(): String = buildString {
        append("ContactResultInfo(").apply {
            append("requestId=")
            append(requestId)
            append(", ")
            append("batchSize=")
            append(batchSize)
            append(", ")
            append("isForceUpdateRelation=")
            append(forceUpdateRelation)
        }.append(')')
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContactResultInfo) return false
        return requestId == other.requestId && batchSize == other.batchSize && forceUpdateRelation == other.forceUpdateRelation
    }

    override fun hashCode(): Int {
        // A null requestId hashes to 0 through Kotlin's nullable hashCode extension, so two
        // instances with null ids and equal other fields still get equal hashes.
        val result = requestId.hashCode()
        return (result * 31 + batchSize) * 31 + (if (forceUpdateRelation) 1 else 0)
    }
}
