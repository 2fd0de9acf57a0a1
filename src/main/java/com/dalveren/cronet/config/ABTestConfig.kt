/*
 * Holds three tunable settings, two flags off and a priority null by default, and renders them as
 * a space-separated key:value string.
 */
package com.dalveren.cronet.config

import androidx.annotation.Keep

@Keep
data class ABTestConfig(
    val memoryUse: Boolean = false,
    val retryUnsendRequest: Boolean = false,
    val networkThreadPriority: Int? = null
) {
    fun string(): String {
        // A null priority prints as "null" through Kotlin's nullable toString.
        return "memoryUse:${memoryUse.toString()} retryUnsendRequest:${retryUnsendRequest.toString()} " +
                "networkThreadPriority:${networkThreadPriority.toString()}"
    }
}
