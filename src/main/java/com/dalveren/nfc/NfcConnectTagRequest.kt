/*
 * Describes a request to connect to an NFC tag: its intent and tech filters, a timeout for
 * connection attempts, and an optional listener that receives tag events.
 */
package com.dalveren.nfc

/**
 * The arrays are compared and hashed by content here, because a data class's generated equals
 * would compare array references.
 */
data class NfcConnectTagRequest(
    val intentFilter: Array<String>,
    val techFilter: Array<Array<String>>,
    val connectionAttemptTimeoutDuration: Long,
    val callback: TagConnectionListener?
) {
    // callback is left out of equality on purpose
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NfcConnectTagRequest) return false
        if (!intentFilter.contentEquals(other.intentFilter)) return false
        if (!techFilter.contentDeepEquals(other.techFilter)) return false
        return connectionAttemptTimeoutDuration == other.connectionAttemptTimeoutDuration
    }

    override fun hashCode(): Int {
        // Mixes the same three fields with the factor 31, so requests that are equal hash alike
        // whatever their callback.
        var result = intentFilter.contentHashCode()
        result = 31 * result + techFilter.contentDeepHashCode()
        result = 31 * result + connectionAttemptTimeoutDuration.hashCode()
        return result
    }

    interface TagConnectionListener {
        /**
         * Sealed, so a when over TagEvent covers TagDetected and TagError without an else branch.
         */
        sealed class TagEvent {
            data class TagDetected(val tagId: String, val techList: Array<String>) : TagEvent()
            data class TagError(val cause: Throwable) : TagEvent()
        }

        fun onTagEvent(event: TagEvent)
    }
}
